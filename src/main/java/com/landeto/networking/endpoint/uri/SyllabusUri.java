/*
 * Builds syllabus endpoint URIs: either the bare collection path, or one syllabus by id with
 * optional include names.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Syllabus;

/**
 * This class implements the {@link Syllabus} uri methods.
 */
public class SyllabusUri extends UriGenerator implements Syllabus<Uri> {

    /**
     * Package instantiation of the Syllabus Uri.
     *
     * @param environment
     */
    SyllabusUri(Environment environment) {
        super(environment, "syllabus");
    }

    @Override
    public Uri syllabus() {
        // Takes no query parameters, so it builds the base path directly through UriUtil instead
        // of getBuilder; both produce the same path.
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri syllabus_id(String syllabusId, ServiceConstants.SyllabusIncludes[] include) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(syllabusId);
        // include is skipped when the array is null or empty.
        if (isSet(include)) {
            builder.appendQueryParameter("include", asCsv(include));
        }
        return builder.build();
    }
}
