/*
 * Builds a CEdThisWeek from a JSON object holding up to three asset arrays, under read, word and
 * game. Each present array goes through the same array-to-asset-list delegate supplied at
 * construction, and the result is stored in the matching group. A missing or non-array key leaves
 * that group unset. Delegate failures are not caught, so one bad group fails the whole transform.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdThisWeek;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdThisWeekTransformer extends AbstractAssetTransformer<JSONObject, CEdThisWeek> {

    private AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegate;

    protected static final String READ = "read";
    protected static final String WORD = "word";
    protected static final String GAME = "game";

    protected JsonCEdThisWeekTransformer(AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegate2) {
        delegate = delegate2;
    }

    /**
     * Takes a JSONObject and returns the CEdThisWeek object it represents
     *
     * @param jObj a JSONObject that represents a CEdThisWeek object
     * @return CEdThisWeek
     * @throws AssetTransformException if could not parse the JSONObject
     */
    @Override
    public CEdThisWeek transform(JSONObject jObj) throws AssetTransformException {
        // jObj must be non-null; nothing checks it before the optJSONArray calls.
        CEdThisWeek myThisWeek = new CEdThisWeek();

        JSONArray jReadArray = jObj.optJSONArray(READ);
        if (jReadArray != null) {
            myThisWeek.setReadAssets(getAssetsForArray(jReadArray));
        }

        JSONArray jWordArray = jObj.optJSONArray(WORD);
        if (jWordArray != null) {
            myThisWeek.setWordAssets(getAssetsForArray(jWordArray));
        }

        JSONArray jGameArray = jObj.optJSONArray(GAME);
        if (jGameArray != null) {
            myThisWeek.setGameAssets(getAssetsForArray(jGameArray));
        }

        return myThisWeek;
    }

    private List<CEdAsset> getAssetsForArray(JSONArray jArray) throws AssetTransformException {
        return delegate.transform(jArray);
    }
}
