/*
 * Builds chapter URIs: the bare endpoint through UriUtil, or a chapter id as a path segment with
 * optional includes.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.endpoint.uri.api.Chapter;

public class ChapterUri extends UriGenerator implements Chapter<Uri> {
    ChapterUri(Environment env) {
        super(env, "chapter");
    }

    @Override
    public Uri chapter() {
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri chapter_id(String id, String[] includes) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        if (isSet(includes)) {
            // All includes go as one include value joined by asCsv.
            builder.appendQueryParameter("include", asCsv(includes));
        }
        return builder.build();
    }
}
