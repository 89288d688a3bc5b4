/*
 * Builds the URI for a keyword search across one content area. The constructor stores trimmed
 * search fields through LibraryRequest and rejects short keywords, and getUri passes those fields
 * to the content library URI provider.
 */
package com.brarolix.android.connected.async.library;

import android.content.Context;
import android.net.Uri;

import com.brarolix.android.connected.exceptions.SearchKeywordTooShortException;
import com.brarolix.android.connected.networking.HttpConstants;
import com.landeto.networking.ServiceConstants;

/**
 * class to build search request for ContentLibrary section
 *
 */
public class ContentLibSearchRequest extends LibraryRequest implements HttpConstants {

    public ContentLibSearchRequest(Context context, ServiceConstants.ContentArea contentArea,
                                   String keyword, int pageNum, int pageSize) throws SearchKeywordTooShortException {
        super(context, keyword, contentArea, pageNum, pageSize);
        // Checks the trimmed keyword, so " a " becomes "a", which has length 1, and throws.
        checkKeywordIsValid(this.keyword);
    }

    @Override
    public Uri getUri() {
        // Page values are sent as strings, so a pageNum of 3 becomes "3".
        return rst.getUriProvider().getContentLibUriProvider().contentlib_area_search(
                this.contentArea,
                Integer.valueOf(pageNum).toString(),
                Integer.valueOf(pageSize).toString(),
                this.keyword,
                ServiceConstants.ThumbnailSize.large
        );
    }

}
