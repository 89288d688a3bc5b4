/*
 * Converts a JSON array of class objects into CEdClass entries with id, name and sequence, keeping
 * array order. As with the chapter transformer, a failure on any element discards the whole list
 * and is rethrown as an AssetTransformException without the original cause.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdClassTransformer extends AbstractAssetTransformer<JSONArray, ArrayList<CEdClass>> {
    protected static final String CLASS_ID = "classID";
    protected static final String CLASS_NAME = "className";
    protected static final String CLASS_SEQUENCE = "classSequence";

    @Override
    public ArrayList<CEdClass> transform(JSONArray toTransform) throws AssetTransformException {
        ArrayList<CEdClass> classes = new ArrayList<CEdClass>();
        try {
            for (int j = 0; j < toTransform.length(); j++) {
                CEdClass cedClass = new CEdClass();
                // getJSONObject throws when an element is not an object, which ends the whole
                // conversion.
                JSONObject classJson = toTransform.getJSONObject(j);

                setClassId(classJson, cedClass);

                setClassName(classJson, cedClass);

                setClassSequence(classJson, cedClass);

                // Entries are not filtered or deduplicated, so two elements with the same classID
                // become two entries.
                classes.add(cedClass);
            }
            return classes;
        } catch (Exception e) {
            throw new AssetTransformException("Failed to parse CEdClass from Json");
        }
    }
    protected void setClassSequence(JSONObject classJson, CEdClass cedClass) {
        // A missing or non-numeric sequence becomes 0.
        cedClass.setClassSequence(classJson.optInt(CLASS_SEQUENCE));
    }
    protected void setClassName(JSONObject classJson, CEdClass cedClass) {
        cedClass.setClassName(classJson.optString(CLASS_NAME));
    }
    protected void setClassId(JSONObject classJson, CEdClass cedClass) {
        cedClass.setClassID(classJson.optString(CLASS_ID));
    }

}
