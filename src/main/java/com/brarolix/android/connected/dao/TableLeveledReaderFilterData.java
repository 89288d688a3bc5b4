/*
 * Defines the LeveledReaderFilterData table of category and value text pairs that LeveledReaderDAO
 * writes and queries; it has no update steps.
 */
package com.brarolix.android.connected.dao;

import android.database.sqlite.SQLiteDatabase;

class TableLeveledReaderFilterData
        extends SQLiteDatabaseTable<DatabaseUpdates.LeveledReaderFilterDataUpdates>
{
    static final String TABLE_LEVELED_READER_FILTER_DATA = "LeveledReaderFilterData";
    static class Columns {
        public static String leveledReaderFilterCategory = "category";
        public static String leveledReaderFilterValue = "value";
    }

    @Override
    public void create(SQLiteDatabase database) {
        // Values are not unique, so repeated inserts for a category add repeated rows; only
        // purging the table clears them.
        String CREATE_TABLE_LEVELED_READER_FILTER_DATA ="CREATE TABLE IF NOT EXISTS " +
                TABLE_LEVELED_READER_FILTER_DATA +
                " ("+id+" INTEGER PRIMARY KEY, " +
                Columns.leveledReaderFilterCategory +
                " TEXT, " +
                Columns.leveledReaderFilterValue +
                " TEXT" +
                ");";

        database.execSQL(CREATE_TABLE_LEVELED_READER_FILTER_DATA);
    }

    @Override
    public void update(SQLiteDatabase database, DatabaseUpdates.LeveledReaderFilterDataUpdates updates) {

    }

    @Override
    public void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS "+ TABLE_LEVELED_READER_FILTER_DATA);
    }

}
