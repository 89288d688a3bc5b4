package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdLib2;
import com.brarolix.android.connected.util.HtmlUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *   This class transforms an JsonObject into a CEdLib2. Unlike the base class it sets the library name
 *   to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdLib2Transformer extends JsonCEdLib2Transformer {

    /**
     * The asset list delegate is passed straight to the base class; only the library name handling
     * differs.
     */
    protected SanitizedJsonCEdLib2Transformer(AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegate) {
        super(delegate);
    }

    @Override
    protected void setLibraryName(JSONObject input, CEdLib2 library) {
        // A missing "libraryName" is read as the empty string before sanitizing.
        library.setLibraryName(HtmlUtil.sanitize(input.optString("libraryName")));
    }
}
