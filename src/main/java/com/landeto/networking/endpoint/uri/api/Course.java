package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/course" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Course<T> {

    /**
     * @return NeetUrl for the "/course" endpoint with no options
     */
    T course();

    /**
     * @param id a course identifier--get registered courses with /courseKeys Service
     * @param includes an array of the values "CONTENT", "CONTENTAREAS" or "FEATURES"
     * @return NeetUrl for the "/course/courseID" endpoint
     */
    T course_id(String id,
                ServiceConstants.CourseIncludes[] includes);
}
