package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdLesson. Unlike the base class it sets the lesson name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdLessonTransformer extends JsonCEdLessonTransformer {

    /**
     * Overrides the base hook; a missing "lessonName" is read as the empty string before
     * sanitizing.
     */
    protected void setLessonName(JSONObject json, CEdLesson lesson) {
        lesson.setLessonName(HtmlUtil.sanitize(json.optString("lessonName")));
    }

}
