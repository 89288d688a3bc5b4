package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdSection. Unlike the base class it sets the section name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdSectionTransformer extends JsonCEdSectionTransformer {

    /**
     * The per-asset delegate is passed straight to the base class; only the section name handling
     * differs.
     */
    protected SanitizedJsonCEdSectionTransformer(AbstractAssetTransformer<JSONObject, CEdAsset> delegate) {
        super(delegate);
    }

    @Override
    protected void setSectionName(JSONObject input, CEdSection section) {
        // A missing "sectionName" is read as the empty string before sanitizing.
        section.setSectionName(HtmlUtil.sanitize(input.optString("sectionName")));
    }
}
