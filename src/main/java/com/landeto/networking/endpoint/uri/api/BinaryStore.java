package com.landeto.networking.endpoint.uri.api;

/**
 * Defines methods for the "/binaryStore" endpoint. Use binaryStore to download course-specific user
 * data archive and resources from a registered course.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface BinaryStore<T> {

    /** @return NeetUrl for the "/binaryStore" endpoint with no options */
    T binaryStore();

    /**
     * @param id the id of the archive to obtain
     * @param contentType the content type, usually "application/octet-stream"
     * @param secure whether or not to use the secure option (should usually be true)
     * @return NeetUrl for the "/binaryStore/binaryStoreID" endpoint
     */
    T binaryStore_id(String id, String contentType, boolean secure);

    /**
     * @param id the id of the archive to obtain
     * @param contentType the content type, usually "application/octet-stream"
     * @param secure whether or not to use the secure option (should usually be true)
     * @param extraInfo defines pagination in the form read;start;max_size_of_chunk
     * @return NeetUrl for the "/binaryStore/binaryStoreID" endpoint
     */
    T binaryStore_id(String id, String contentType, boolean secure, String extraInfo);
}
