package com.landeto.networking.endpoint.uri.api;

/**
 * Defines methods for the "/chapter" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Chapter<T> {

    /**
     * @return NeetUrl for the "/chapter" endpoint with no options
     */
    T chapter();

    /**
     * @param id a chapter identifier--Use the appropriate element from /courseResources
     * @param includes an array of values that can be "chapter", "content" or "ondemand"
     * @return NeetUrl for the "/chapter/chapterID" endpoint
     */
    T chapter_id(String id,
                 String[] includes);

}
