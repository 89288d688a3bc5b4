package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdSyllabus. Unlike the base class it sets the syllabus name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdSyllabusTransformer extends JsonCEdSyllabusTransformer {

    @Override
    protected void setSyllabusName(JSONObject json, CEdSyllabus syllabus) {
        syllabus.setSyllabusName(HtmlUtil.sanitize(json.optString("syllabusName")));
    }
}
