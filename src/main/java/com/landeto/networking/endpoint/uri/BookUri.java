/*
 * Builds book URIs: the list form filters by content areas, and the id form adds the book id as a
 * path segment plus useCdn. Both send a thumbnail size.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Book;

public class BookUri extends UriGenerator implements Book<Uri> {
    BookUri(Environment env) {
        super(env, "book");
    }

    @Override
    public Uri book(ServiceConstants.ContentArea[] contentAreas, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // All areas go as one contentAreas value joined by asCsv, sent only when isSet accepts the
        // array.
        if (isSet(contentAreas)) {
            builder.appendQueryParameter("contentAreas", asCsv(contentAreas));
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    /**
     * Rest passes the absolute-url flag last; it is sent as useCdn.
     */
    @Override
    public Uri book_id(String bookID, ServiceConstants.ContentArea[] contentAreas, ServiceConstants.ThumbnailSize thumbnailSize, boolean useAbsoluteUrl) {
        Uri.Builder builder = getBuilder();
        // Encoded as one path segment by Uri.Builder.
        builder.appendPath(bookID);
        if (isSet(contentAreas)) {
            builder.appendQueryParameter("contentAreas", asCsv(contentAreas));
        }
        appendThumbnailSize(thumbnailSize, builder);
        appendUseAbsoluteUrl(useAbsoluteUrl, builder);
        return builder.build();
    }
}
