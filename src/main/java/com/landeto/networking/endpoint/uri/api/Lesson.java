package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/lesson" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Lesson<T> {

    /**
     * @param courseIDs an array of course identifiers--obtain them by using a call to /classID or /course
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/lesson" endpoint
     */
    T lesson(String[] courseIDs,
             ServiceConstants.ThumbnailSize thumbnailSize);

    /**
     * @param courseID a lesson identifier--obtain them by using a call to /classID or /course
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/lesson/lessonID" endpoint
     */
    T lesson_id(String courseID,
                ServiceConstants.ThumbnailSize thumbnailSize);
}
