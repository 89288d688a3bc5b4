/*
 * Classifies HTTP status codes, given directly or read from a RestResponse, into bands. Each band
 * test is a single inclusive inRange check bounded by named codes rather than whole hundreds. 401
 * is tested by equality, and a separate sentinel value marks a response served from cache. The
 * RestResponse overloads only read getHttpResponseCode and delegate to the int versions.
 */
package com.brarolix.android.connected.util;

import com.brarolix.android.connected.networking.RestResponse;

/**
 * Utility methods for classifying HTTP response codes.
 */
public final class HttpUtil {
    /**
     * The bands stop at the highest named code: 1XX is 100–102, 2XX is 200–207, 3XX is 300–307,
     * 4XX is 400–424 and 5XX is 500–507. A code such as 208 or 308 therefore matches no band.
     */
    private static final int HTTP_CONTINUE = 100;
    private static final int HTTP_PROCESSING = 102;

    private static final int HTTP_OK = 200;
    private static final int HTTP_MULTI_STATUS = 207;

    private static final int HTTP_MULTIPLE_CHOICES = 300;
    private static final int HTTP_TEMPORARY_REDIRECT = 307;

    private static final int HTTP_BAD_REQUEST = 400;
    private static final int HTTP_FAILED_DEPENDENCY = 424;

    /**
     * 401 also lies inside the 4XX band, so a 401 response makes both httpCodeWas4XX and
     * httpCodeWas401 true.
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    private static final int HTTP_INTERNAL_SERVER_ERROR = 500;
    private static final int HTTP_INSUFFICIENT_STORAGE = 507;

    private HttpUtil() {

    }

    public static boolean httpCodeWas1XX(RestResponse restResponse) {
        return httpCodeWas1XX(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas1XX(int httpCode) {
        boolean codeWas1XX = false;

        if (inRange(httpCode, HTTP_CONTINUE, HTTP_PROCESSING)) {
            codeWas1XX = true;
        }

        return codeWas1XX;
    }

    public static boolean httpCodeWas2XX(RestResponse restResponse) {
        return httpCodeWas2XX(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas2XX(int httpCode) {
        boolean codeWas2XX = false;
        if (inRange(httpCode, HTTP_OK, HTTP_MULTI_STATUS)) {
            codeWas2XX = true;
        }
        return codeWas2XX;
    }

    public static boolean httpCodeWas2XXorCached(RestResponse restResponse) {
        return httpCodeWas2XX(restResponse) || httpCodeWasCached(restResponse);
    }

    /**
     * Accepts either a 200–207 status or the cache sentinel, so a response served from cache
     * counts as a success.
     */
    public static boolean httpCodeWas2XXorCached(int retval) {
        return httpCodeWas2XX(retval) || httpCodeWasCached(retval);
    }
    
    public static boolean httpCodeWasCached(RestResponse restResponse) {
        return httpCodeWasCached(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas3XX(RestResponse restResponse) {
        return httpCodeWas3XX(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas3XX(int httpCode) {
        boolean codeWas3XX = false;

        if (inRange(httpCode, HTTP_MULTIPLE_CHOICES, HTTP_TEMPORARY_REDIRECT)) {
            codeWas3XX = true;
        }

        return codeWas3XX;
    }

    public static boolean httpCodeWas4XX(RestResponse restResponse) {
        return httpCodeWas4XX(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas4XX(int httpCode) {
        boolean codeWas4XX = false;

        if (inRange(httpCode, HTTP_BAD_REQUEST, HTTP_FAILED_DEPENDENCY)) {
            codeWas4XX = true;
        }

        return codeWas4XX;
    }

    public static boolean httpCodeWas401(RestResponse restResponse) {
        return httpCodeWas401(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas5XX(RestResponse restResponse) {
        return httpCodeWas5XX(restResponse.getHttpResponseCode());
    }

    public static boolean httpCodeWas5XX(int httpCode) {
        boolean codeWas5XX = false;

        if (inRange(httpCode, HTTP_INTERNAL_SERVER_ERROR, HTTP_INSUFFICIENT_STORAGE)) {
            codeWas5XX = true;
        }

        return codeWas5XX;
    }

    /**
     * Both bounds are inclusive: inRange(207, 200, 207) is true and inRange(208, 200, 207) is
     * false.
     */
    private static boolean inRange(int httpCode, int min, int max) {
        return httpCode >= min && httpCode <= max;
    }

    public static boolean httpCodeWas401(int httpCode) {
        return httpCode == HTTP_UNAUTHORIZED;
    }

    // Cached responses carry this special code instead of a real HTTP status.
    public static boolean httpCodeWasCached(int httpCode) {
        // This value lies below every status band, so a cached response never also counts as 1XX
        // through 5XX.
        return httpCode == -32768;
    }
}
