package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdChapter. Unlike the base class it sets the chapter name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdChapterTransformer extends JsonCEdChapterTransformer {

    /**
     * Overrides the base hook; a missing "chapterName" is read as the empty string before
     * sanitizing.
     */
    protected void setChapterName(JSONObject jsonChapter, CEdChapter chapter) {
        chapter.setChapterName(HtmlUtil.sanitize(jsonChapter.optString("chapterName")));
    }

}
