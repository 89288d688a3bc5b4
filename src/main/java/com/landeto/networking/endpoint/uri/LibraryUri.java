/*
 * Builds library endpoint URIs on the services/rest/v1/library base path from getBuilder, adding
 * each optional parameter only when it is set.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Library;

public class LibraryUri extends UriGenerator implements Library<Uri> {
    LibraryUri(Environment env) {
        super(env, "library");
    }

    @Override
    public Uri library(ServiceConstants.ThumbnailSize thumbnailSize, ServiceConstants.LibraryIncludes[] include, String[] id) {
        Uri.Builder builder = getBuilder();
        // isSet on an array is false for null or empty, so id and include are left out rather than
        // sent empty; when present, they are sent as comma separated ids or enum names.
        if (isSet(id)) {
            builder.appendQueryParameter("id", asCsv(id));
        }
        if (isSet(include)) {
            builder.appendQueryParameter("include", asCsv(include));
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri library_id(String accountId, ServiceConstants.ThumbnailSize thumbnailSize, ServiceConstants.LibraryIncludes[] include) {
        Uri.Builder builder = getBuilder();
        // The account id becomes its own path segment, giving library/<accountId>.
        builder.appendPath(accountId);
        if (isSet(include)) {
            builder.appendQueryParameter("include", asCsv(include));
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri library_id_search(String accountId, ServiceConstants.ContentArea contentArea, String keyword, int pageNum, int pageSize, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(accountId);
        builder.appendPath("search");
        // keyword and contentArea are always sent; a null contentArea throws NullPointerException.
        builder.appendQueryParameter("keyword", keyword);
        builder.appendQueryParameter("contentArea", contentArea.name());
        // A value of -1 means omit, so pageNum 2 with pageSize -1 adds only pageNum=2.
        if (pageNum != -1) {
            builder.appendQueryParameter("pageNum", ((Integer) pageNum).toString());
        }
        if (pageSize != -1) {
            builder.appendQueryParameter("pageSize", ((Integer) pageSize).toString());
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }
}
