package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

/**
 * Defines methods for the "/class" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Klass<T> {

    /**
     * @param classID an array of class topic identifiers--obtain them by using a /classID call
     * @param includes an array of values that indicates data to retrieve
     * @return NeetUrl for the "/class" endpoint
     */
    T klass(String[] classID,
            String[] includes);

    /**
     * @param classID a class topic identifier--obtain one by using a /class call
     * @param includes an array of values that indicates data to retrieve
     * @return NeetUrl for the "/class/classID" endpoint
     */
    T klass_id(String classID,
               String[] includes);

    /**
     * @param classID a class topic identifier--obtain one by using a /class call
     * @param currentIncludes the reads to include for this week
     * @return NeetUrl for the "/class/classID/thisweek" endpoint
     */
    T klass_id_thisWeek(String classID,
                        ServiceConstants.ThisWeeksReads[] currentIncludes);
}
