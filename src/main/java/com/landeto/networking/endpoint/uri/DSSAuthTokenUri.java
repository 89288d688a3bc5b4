/*
 * Always builds token/user with both assetID and courseID as query parameters; neither is checked
 * with isSet, so each is appended whatever it holds.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.endpoint.uri.api.DSSAuthToken;

/**
 * Callers pass the asset id and the id of the asset's book (as the course id).
 */
public class DSSAuthTokenUri extends UriGenerator implements DSSAuthToken<Uri> {
    DSSAuthTokenUri(Environment env) {
        super(env, "token");
    }

    @Override
    public Uri dssAuthToken(String assetId, String courseId) {
        Uri.Builder builder = getBuilder();
        builder.appendPath("user");
        builder.appendQueryParameter("assetID", assetId);
        builder.appendQueryParameter("courseID", courseId);
        return builder.build();
    }
}
