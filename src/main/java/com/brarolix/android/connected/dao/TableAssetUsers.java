/*
 * Defines the AssetUsers table linking a user name to an asset and book, with its last accessed
 * date. create builds the base five-column form; update step Version_11 rebuilds it with a last
 * accessed page column, a foreign key to the Assets table and an index, copying existing rows
 * through a temporary table. DatabaseHelper runs create and then the update when building or
 * rebuilding the schema.
 */
package com.brarolix.android.connected.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarolix.android.connected.util.Log;

class TableAssetUsers extends SQLiteDatabaseTable<DatabaseUpdates.AssetUsersUpdates> {

    static final String TABLE_ASSET_USERS = "AssetUsers";
    static class Columns {
        public static String userName = "userName";
        /**
         * These names are taken from TableBooks so the shared columns and the foreign key stay
         * spelled the same in both tables.
         */
        public static String assetId = TableBooks.Columns.assetId;
        public static String bookID = TableBooks.Columns.bookID;
    }

    @Override
    public void create(SQLiteDatabase database)
    {
        // This five-column layout is what the Version_11 copy reads by position, so its column
        // order must stay in step with that insert.
        String CREATE_TABLE_ASSET_USERS ="CREATE TABLE IF NOT EXISTS " +
                TABLE_ASSET_USERS +
                " ("+id+" INTEGER PRIMARY KEY, " +
                Columns.userName + " TEXT, " +
                Columns.assetId + " TEXT, " +
                Columns.bookID + " TEXT," +
                TableBooks.Columns.assetLastAccessedDate + " TEXT" +
                ");";

        database.execSQL(CREATE_TABLE_ASSET_USERS);
    }

    @Override
    public void update(SQLiteDatabase database, DatabaseUpdates.AssetUsersUpdates updates) {
        // SQLite cannot add a foreign key to an existing table, so the table is rebuilt: copy rows
        // to a temp table, drop, recreate with the new layout, copy back, drop the temp table.
        if (updates == DatabaseUpdates.AssetUsersUpdates.Version_11) {

            String COPY_INTO_TABLE_ASSET_TEMP = "CREATE TABLE " +
                    AssetUsersTemp.TABLE_ASSET_USERS_TEMP +
                    " AS " + "SELECT * FROM " + TABLE_ASSET_USERS;

            String CREATE_TABLE_ASSET_USERS = "CREATE TABLE IF NOT EXISTS " +
                    TABLE_ASSET_USERS +
                    " ("+id+" INTEGER PRIMARY KEY, " +
                    Columns.userName +
                    " TEXT, " +
                    Columns.assetId +
                    " TEXT, " +
                    Columns.bookID +
                    " TEXT, " +
                    TableBooks.Columns.assetLastAccessedDate +
                    " TEXT," +
                    TableBooks.Columns.assetLastAccessedPage +
                    " TEXT" +
                    "," +
                    "FOREIGN KEY(" + Columns.assetId + ") REFERENCES " +
                    TableBooks.TABLE_BOOKS + "(" + Columns.assetId + ") ON DELETE CASCADE)";

            // SQLite matches column names without regard to case, so assetId here names the
            // assetID column.
            String CREATE_ASSET_ID_IDX = "CREATE INDEX asset_id_idx ON " + TABLE_ASSET_USERS + "(assetId)";

            String TABLE_ASSET_USERS_TEMP_QUERY = "SELECT * FROM " + AssetUsersTemp.TABLE_ASSET_USERS_TEMP + ";";

            Log.i("updateTableAssetUsersV11()");
            // Clearing a temp table left from an earlier run lets the CREATE TABLE AS below
            // succeed.
            database.execSQL("DROP TABLE IF EXISTS " + AssetUsersTemp.TABLE_ASSET_USERS_TEMP);
            database.execSQL(COPY_INTO_TABLE_ASSET_TEMP);
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_ASSET_USERS);
            database.execSQL(CREATE_TABLE_ASSET_USERS);
            database.execSQL(CREATE_ASSET_ID_IDX);

            Cursor cs = database.rawQuery(TABLE_ASSET_USERS_TEMP_QUERY, null);
            if (cs.getCount() > 0) {
                cs.moveToFirst();
                while (!cs.isAfterLast()) {
                    String INSERT_INTO_ASSET_USERS = "INSERT INTO " +
                            TABLE_ASSET_USERS + " VALUES (" +
                            "?" + // id
                            ",?" +  // userName
                            ",?" +  // assetId
                            ",?" +  // bookID
                            ",?" +  // assetLastAccessedDate
                            "," + "null" + ")";  // assetLastAccessedPage

                    // Columns 0 to 4 of the temp table map by position to id, userName, assetId,
                    // bookID and assetLastAccessedDate; the new page column starts null for every
                    // copied row.
                    database.execSQL(INSERT_INTO_ASSET_USERS, new Object[]{
                            cs.getInt(0), cs.getString(1), cs.getString(2), cs.getString(3), cs.getString(4)});
                    Log.i("QUERY: " + INSERT_INTO_ASSET_USERS);
                    cs.moveToNext();
                }
            }

            database.execSQL("DROP TABLE IF EXISTS " + AssetUsersTemp.TABLE_ASSET_USERS_TEMP);
        }
    }

    @Override
    public void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_ASSET_USERS);
    }

    static class AssetUsersTemp
    {
        public static final String TABLE_ASSET_USERS_TEMP = "AssetUsersTemp";
    }
}
