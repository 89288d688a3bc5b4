/*
 * Builds studentTask endpoint URIs for the task list, for a single task, and for that task's
 * submission and text sub-resources.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.StudentTask;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class StudentTaskUri extends UriGenerator implements StudentTask<Uri> {
    StudentTaskUri(Environment env) {
        super(env, "studentTask");
    }

    @Override
    public Uri studentTask(SimpleDateFormat dateformat, int startOffset, int endOffset, ServiceConstants.ThumbnailSize thumbnailSize, ServiceConstants.StudentTaskFilter filter, ServiceConstants.ContentArea[] contentAreas) {
        Uri.Builder builder = getBuilder();
        // Sends the SimpleDateFormat pattern string, not a formatted date, and only when a format
        // is given.
        if (dateformat != null) {
            builder.appendQueryParameter("dateformat", dateformat.toPattern());
        }
        if (filter != null) {
            builder.appendQueryParameter("filter", filter.name());
        }

        // Each content area's enum name is joined with commas; the parameter is skipped when the
        // array is null or empty.
        if (isSet(contentAreas)) {
            builder.appendQueryParameter("contentAreas", asCsv(contentAreas));
        }

        // The offsets are always sent, boxed to Integer for toString, so startOffset 0 and
        // endOffset 20 give startOffset=0&endOffset=20.
        builder.appendQueryParameter("startOffset", ((Integer) startOffset).toString());
        builder.appendQueryParameter("endOffset", ((Integer) endOffset).toString());
        // thumbnailSize is appended last, and only when it is non-null.
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri studentTask_id(String id, SimpleDateFormat dateformat, ServiceConstants.ThumbnailSize thumbnailSize) {
        Uri.Builder builder = getBuilder();
        // The task id is a path segment, giving studentTask/<id>.
        builder.appendPath(id);
        if (dateformat != null) {
            builder.appendQueryParameter("dateformat", dateformat.toPattern());
        }
        appendThumbnailSize(thumbnailSize, builder);
        return builder.build();
    }

    @Override
    public Uri studentTask_id_submission(String id, JSONObject studentTaskSubmission) {
        // Gives studentTask/<id>/submission, with no query parameters.
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        builder.appendPath("submission");
        return builder.build();
    }

    @Override
    public Uri studentTask_id_text(String id, JSONObject text) {
        // Gives studentTask/<id>/text, with no query parameters.
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        builder.appendPath("text");
        return builder.build();
    }
}
