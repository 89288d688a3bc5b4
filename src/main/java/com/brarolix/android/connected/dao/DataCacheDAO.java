/*
 * Caches web service responses in the RequestCache table, keyed by request URL and stored together
 * with the time each was saved. addRequestToCache inserts or overwrites the entry for a URL.
 * lookupCachedRequest returns an entry while it is no older than cacheDuration and deletes it once
 * it is older. Every method that touches the table is static synchronized, so the
 * select-then-write steps of one call never interleave with another call into this class.
 */
package com.brarolix.android.connected.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.util.Log;

/**
 * DAO for managing the cached web service requests
 *
 */
public class DataCacheDAO {

    private static final boolean cacheEnabled = true;

    // cache duration is 60 minutes
    private static final long cacheDuration = 3600000;

    /**
     * Both public cache calls start here, so they throw IllegalStateException whenever
     * isCachingEnabled returns false. clear does not make this check.
     */
    private static void throwIfCacheDisabled() {
        if (!isCachingEnabled()) {
            throw new IllegalStateException("cache is disabled");
        }
    }

    // <editor-fold desc="Public Methods">
    public static synchronized void addRequestToCache(String requestURL, String requestData) {
        throwIfCacheDisabled();
        // A null response is ignored, and any existing entry for the URL is kept.
        if (requestData == null) {
            return;
        }

        Cursor cursor = selectRequestInCache(requestURL);

        if (cursor.getCount() == 0) {
            insertRequestInCache(requestURL, requestData);
        } else {
            updateRequestInCache(requestURL, requestData);
        }
        cursor.close();

    }

    /**
     * @return either null or the request from the cache
     */
    public static synchronized String lookupCachedRequest(String requestURL) {
        throwIfCacheDisabled();
        String requestData = null;

        long currentTime = System.currentTimeMillis();
        Cursor cursor = selectRequestInCache(requestURL);

        // Only a single matching row counts, so zero rows gives null.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();

            // An entry stored at time t still hits at t + 3600000 ms, because the test is <=. One
            // millisecond later the entry is deleted and null is returned.
            if ((currentTime - Long.parseLong(cursor.getString(cursor
                    .getColumnIndex("requestTime")))) <= cacheDuration) {
                requestData = cursor.getString(cursor
                        .getColumnIndex("requestData"));
            } else {
                deleteRequestInCache(requestURL);
            }
        }
        cursor.close();
        return requestData;
    }

    public static synchronized void clear() {
        SQLiteDatabase db = DatabaseHelper.getDb(App.mAppContext);
        db.execSQL("DELETE FROM RequestCache");
    }

    // </editor-fold>

    // <editor-fold desc="Private Methods">
    private static synchronized Cursor selectRequestInCache(String requestURL) {
        String[] args = new String[]{requestURL};
        Cursor cursor = DatabaseHelper.getDb(App.mAppContext).rawQuery(
                "SELECT requestTime, requestData FROM RequestCache WHERE requestUrl = ?",
                args);
        return cursor;
    }

    private static synchronized void insertRequestInCache(String requestURL,
                                                          String requestData) {
        long currentTime = System.currentTimeMillis();
        // The VALUES list is positional, so the table's columns must be URL, time and data in that
        // order. Both strings are quoted with sqlEscapeString.
        String query = "INSERT INTO RequestCache VALUES("
                + DatabaseUtils.sqlEscapeString(requestURL) + "," + currentTime
                + "," + DatabaseUtils.sqlEscapeString(requestData) + ")";
        DatabaseHelper.getDb(App.mAppContext).execSQL(query);
    }

    private static synchronized void updateRequestInCache(String requestURL,
                                                          String requestData) {
        String query = "UPDATE RequestCache SET " + " requestTime="
                + System.currentTimeMillis() + ",requestData="
                + DatabaseUtils.sqlEscapeString(requestData) + " WHERE requestUrl="
                + DatabaseUtils.sqlEscapeString(requestURL);
        DatabaseHelper.getDb(App.mAppContext).execSQL(query);
        // The logged query contains the full response data.
        Log.i("UPDATE: " + query);
    }

    private static synchronized void deleteRequestInCache(String requestURL) {
        String[] args = new String[]{requestURL};
        DatabaseHelper.getDb(App.mAppContext).execSQL(
                "DELETE from RequestCache WHERE requestUrl = ?", args);
    }

    public static boolean isCachingEnabled() {
        return cacheEnabled;
    }
    // </editor-fold>

}
