package com.landeto.networking.endpoint.uri.api;

import com.landeto.networking.ServiceConstants;

import java.text.SimpleDateFormat;

/**
 * Defines methods for the "/calendar" endpoint.
 *
 * @param <T> the type to return for the NeetUrl methods
 *
 */
public interface Calendar<T> {

    /**
     * @param classID a class topic identifier--obtain one by using a /class or /classID call
     * @param courseID a course identifier
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param start the start of the range to retrieve, or null
     * @param end the end of the range to retrieve, or null
     * @param feature option to restrict to a specific feature, or all features
     * @param contentAreas a list of eContent areas to return items for
     * @return NeetUrl for the "/calendar" endpoint
     */
    T calendar(String classID,
               String courseID,
               SimpleDateFormat dateformat,
               String start,
               String end,
               String[] feature,
               ServiceConstants.ContentArea[] contentAreas);

    /**
     * @param classID a class topic identifier--obtain one by using a /class or /classID call
     * @param courseID a course identifier
     * @param dateformat a SimpleDateFormat, or null for the default (yyyy-MM-dd)
     * @param start the start of the range to retrieve, or null
     * @param end the end of the range to retrieve, or null
     * @param current bool to indicate whether to retrieve the current week's data only
     * @param feature option to restrict to a specific feature, or all features
     * @param contentAreas a list of eContent areas to return items for
     * @return NeetUrl for the "/calendar/date" endpoint
     */
    T calendar_date(String classID,
                    String courseID,
                    SimpleDateFormat dateformat,
                    String start,
                    String end,
                    String current,
                    String[] feature,
                    ServiceConstants.ContentArea[] contentAreas);
}
