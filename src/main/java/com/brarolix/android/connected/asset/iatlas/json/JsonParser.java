/*
 * Parses the string body of a RestResponse as a JSONObject and hands it to transformers from
 * AssetTransformUtil to build a lesson plan or a list of classes. Both methods catch every
 * exception, print its stack trace and return a fallback value instead of throwing.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.networking.RestResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
    public static CEdLessonPlan getLessons(RestResponse restResponse) {
        // Returned as is if reading, parsing or transforming fails, so callers get a freshly
        // constructed plan rather than null.
        CEdLessonPlan lessonPlan = new CEdLessonPlan();
        try {
            String strResponse = restResponse.getStringReturnData();
            JSONObject classObj = new JSONObject(strResponse);
            lessonPlan = AssetTransformUtil.JsonCEdLessonPlanTransformer().transform(classObj);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return lessonPlan;
    }

    public static List<CEdClass> getClasses(RestResponse restResponse) {
        List<CEdClass> cedClasses = new ArrayList<>();
        try {
            String strResponse = restResponse.getStringReturnData();
            JSONObject jsonResp = new JSONObject(strResponse);
            // If "courseClasses" is absent or not an array, the empty list stays in place.
            JSONArray classes = jsonResp.optJSONArray("courseClasses");
            if (classes != null) {
                cedClasses = AssetTransformUtil.BaseTransformer.JsonCEdClassTransformer().transform(classes);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Failure gives null, unlike the empty list for a missing key, so callers must handle
            // both.
            cedClasses = null;
        }
        return cedClasses;
    }

}
