/*
 * Wraps android.util.Log with three overloads for each of the i, w, e and d levels. One overload
 * tags the entry with the source class's simple name, one uses the default tag "ConnectED", and
 * one takes a tag string. Every overload checks isLoggingEnabled first and replaces a null message
 * with "<<null>>" before passing it on. isLoggingEnabled returns false, so every call here returns
 * without writing anything, and logHttpHeaders goes through the same gated i overload.
 */
package com.brarolix.android.connected.util;

import org.apache.http.Header;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * This class is to provide ConnectED specific logging.
 */
public final class Log {
    /**
     * default tag for messages logged without a source
     */
    private static String logTag = "ConnectED";

    private Log() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }

    /**
     * The tag is source.getSimpleName(), which is an empty string for anonymous classes.
     */
    public static void i(Class<?> source, String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.i(source.getSimpleName(), msg);
        }
    }

    public static void i(String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.i(logTag, msg);
        }
    }

    public static void i(String source, String msg) {
        if (isLoggingEnabled()) {
            android.util.Log.i(source, makeSafeNull(msg));
        }
    }

    public static void w(Class<?> source, String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.w(source.getSimpleName(), msg);
        }
    }

    public static void w(String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.w(logTag, msg);
        }
    }

    public static void w(String source, String msg) {
        if (isLoggingEnabled()) {
            android.util.Log.w(source, makeSafeNull(msg));
        }
    }

    public static void e(Class<?> source, String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.e(source.getSimpleName(), msg);
        }
    }

    public static void e(String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.e(logTag, msg);
        }
    }

    public static void e(String source, String msg) {
        if (isLoggingEnabled()) {
            android.util.Log.e(source, makeSafeNull(msg));
        }
    }

    

    public static void d(Class<?> source, String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.d(source.getSimpleName(), msg);
        }
    }

    public static void d(String msg) {
        if (isLoggingEnabled()) {
            msg = makeSafeNull(msg);
            android.util.Log.d(logTag, msg);
        }
    }

    public static void d(String source, String msg) {
        if (isLoggingEnabled()) {
            android.util.Log.d(source, makeSafeNull(msg));
        }
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The one switch read by every logging method in this class; its constant false turns all of
     * them into no-ops.
     */
    public static boolean isLoggingEnabled() {
        return false;
    }

    /**
     * Example: makeSafeNull(null) returns "<<null>>", while any non-null message, including "",
     * passes through unchanged.
     */
    private static String makeSafeNull(String msg) {
        if (null == msg) {
            msg = "<<null>>";
        }
        return msg;
    }

    /**
     * Logs the method name, then the status line for a response or the request line for a URI
     * request, then one "name : value" line per header in the message's order. Other HttpMessage
     * types skip the status or request line.
     */
    public static void logHttpHeaders(String methodName, HttpMessage message) {
        Log.i(getLogTag(), methodName + ": ");

        if (message instanceof HttpResponse) {
            HttpResponse resp = (HttpResponse) message;
            Log.i(getLogTag(), "" + resp.getStatusLine());
        } else if (message instanceof HttpUriRequest) {
            HttpUriRequest req = (HttpUriRequest) message;
            Log.i(getLogTag(), "" + req.getRequestLine());
        }

        for (Header header : message.getAllHeaders()) {

            Log.i(getLogTag(), header.getName() + " : " + header.getValue());
        }
    }
}
