/*
 * Turns a user JSON response into a CEdUser through JsonCEdUserTransformer.
 */
package com.brarolix.android.connected.networking;

import com.brarolix.android.connected.asset.iatlas.CEdUser;
import com.brarolix.android.connected.asset.iatlas.json.JsonCEdUserTransformer;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.HttpUtil;

import org.json.JSONObject;

class UserAdapter
{
    /**
     * Returns null for a null response or one that is neither 2XX nor cached. Any JSON or
     * transform failure becomes an AssetTransformException.
     */
    static CEdUser parseJSONForCEdUser(RestResponse response) throws AssetTransformException 
    {
        CEdUser user = null;

        if ( response != null && HttpUtil.httpCodeWas2XXorCached(response) ) {
            String json = response.getStringReturnData();

            try
            {
                user = new JsonCEdUserTransformer().transform(new JSONObject(json));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new AssetTransformException("Failed to parse user from Json");
            }
        }

        return user;
    }
}
