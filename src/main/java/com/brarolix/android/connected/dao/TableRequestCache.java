/*
 * Defines the RequestCache table holding a request time and data for each request URL;
 * DatabaseHelper creates it on install and when upgrading from version 12.
 */
package com.brarolix.android.connected.dao;

import android.database.sqlite.SQLiteDatabase;

class TableRequestCache
    extends SQLiteDatabaseTable<DatabaseUpdates.RequestCacheUpdates>
{
    static final String TABLE_REQUEST_CACHE = "RequestCache";
    static class Columns {
        public static final String requestUrl = "requestUrl";
        public static final String requestTime = "requestTime";
        public static final String requestData = "requestData";
    }

    @Override
    public void create(SQLiteDatabase database) {
        String CREATE_TABLE_REQUEST_CACHE = "CREATE TABLE IF NOT EXISTS " +
                TABLE_REQUEST_CACHE +
                " (" +
                Columns.requestUrl + " TEXT" + " PRIMARY KEY, " +
                Columns.requestTime + " TEXT, " +
                Columns.requestData + " TEXT" +
                ")";

        database.execSQL(CREATE_TABLE_REQUEST_CACHE);
    }

    @Override
    public void update(SQLiteDatabase database, DatabaseUpdates.RequestCacheUpdates updates) {

    }

    @Override
    public void drop(SQLiteDatabase database) {

    }
}
