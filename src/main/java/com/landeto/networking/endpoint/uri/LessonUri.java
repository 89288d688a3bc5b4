/*
 * Builds lesson URIs: a list optionally filtered by ids, or one lesson by id as a path segment.
 * Both forms send a thumbnail size.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Lesson;

public class LessonUri extends UriGenerator implements Lesson<Uri> {
    LessonUri(Environment env) {
        super(env, "lesson");
    }

    @Override
    public Uri lesson(String[] ids, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // All ids go as one id parameter joined by asCsv, and only when isSet accepts them.
        if (isSet(ids)) {
            builder.appendQueryParameter("id", asCsv(ids));
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri lesson_id(String id, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }
}
