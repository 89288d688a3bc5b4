package com.brarolix.android.connected.asset.iatlas.json;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.HtmlUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************************************************
 * Description:
 *         This class transforms an JsonObject into a CEdBook. Unlike the base class it sets the book title
 *         to the sanitized (html-sanitized) version.
 */
class SanitizedJsonCEdBookTransformer extends JsonCEdBookTransformer {

    protected SanitizedJsonCEdBookTransformer(AbstractAssetTransformer<JSONArray, List<CEdAsset>> delegate) {
        super(delegate);
    }

    /**
     * Only the title is sanitized; the delegate passed to the constructor is handed unchanged to
     * the base transformer.
     */
    protected void setBookTitle(JSONObject input, CEdBook book) {
        book.setBookTitle(HtmlUtil.sanitize(input.optString("bookTitle")));
    }
}
