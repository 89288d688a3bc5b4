package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.HtmlUtil;

import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms a JsonObject into a CEdAsset. Unlike the base class it sets the asset name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdAssetTransformer extends JsonCEdAssetTransformer {

    /**
     * Overrides the base hook; a missing "assetName" gives the empty string from optString, which
     * is then sanitized.
     */
    protected void setAssetName(JSONObject jsonAsset, CEdAsset asset) {
        asset.setAssetName(HtmlUtil.sanitize(jsonAsset.optString("assetName")));
    }

}
