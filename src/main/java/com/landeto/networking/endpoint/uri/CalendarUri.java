/*
 * Builds calendar URIs in two forms: a range query with optional start and end, or a single day as
 * a path segment. Both then add the same shared parameters through appendCalendarParams, so the
 * two forms filter the same way after their range or day.
 */
package com.landeto.networking.endpoint.uri;

import android.net.Uri;

import com.landeto.networking.Environment;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.api.Calendar;

import java.text.SimpleDateFormat;

public class CalendarUri extends UriGenerator implements Calendar<Uri> {
    CalendarUri(Environment env) {
        super(env, "calendar");
    }

    @Override
    public Uri calendar(String classID, String courseID, SimpleDateFormat dateformat, String start, String end, String[] feature, ServiceConstants.ContentArea[] contentAreas) {
        Uri.Builder builder = getBuilder();
        // start and end are each optional; when both are missing, no range is sent.
        if (isSet(start)) {
            builder.appendQueryParameter("start", start);
        }
        if (isSet(end)) {
            builder.appendQueryParameter("end", end);
        }
        // Shared parameters always come after start and end.
        appendCalendarParams(classID, courseID, dateformat, feature, contentAreas, builder);
        return builder.build();
    }

    /**
     * Rest passes the day as year, month and day; it becomes the path segment yyyy-mm-dd.
     */
    @Override
    public Uri calendar_date(String classID, String courseID, SimpleDateFormat dateformat, String yyyy, String mm, String dd, String[] feature, ServiceConstants.ContentArea[] contentAreas) {
        Uri.Builder builder = getBuilder();
        // The parts are joined exactly as passed, with no padding or checks, so an mm of "3" gives
        // a one-digit month in the segment.
        builder.appendPath(yyyy + "-" + mm + "-" + dd);
        appendCalendarParams(classID, courseID, dateformat, feature, contentAreas, builder);
        return builder.build();
    }

    /**
     * Adds, in this order, class, course, the date format, feature and contentAreas; the arrays
     * are joined by asCsv, and each optional value is sent only when isSet accepts it.
     */
    private void appendCalendarParams(String classID, String courseID, SimpleDateFormat dateformat, String[] feature, ServiceConstants.ContentArea[] contentAreas, Uri.Builder builder) {
        if (isSet(classID)) {
            // classID is sent under the key class and courseID under course.
            builder.appendQueryParameter("class", classID);
        }
        if (isSet(courseID)) {
            builder.appendQueryParameter("course", courseID);
        }
        appendDateFormat(dateformat, builder);
        if (isSet(feature)) {
            builder.appendQueryParameter("feature", asCsv(feature));
        }
        if (isSet(contentAreas)) {
            builder.appendQueryParameter("contentAreas", asCsv(contentAreas));
        }
    }
}
