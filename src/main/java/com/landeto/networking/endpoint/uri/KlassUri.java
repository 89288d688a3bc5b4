/*
 * Builds class URIs under the endpoint class: a list filtered by class ids, one class by id, or
 * one class's thisweek sub-resource. Each form adds optional includes.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Klass;

public class KlassUri extends UriGenerator implements Klass<Uri> {
    KlassUri(Environment env) {
        super(env, "class");
    }

    @Override
    public Uri klass(String[] classID, String[] includes) {
        Uri.Builder builder = getBuilder();
        // All class ids go as one id parameter joined by asCsv; with no ids, no id filter is sent.
        if (isSet(classID)) {
            builder.appendQueryParameter("id", asCsv(classID));
        }
        if (isSet(includes)) {
            builder.appendQueryParameter("include", asCsv(includes));
        }
        return builder.build();
    }

    @Override
    public Uri klass_id(String classID, String[] includes) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(classID);
        if (isSet(includes)) {
            builder.appendQueryParameter("include", asCsv(includes));
        }
        return builder.build();
    }

    @Override
    public Uri klass_id_thisWeek(String classID, ServiceConstants.ThisWeeksReads[] currentIncludes) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(classID);
        // The thisweek segment follows the class id, and its includes come from ThisWeeksReads.
        builder.appendPath("thisweek");
        if (isSet(currentIncludes)) {
            builder.appendQueryParameter("include", asCsv(currentIncludes));
        }
        return builder.build();
    }
}
