package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;

/**
 * This class contains utility functions used by any url creator.
 */
public class UriUtil {
    public static class Scheme {
        public static final String HTTPS = "https";
        public static final String HTTP = "http";
    }

    /**
     * Creates a Uri.Builder for the supplied parameters.
     *
     * @param environment
     * @param endpoint
     * @return Uri.Builder properly formatted for the given environment and endpoint.
     */
    static Uri.Builder createBuilderForiAtlasEndpoint(Environment environment, String endpoint) {
        Uri.Builder builder = new Uri.Builder();
        // Always https; the HTTP constant is not used here. environment.getHost() is read at build
        // time, so a null environment throws NullPointerException.
        builder.scheme(Scheme.HTTPS)
                .encodedAuthority(environment.getHost())
                .appendPath("services")
                .appendPath("rest")
                .appendPath("v1")
                .appendPath(endpoint);

        return builder;
    }

    /**
     * Helper function that creates a Uri from the given params using the {@link UriUtil#createBuilderForiAtlasEndpoint(Environment, String)}.
     *
     * @param environment
     * @param endpoint
     * @return Uri based on the given environment and endpoint
     */
    static Uri createRequest(Environment environment, String endpoint) {
        return createBuilderForiAtlasEndpoint(environment, endpoint).build();
    }
}
