package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * Defines methods for the "/studentTask" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface StudentTask<T> {

    /**
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param pageNum the page number to retrieve
     * @param pageSize the page size to retrieve
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @param filter a filter value (null for none)
     * @param contentAreas an array of ServiceConstants.ContentArea values or null for no filtering
     * @return NeetUrl for the "/studentTask" endpoint
     */
    T studentTask(SimpleDateFormat dateformat,
                  int pageNum,
                  int pageSize,
                  ServiceConstants.ThumbnailSize thumbnailSize,
                  ServiceConstants.StudentTaskFilter filter,
                  ServiceConstants.ContentArea[] contentAreas);

    /**
     * @param id a student task identifier
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param thumbnailSize a ServiceConstants.ThumbnailSize, or null for the default
     * @return NeetUrl for the "/studentTask/studentTaskID" endpoint
     */
    T studentTask_id(String id,
                     SimpleDateFormat dateformat,
                     ServiceConstants.ThumbnailSize thumbnailSize);

    /**
     * @param id a student task identifier
     * @param submissionJSON the values to be posted
     * @return NeetUrl for the "/studentTask/studentTaskID/submission" endpoint
     */
    T studentTask_id_submission(String id, JSONObject submissionJSON);

    /**
     * @param id a student task identifier
     * @param textJSON the values to be posted
     * @return NeetUrl for the "/studentTask/studentTaskID/text" endpoint
     */
    T studentTask_id_text(String id, JSONObject textJSON);
}
