package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdClass. Unlike the base class it sets the class name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdClassTransformer extends JsonCEdClassTransformer {

    /**
     * Overrides the base hook; a missing "className" is read as the empty string before
     * sanitizing.
     */
    protected void setClassName(JSONObject json, CEdClass cedClass) {
        cedClass.setClassName(HtmlUtil.sanitize(json.optString("className")));
    }

}
