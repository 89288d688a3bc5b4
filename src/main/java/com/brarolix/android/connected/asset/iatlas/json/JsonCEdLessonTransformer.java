package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AbstractAssetTransformer<JSONArray, ArrayList<Lesson>>
 * <p/>
 * Takes a JSONArray and return a list of all the Lesson objects the array represents
 */

class JsonCEdLessonTransformer extends AbstractAssetTransformer<JSONArray, ArrayList<CEdLesson>> {

    protected static final String LESSON_ID = "lessonID";
    protected static final String LESSON_NAME = "lessonName";
    protected static final String LESSON_SEQUENCE = "lessonSequence";
    protected static final String LESSON_URL = "lessonURL";


    /**
     * Takes a JSONArray and return a list of all the Lesson objects the array represents
     *
     * @param jArray a JSONArray which represents an ArrayList of Lesson objects
     * @return ArrayList<Lesson>
     * @throws AssetTransformException throws if could not parse the JSONArray
     */
    @Override
    public ArrayList<CEdLesson> transform(JSONArray jArray) throws AssetTransformException {
        // Each array element becomes one lesson, kept in array order; an empty array gives an
        // empty list.
        ArrayList<CEdLesson> lessonlist = new ArrayList<CEdLesson>();
        CEdLesson lesson;
        JSONObject jo;
        try {
            for (int i = 0; i < jArray.length(); i++) {
                lesson = new CEdLesson();
                // getJSONObject throws if an element is not an object, which fails the whole array
                // rather than skipping that element.
                jo = jArray.getJSONObject(i);
                setLessonId(jo, lesson);
                setLessonName(jo, lesson);
                setLessonSequence(jo, lesson);
                setLessonUrl(jo, lesson);
                lessonlist.add(lesson);
            }
        } catch (Exception e) {
            e.printStackTrace();

            throw new AssetTransformException("Lesson could not be parsed from Json");
        }

        return lessonlist;
    }

    protected void setLessonUrl(JSONObject jo, CEdLesson lesson) {
        // optString yields an empty string when the key is missing, so absent fields never leave
        // nulls on the lesson.
        lesson.setLessonUrl(jo.optString(LESSON_URL));
    }

    protected void setLessonSequence(JSONObject jo, CEdLesson lesson) {
        // A missing or non-numeric sequence becomes 0.
        lesson.setLessonSequence(jo.optInt(LESSON_SEQUENCE));
    }

    protected void setLessonName(JSONObject jo, CEdLesson lesson) {
        lesson.setLessonName(jo.optString(LESSON_NAME));
    }

    protected void setLessonId(JSONObject jo, CEdLesson lesson) {
        lesson.setLessonId(jo.optString(LESSON_ID));
    }
}
