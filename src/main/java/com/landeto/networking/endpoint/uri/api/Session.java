package com.landeto.networking.endpoint.uri.api;

/**
 * Defines methods for the "/session" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Session<T> {

    /**
     * @return NeetUrl for the "/session" endpoint with no options
     */
    T session();

    /**
     * @return NeetUrl for the "/session/0" endpoint
     */
    T session_0();

    /**
     * @param id a session identifier of a previously allocated, but not closed, session
     * @return NeetUrl for the "/session/sessionID" endpoint
     */
    T session_id(String id);
}
