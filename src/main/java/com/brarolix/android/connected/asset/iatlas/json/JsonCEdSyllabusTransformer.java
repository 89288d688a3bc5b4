package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AbstractAssetTransformer<JSONArray, List<Syllabus>>
 * <p/>
 * Takes a JSONArray and return a list of all the Syllabus objects the array represents
 *
 */

class JsonCEdSyllabusTransformer extends AbstractAssetTransformer<JSONArray, List<CEdSyllabus>> {

    protected static final String SYLLABUS_ID = "syllabusID";
    protected static final String SYLLABUS_NAME = "syllabusName";
    protected static final String SYLLABUS_SEQUENCE = "syllabusSequence";
    protected static final String SYLLABUS_URL = "syllabusURL";
    protected static final String SYLLABUS_USER_DEF = "syllabusUserDef";


    /**
     * Takes a JSONArray and return a list of all the Syllabus objects the array represents
     *
     * @param jArray a JSONArray which represents an ArrayList of Syllabus objects
     * @return ArrayList<Syllabus>
     * @throws AssetTransformException throws if could not parse the JSONArray
     */
    @Override
    public List<CEdSyllabus> transform(JSONArray jArray) throws AssetTransformException {
        // One syllabus per array element, in array order; an empty array gives an empty list.
        List<CEdSyllabus> syllabuslist = new ArrayList<CEdSyllabus>();
        CEdSyllabus syllabus;
        JSONObject jo;
        try {
            for (int i = 0; i < jArray.length(); i++) {
                syllabus = new CEdSyllabus();
                // A non-object element throws and fails the whole array.
                jo = jArray.getJSONObject(i);
                setSyllabusId(jo, syllabus);
                setSyllabusName(jo, syllabus);
                setSyllabusSequence(jo, syllabus);
                setSyllabusUrl(jo, syllabus);
                setSyllabusUserDef(jo, syllabus);

                syllabuslist.add(syllabus);
            }
        } catch (Exception e) {
            // The cause is dropped here, so only the fixed message reaches the caller; a null
            // array also lands here.
            throw new AssetTransformException("Failed to parse Syllabi from Json");
        }

        return syllabuslist;
    }

    protected void setSyllabusUserDef(JSONObject jo, CEdSyllabus syllabus) {
        // optBoolean gives false when the key is missing or unparsable.
        syllabus.setSyllabusUserDef(jo.optBoolean(SYLLABUS_USER_DEF));
    }

    protected void setSyllabusUrl(JSONObject jo, CEdSyllabus syllabus) {
        syllabus.setSyllabusUrl(jo.optString(SYLLABUS_URL));
    }

    protected void setSyllabusSequence(JSONObject jo, CEdSyllabus syllabus) {
        // A missing or non-numeric sequence becomes 0.
        syllabus.setSyllabusSequence(jo.optInt(SYLLABUS_SEQUENCE));
    }

    protected void setSyllabusName(JSONObject jo, CEdSyllabus syllabus) {
        syllabus.setSyllabusName(jo.optString(SYLLABUS_NAME));
    }

    protected void setSyllabusId(JSONObject jo, CEdSyllabus syllabus) {
        syllabus.setSyllabusId(jo.optString(SYLLABUS_ID));
    }
}
