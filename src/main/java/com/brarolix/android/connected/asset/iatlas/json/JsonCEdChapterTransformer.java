/*
 * Converts a JSON array of chapter objects into a list of CEdChapter in array order. The
 * conversion is all or nothing: any exception, such as an element that is not an object, discards
 * the partial list and surfaces as a single AssetTransformException.
 */
package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.exceptions.AssetTransformException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class JsonCEdChapterTransformer extends AbstractAssetTransformer<JSONArray, ArrayList<CEdChapter>> {
    protected static final String CHAPTER_NAME = "chapterName";
    protected static final String CHAPTER_ID = "chapterID";
    protected static final String CHAPTER_SEQUENCE = "chapterSequence";
    protected static final String CHAPTER_URL = "chapterURL";

    @Override
    public ArrayList<CEdChapter> transform(JSONArray toTransform) throws AssetTransformException {
        ArrayList<CEdChapter> chapters = new ArrayList<CEdChapter>();
        try {
            // A null array fails on length() and is reported as the same AssetTransformException;
            // an empty array returns an empty list.
            for (int j = 0; j < toTransform.length(); j++) {
                CEdChapter chapter = new CEdChapter();
                JSONObject chapterJson = toTransform.getJSONObject(j);

                setChapterId(chapterJson, chapter);

                setChapterName(chapterJson, chapter);

                setChapterSequence(chapterJson, chapter);

                // The URL is set inline rather than through a protected setter, so a subclass
                // cannot override how it is read.
                chapter.setChapterUrl(chapterJson.optString(CHAPTER_URL));
                chapters.add(chapter);
            }
            return chapters;
        } catch (Exception e) {
            throw new AssetTransformException("Failed to parse CEdChapter from Json");
        }
    }
    protected void setChapterSequence(JSONObject chapterJson, CEdChapter chapter) {
        // optInt yields 0 for a missing or non-numeric sequence.
        chapter.setChapterSequence(chapterJson.optInt(CHAPTER_SEQUENCE));
    }
    protected void setChapterName(JSONObject chapterJson, CEdChapter chapter) {
        chapter.setChapterName(chapterJson.optString(CHAPTER_NAME));
    }
    protected void setChapterId(JSONObject chapterJson, CEdChapter chapter) {
        chapter.setChapterId(chapterJson.optString(CHAPTER_ID));
    }

}
