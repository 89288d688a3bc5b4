package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonObject into a CEdLessonPlan. Unlike the base class it sets the lesson name
 *         to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdLessonPlanTransformer extends JsonCEdLessonPlanTransformer {

    /**
     * The section delegate is passed straight to the base class; only the lesson name handling
     * differs.
     */
    protected SanitizedJsonCEdLessonPlanTransformer(AbstractAssetTransformer<JSONObject, CEdSection> delegate) {
        super(delegate);
    }

    /**
     * A missing "lessonName" is read as the empty string before sanitizing.
     */
    protected void setLessonName(JSONObject input, CEdLessonPlan lesson) {
        lesson.setLessonName(HtmlUtil.sanitize(input.optString("lessonName")));
    }
}
