package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonObject into a CEdCourse. Unlike the base class it sets the course name
 *         to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdCourseTransformer extends JsonCEdCourseTransformer {

    /**
     * Overrides the base hook; a missing "courseName" is read as the empty string before
     * sanitizing.
     */
    protected void setCourseName(JSONObject json, CEdCourse course) {
        course.setCourseName(HtmlUtil.sanitize(json.optString("courseName")));
    }

}
