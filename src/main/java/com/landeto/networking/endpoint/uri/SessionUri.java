package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.endpoint.uri.api.Session;

/**
 * This class implements the methods in the {@link Session} interface.
 */
public class SessionUri extends UriGenerator implements Session<Uri> {

    /**
     * Package instantiation of the session uri.
     * @param env
     */
    SessionUri(Environment env) {
        super(env, "session");
    }

    @Override
    public Uri session() {
        // Same as getBuilder().build(): the bare session endpoint with no extra path or query.
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri session_0() {
        Uri.Builder builder = getBuilder();
        // Literal segment "0", giving .../session/0.
        builder.appendPath("0");
        return builder.build();
    }

    @Override
    public Uri session_id(String id) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(id);
        return builder.build();
    }
}
