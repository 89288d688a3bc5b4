package com.landeto.networking.endpoint.uri.api;

/**
 * Defines methods for the "/token" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface DSSAuthToken<T> {

    /**
     * @param DSS_DELEGATE_APP_ID the application id associated with a registered course
     * @param DSS_USER the user token to obtain an authentication token for
     * @return NeetUrl for the "/token/user" endpoint
     */
    T dssAuthToken(String DSS_DELEGATE_APP_ID,
                   String DSS_USER);
}
