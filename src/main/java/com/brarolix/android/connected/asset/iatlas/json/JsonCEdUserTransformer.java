/*
 * Builds a CEdUser from a JSON object. It reads the top-level username, then the nested user
 * object's login id, given name and family initial, then a role derived from the roles array.
 * These steps run in that order inside one try, so the nested login id replaces the top-level
 * username. Any exception, including a NullPointerException from a null input, becomes
 * AssetTransformException.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdUser;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AbstractAssetTransformer<JSONObject, User>
 * <p/>
 * Takes a JSONObject and returns the user object it represents
 */
public class JsonCEdUserTransformer extends AbstractAssetTransformer<JSONObject, CEdUser> {

    protected static final String USER = "user";
    protected static final String USERNAME = "username";
    protected static final String ROLES = "roles";
    protected static final String USER_GIVEN_NAME = "userGivenName";
    protected static final String USER_FAMILY_NAME = "userFamilyName";
    protected static final String USER_LOGIN_ID = "userLoginID";

    /**
     * Takes a JSONObject and returns the User object it represents
     *
     * @param jObj JSONObject
     * @return User object
     * @throws AssetTransformException if could not parse the JSONObject
     */
    @Override
    public CEdUser transform(JSONObject jObj) throws AssetTransformException {
        try {
            CEdUser user = new CEdUser();
            setUserLoginId(jObj, user);
            setUserInfo(jObj, user);
            setUserRole(jObj, user);

            return user;
        } catch (Exception e) {
            e.printStackTrace();

            throw new AssetTransformException("User could not be created from JSON input");
        }
    }

    protected void setUserLoginId(JSONObject jObj, CEdUser user) {
        // An empty or missing username is skipped so it cannot blank the value; a non-empty one is
        // stored as given, without lowercasing.
        if (!(jObj.optString(USERNAME)).equals("")) {
            user.setUserLoginID(jObj.optString(USERNAME));
        }
    }

    protected void setUserInfo(JSONObject jObj, CEdUser user) {
        JSONObject jUserObject = jObj.optJSONObject(USER);
        if (jUserObject != null) {
            // Runs after the top-level username and overwrites it, even with an empty string when
            // userLoginID is absent. For example, username Ab with userLoginID CD ends as cd.
            setUserLoginId(user, jUserObject);
            setUserFamilyName(user, jUserObject);
            setUserGivenName(user, jUserObject);
        }
    }

    protected void setUserRole(JSONObject jObj, CEdUser user) throws JSONException {
        JSONArray jRoleArray = jObj.optJSONArray(ROLES);
        // Defaults to STUDENT before looking at the array, so a missing roles key or a list with
        // no teacher entry leaves STUDENT.
        user.setUserRole("STUDENT");
        if(jRoleArray != null){
            setUserRole(user, jRoleArray);
        }
    }

    protected void setUserGivenName(CEdUser user, JSONObject jUserObject) {
        user.setUserGivenName(jUserObject.optString(USER_GIVEN_NAME));
    }

    protected void setUserFamilyName(CEdUser user, JSONObject jUserObject) {
        // only the initial of the family name is kept
        String familyName = jUserObject.optString(USER_FAMILY_NAME);
        // For example Lee becomes L. An empty or missing name stays empty, since substring(0, 1)
        // would throw on it.
        user.setUserFamilyName(familyName.isEmpty() ? familyName : familyName.substring(0, 1));
    }

    protected void setUserLoginId(CEdUser user, JSONObject jUserObject) {
        user.setUserLoginID(jUserObject.optString(USER_LOGIN_ID).toLowerCase());
    }

    protected void setUserRole(CEdUser user, JSONArray jRoleArray) throws JSONException {
        for (int i = 0; i < jRoleArray.length(); i++) {
            // A case-sensitive substring test: SUBSTITUTE_TEACHER counts but teacher does not. The
            // first match ends the scan.
            if (jRoleArray.getString(i).contains("TEACHER")) {
                user.setUserRole("TEACHER");
                break;
            }
        }
    
    }
   
}
