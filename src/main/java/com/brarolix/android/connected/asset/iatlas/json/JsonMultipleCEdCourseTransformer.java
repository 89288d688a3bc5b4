/*
 * Turns a JSON array into a list of courses by giving each element, as a JSON object, to the
 * delegate transformer and keeping the results in array order. An empty array gives an empty list.
 * One bad element fails the whole call, and no partial list is returned.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonArray into a List of CEdCourses.
 */
class JsonMultipleCEdCourseTransformer extends AbstractAssetTransformer<JSONArray, List<CEdCourse>> {

    protected AbstractAssetTransformer<JSONObject, CEdCourse> delegate;

    protected JsonMultipleCEdCourseTransformer(AbstractAssetTransformer<JSONObject, CEdCourse> delegate) {
        this.delegate = delegate;
    }

    @Override
    public List<CEdCourse> transform(JSONArray input) throws AssetTransformException {
        List<CEdCourse> courseList = new ArrayList<>();

        try {
            for (int i = 0; i < input.length(); i++) {
                // getJSONObject throws when an element is not an object. A null input fails at
                // input.length(), which is inside the try, so it also ends as
                // AssetTransformException.
                courseList.add(delegate.transform(input.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // The caught exception is only printed; the thrown one carries a fixed message and no
            // cause.
            throw new AssetTransformException("Failed to parse CEdCourse[s] from Json");
        }

        return courseList;
    }
}
