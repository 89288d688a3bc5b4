/*
 * Groups shared constants: a reauthentication attempt limit of two and string keys for
 * authentication error values.
 */
package com.brarolix.android.connected.networking;

public interface HttpConstants {

    public final static class Reauthentication {
        public final static byte MAX_ATTEMPTS = 2;
    }

    public final static class AuthenticationError {
        public final static String SSO_EXPIRED = "SSO_EXPIRED";

        public final static String AUTH_ERROR_CODE = "AUTH_ERROR_CODE";
    }
}
