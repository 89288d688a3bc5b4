/*
 * Turns LeveledReaderRequest filters and filter data lookups into URIs under the lvlrdr endpoint.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.LvlRdr;

import java.util.List;
import java.util.Map;

public class LvlRdrUri extends UriGenerator implements LvlRdr<Uri> {
    LvlRdrUri(Environment env) {
        super(env, "lvlrdr");
    }

    @Override
    public Uri lvlrdr(LeveledReaderRequest request) {
        Uri.Builder builder = getBuilder();
        final Map<String, List<String>> req = request.getRequest();
        // Each key becomes one parameter whose list is joined with commas; keys come out in
        // HashMap iteration order, not in the order the setters were called.
        for (String key : req.keySet()) {
            builder.appendQueryParameter(key, asCsv(req.get(key).toArray(new String[]{})));
        }

        return builder.build();
    }

    @Override
    public Uri lvlrdr_filterData(ServiceConstants.LvlRdrFilters[] include) {
        Uri.Builder builder = getBuilder();
        builder.appendPath("filterData");

        // include is sent only when the array is non-null and non-empty.
        if (isSet(include)) {
            builder.appendQueryParameter("include", asCsv(include));
        }

        return builder.build();
    }
}
