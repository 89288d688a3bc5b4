package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/syllabus" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Syllabus<T> {

    /**
     * @return NeetUrl for the "/syllabus" endpoint with no options
     */
    T syllabus();

    /**
     * @param id a syllabus identifier--Use the appropriate element from /courseResources
     * @param includes an array of values that can be "lesson" or "segments"
     * @return NeetUrl for the "/syllabus/syllabusID" endpoint
     */
    T syllabus_id(String id, ServiceConstants.SyllabusIncludes[] includes);

}
