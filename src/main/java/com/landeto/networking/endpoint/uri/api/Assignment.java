package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

import java.text.SimpleDateFormat;

/**
 * Defines methods for the "/assignment" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Assignment<T> {

    /**
     * @param ids assignment identifiers--see available identifiers by using a call to /class or /student
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param start the start of the range to retrieve, or null
     * @param end the end of the range to retrieve, or null
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/assignment" endpoint
     */
    T assignment(String[] ids,
                 SimpleDateFormat dateformat,
                 String start,
                 String end,
                 ServiceConstants.ThumbnailSize thumbnailSize);

    /**
     * @param id an assignment identifier--see available identifiers by using a call to /class or /student
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/assignment/assignmentID" endpoint
     */
    T assignment_id(String id,
                    SimpleDateFormat dateformat,
                    ServiceConstants.ThumbnailSize thumbnailSize);
}
