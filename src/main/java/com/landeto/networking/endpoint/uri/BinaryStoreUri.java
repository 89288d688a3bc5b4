/*
 * Builds binaryStore URIs: the bare endpoint for the store itself, or a binaryId path segment with
 * optional flags. The three-argument form equals the four-argument one with a null delegate app
 * id.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.endpoint.uri.api.BinaryStore;

/**
 * Rest calls these as (userId, binaryId, ignoreUser[, delegateAppId]). Every caller passes a null
 * userId (the service takes the user from the session), so it is not sent.
 */
public class BinaryStoreUri extends UriGenerator implements BinaryStore<Uri> {
    BinaryStoreUri(Environment env) {
        super(env, "binaryStore");
    }

    @Override
    public Uri binaryStore() {
        return UriUtil.createRequest(environment, endpoint);
    }

    @Override
    public Uri binaryStore_id(String userId, String binaryId, boolean ignoreUser) {
        return binaryStore_id(userId, binaryId, ignoreUser, null);
    }

    @Override
    public Uri binaryStore_id(String userId, String binaryId, boolean ignoreUser, String delegateAppId) {
        Uri.Builder builder = getBuilder();
        builder.appendPath(binaryId);
        // Only true is sent; false adds nothing, so a missing ignoreUser parameter means false.
        if (ignoreUser) {
            builder.appendQueryParameter("ignoreUser", "true");
        }
        if (isSet(delegateAppId)) {
            // The query key is spelled delegateAppID and is added only when isSet accepts the id.
            builder.appendQueryParameter("delegateAppID", delegateAppId);
        }
        return builder.build();
    }
}
