/*
 * Builds assignment URIs: the list form filters by ids and an optional start and end, and the id
 * form addresses one assignment. Both send a date format and a thumbnail size.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Assignment;

import java.text.SimpleDateFormat;

public class AssignmentUri extends UriGenerator implements Assignment<Uri> {
    AssignmentUri(Environment env) {
        super(env, "assignment");
    }

    @Override
    public Uri assignment(String[] ids, SimpleDateFormat dateformat, String start, String end, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // All ids go as one id parameter joined by asCsv, and only when isSet accepts the array.
        if (isSet(ids)) {
            builder.appendQueryParameter("id", asCsv(ids));
        }
        appendDateFormat(dateformat, builder);
        // start and end are each optional and independent, so a range can be open on either side.
        if (isSet(start)) {
            builder.appendQueryParameter("start", start);
        }
        if (isSet(end)) {
            builder.appendQueryParameter("end", end);
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri assignment_id(String id, SimpleDateFormat dateformat, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // The single-assignment form takes no range.
        builder.appendPath(id);
        appendDateFormat(dateformat, builder);
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }
}
