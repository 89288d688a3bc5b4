/*
 * Builds course URIs: the bare endpoint through UriUtil, or a course id as a path segment with
 * optional includes.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Course;

public class CourseUri extends UriGenerator implements Course<Uri> {
    CourseUri(Environment env) {
        super(env, "course");
    }

    @Override
    public Uri course() {
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri course_id(String id, ServiceConstants.CourseIncludes[] includes) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        if (isSet(includes)) {
            // classes and syllabi, when both are passed, go as one include value joined by asCsv.
            builder.appendQueryParameter("include", asCsv(includes));
        }
        return builder.build();
    }
}
