/*
 * Defines the Assets table that holds one row per asset, keyed by a unique asset id. create builds
 * the base columns and update step Version_10 adds four more with ALTER TABLE, so the full layout
 * only exists after both run in that order. Its Columns names are shared with TableAssetUsers.
 */
package com.brarolix.android.connected.dao;

import android.database.sqlite.SQLiteDatabase;

class TableBooks extends SQLiteDatabaseTable<DatabaseUpdates.BooksUpdates> {

    static final String TABLE_BOOKS = "Assets";
    /**
     * Not every name here is created by this class: bookID and the two last accessed columns are
     * used by AssetUsers, and four are added by Version_10.
     */
    static class Columns {
        public static String assetType = "assetType";
        public static String assetCategory = "assetCategory";
        public static String assetName = "assetName";
        public static String assetFileExt = "assetFileExt";
        public static String assetFileSize = "assetFileSize";
        public static String assetPublishedDate = "assetPublishedDate";
        public static String assetId = "assetID";
        public static String assetMediaURL = "assetMediaURL";
        public static String assetTargetAudience = "assetTargetAudience";
        public static String assetSequence = "assetSequence";
        public static String bookID = "bookID";
        public static String assetLastAccessedDate = "assetLastAccessedDate";
        public static String assetLastAccessedPage = "assetLastAccessedPage";
        public static String assetDownloadType = "assetDownloadType";
        public static String assetTeachingLevel = "assetTeachingLevel";
        public static String assetThumbnailURL = "assetThumbnailURL";
        public static String assetMediaHash = "assetMediaHash";
    }

    @Override
    public void create(SQLiteDatabase database)
    {
        // assetId is UNIQUE, which SQLite needs for it to be the parent key of the AssetUsers
        // foreign key.
        String CREATE_TABLE_BOOKS = "CREATE TABLE IF NOT EXISTS " +
                TABLE_BOOKS +
                " ("+id+" INTEGER PRIMARY KEY, " +
                Columns.assetType + " TEXT, " +
                Columns.assetCategory + " TEXT, " +
                Columns.assetName + " TEXT, " +
                Columns.assetFileExt + " TEXT, " +
                Columns.assetFileSize + " NUMERIC, " +
                Columns.assetPublishedDate + " TEXT, " +
                Columns.assetId + " TEXT UNIQUE, " +
                Columns.assetMediaURL + " TEXT, " +
                Columns.assetTargetAudience + " TEXT, " +
                Columns.assetSequence + " NUMERIC" +
                ");";

        database.execSQL(CREATE_TABLE_BOOKS);
    }

    @Override
    public void update(SQLiteDatabase database, DatabaseUpdates.BooksUpdates updates) {
        // Both callers in DatabaseHelper run this right after create on a new table. SQLite
        // rejects ADD COLUMN for a column that already exists, so a second run on the same table
        // throws.
        if (updates == DatabaseUpdates.BooksUpdates.Version_10) {
            String BOOKS_UPGRADE_V10_V2 = "ALTER TABLE " +
                    TABLE_BOOKS +
                    " ADD COLUMN " +
                    Columns.assetDownloadType +
                    " TEXT";
            database.execSQL(BOOKS_UPGRADE_V10_V2);
            String BOOKS_UPGRADE_V10_V3 = "ALTER TABLE " +
                    TABLE_BOOKS +
                    " ADD COLUMN " +
                    Columns.assetTeachingLevel +
                    " TEXT";
            database.execSQL(BOOKS_UPGRADE_V10_V3);
            String BOOKS_UPGRADE_V10_V4 = "ALTER TABLE " +
                    TABLE_BOOKS +
                    " ADD COLUMN " +
                    Columns.assetThumbnailURL +
                    " TEXT";
            database.execSQL(BOOKS_UPGRADE_V10_V4);
            String BOOKS_UPGRADE_V10_V5 = "ALTER TABLE " +
                    TABLE_BOOKS +
                    " ADD COLUMN " +
                    Columns.assetMediaHash +
                    " TEXT";
            database.execSQL(BOOKS_UPGRADE_V10_V5);
        }

    }

    @Override
    public void drop(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS "+TABLE_BOOKS);
    }
}
