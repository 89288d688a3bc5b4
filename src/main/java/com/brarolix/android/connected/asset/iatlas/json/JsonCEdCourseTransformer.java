/*
 * Turns one course JSON object into a CEdCourse by copying its id, name, primary flag, sequence
 * and URL. Missing keys do not throw; each field falls back to its opt default of an empty string,
 * zero or false.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;

import org.json.JSONObject;

class JsonCEdCourseTransformer extends AbstractAssetTransformer<JSONObject, CEdCourse> {
    protected static final String COURSE_ID = "courseID";
    protected static final String COURSE_NAME = "courseName";
    protected static final String COURSE_PRIMARY = "coursePrimary";
    protected static final String COURSE_SEQUENCE = "courseSequence";
    protected static final String COURSE_URL = "courseURL";

    @Override
    public CEdCourse transform(JSONObject jsonToTransform) {
        CEdCourse course = new CEdCourse();

        setCourseId(jsonToTransform, course);

        setCourseName(jsonToTransform, course);

        setCoursePrimary(jsonToTransform, course);

        setCourseSequence(jsonToTransform, course);

        setCourseUrl(jsonToTransform, course);

        return course;
    }

    protected void setCourseUrl(JSONObject jsonToTransform, CEdCourse course) {
        course.setCourseUrl(jsonToTransform.optString(COURSE_URL));
    }

    protected void setCourseSequence(JSONObject jsonToTransform, CEdCourse course) {
        // A missing sequence becomes 0 and cannot be told apart from an explicit 0.
        course.setCourseSequence(jsonToTransform.optInt(COURSE_SEQUENCE));
    }

    protected void setCoursePrimary(JSONObject jsonToTransform, CEdCourse course) {
        // optBoolean gives false when the key is absent, so a course without coursePrimary is read
        // as not primary.
        course.setCoursePrimary(jsonToTransform.optBoolean(COURSE_PRIMARY));
    }

    protected void setCourseName(JSONObject jsonToTransform, CEdCourse course) {
        course.setCourseName(jsonToTransform.optString(COURSE_NAME));
    }

    protected void setCourseId(JSONObject jsonToTransform, CEdCourse course) {
        course.setCourseId(jsonToTransform.optString(COURSE_ID));
    }
}
