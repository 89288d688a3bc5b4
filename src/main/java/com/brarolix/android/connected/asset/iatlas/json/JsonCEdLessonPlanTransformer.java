/*
 * Builds a CEdLessonPlan from a lesson JSON object. Each entry of lessonSections is converted
 * through an injected section transformer, and the name, content area and full text are copied
 * across. The sections array is the only required key, and the text fields fall back to empty
 * strings. Any failure, whether in the array lookup or in a single section, is logged and rethrown
 * as an AssetTransformException, so no partial plan is ever returned.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdLessonPlanTransformer extends AbstractAssetTransformer<JSONObject, CEdLessonPlan> {
    protected static final String LESSON_CONTENT_AREA = "lessonContentArea";
    protected static final String LESSON_FULL_TEXT = "lessonFullText";
    protected static final String LESSON_NAME = "lessonName";
    protected static final String LESSON_SECTIONS = "lessonSections";
    /**
     * Converts one section object; the factory supplies a SanitizedJsonCEdSectionTransformer.
     */
    private AbstractAssetTransformer<JSONObject, CEdSection> delegate;

    protected JsonCEdLessonPlanTransformer(AbstractAssetTransformer<JSONObject, CEdSection> delegate) {
        this.delegate = delegate;
    }

    @Override
    public CEdLessonPlan transform(JSONObject jsonToTransform) throws AssetTransformException {
        ArrayList<CEdSection> sections = new ArrayList<CEdSection>();
        try {
            // Uses getJSONArray, not optJSONArray, so a missing or non-array lessonSections throws
            // and fails the whole plan. An empty array gives a plan with no sections.
            JSONArray sectionsArray = jsonToTransform.getJSONArray(LESSON_SECTIONS);

            for (int i = 0; i < sectionsArray.length(); i++) {
                // Sections are converted before the plan object is created, so a section failing
                // at any index aborts before any plan field is set.
                CEdSection section = delegate.transform(sectionsArray.getJSONObject(i));
                sections.add(section);
            }

            CEdLessonPlan plan = new CEdLessonPlan();

            setLessonContentArea(jsonToTransform, plan);

            setLessonName(jsonToTransform, plan);

            setLessonFullText(jsonToTransform, plan);

            plan.setLessonPlanSections(sections);

            return plan;
        } catch (Exception e) {
            // Only the message is logged, and the new exception carries no cause, so the stack
            // trace of the original failure is dropped here.
            Log.e("CEdLessonPlan JSON parsing error: " + e.getMessage());
            throw new AssetTransformException("Lesson Plan could not be parsed from Json");
        }
    }

    protected void setLessonFullText(JSONObject jsonToTransform, CEdLessonPlan plan) {
        plan.setLessonFullText(jsonToTransform.optString(LESSON_FULL_TEXT));
    }

    protected void setLessonName(JSONObject jsonToTransform, CEdLessonPlan plan) {
        plan.setLessonName(jsonToTransform.optString(LESSON_NAME));
    }

    protected void setLessonContentArea(JSONObject jsonToTransform, CEdLessonPlan plan) {
        plan.setLessonContentArea(jsonToTransform.optString(LESSON_CONTENT_AREA));
    }
}
