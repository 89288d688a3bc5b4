/*
 * Builds the URI for a keyword search inside one book library, identified by bookLibraryId, using
 * the keyword and paging fields held by LibraryRequest.
 */
package com.brarolix.android.connected.async.library;

import android.content.Context;
import android.net.Uri;

import com.brarolix.android.connected.exceptions.SearchKeywordTooShortException;
import com.brarolix.android.connected.networking.HttpConstants;
import com.landeto.networking.ServiceConstants;

/**
 * class to build search request for Within Library section
 *
 */
public class LibSearchRequest extends LibraryRequest implements HttpConstants {
    private String bookLibraryId;

    public LibSearchRequest(Context context, String bookId, String query, ServiceConstants.ContentArea library, int page, int size) throws SearchKeywordTooShortException {
        super(context, query, library, page, size);
        this.bookLibraryId = bookId;
        // A keyword that trims to fewer than two characters throws here, so no request object is
        // produced.
        checkKeywordIsValid(this.keyword);
    }

    @Override
    public Uri getUri() {
        // Unlike the content library search, page number and size are passed as ints.
        return rst.getUriProvider().getLibraryUriProvider().library_id_search(
            bookLibraryId,
            this.contentArea,
            this.keyword,
            this.pageNum,
            this.pageSize,
            ServiceConstants.ThumbnailSize.large
        );

    }

}
