/*
 * Builds a content-library search URI whose path is the area name followed by search, for example
 * contentlib/MATH/search.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.ContentLibrary;

/**
 * Callers pass (area, pageNum, pageSize, keyword, thumbnailSize), in that order.
 */
public class ContentLibraryUri extends UriGenerator implements ContentLibrary<Uri> {
    ContentLibraryUri(Environment env) {
        super(env, "contentlib");
    }

    @Override
    public Uri contentlib_area_search(ServiceConstants.ContentArea area, String pageNum, String pageSize, String keyword, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // area must not be null, because name() is called on it.
        builder.appendPath(area.name());
        builder.appendPath("search");
        // keyword is always appended, unlike the paging values.
        builder.appendQueryParameter("keyword", keyword);
        // pageNum and pageSize are each sent only when isSet accepts them.
        if (isSet(pageNum)) {
            builder.appendQueryParameter("pageNum", pageNum);
        }
        if (isSet(pageSize)) {
            builder.appendQueryParameter("pageSize", pageSize);
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }
}
