/*
 * Base for SQLite table classes, sharing the id column name and the drop statement prefix.
 */
package com.brarolix.android.connected.dao;

import android.database.sqlite.SQLiteDatabase;

abstract class SQLiteDatabaseTable<Update extends DatabaseUpdates.AvailableUpdates>
        implements Table <SQLiteDatabase, Update>
{

    static final String id = "id";
    static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
}
