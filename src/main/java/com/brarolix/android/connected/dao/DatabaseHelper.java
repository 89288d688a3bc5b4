/*
 * Owns the app's one SQLite connection: a lazily built SQLiteOpenHelper singleton and a shared
 * writable database handed out by getDb, which reopens it whenever it is missing or closed and
 * turns on foreign-key enforcement. On a fresh install onCreate builds four tables through the
 * Table classes and then applies the BooksUpdates and AssetUsersUpdates steps, so new and upgraded
 * schemas end up the same. onUpgrade walks version steps in order, rebuilding three tables when
 * coming from 11 or older and adding the request cache at 12. Both paths also start a
 * RecreateDBAsyncTask.
 */
package com.brarolix.android.connected.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.async.asset.RecreateDBAsyncTask;
import com.brarolix.android.connected.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ConnecteEd";
    private static final int DATABASE_VERSION = 13;
    private static final String LOG_TAG = "DatabaseHelper";

    //singleton instance of database helper
    private static DatabaseHelper mInstance;
    //singleton instance of the writable database
    private static SQLiteDatabase mDb;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first context passed is kept by the helper; contexts passed on later calls are ignored
     * once the instance exists.
     */
    private static synchronized DatabaseHelper getHelper(Context context) {
        if (mInstance == null)
            mInstance = new DatabaseHelper(context);
        return mInstance;
    }

    /**
     * Callers in this package reach the database only through here. A closed or missing handle is
     * reopened, so code that closed mDb gets a fresh one on its next call.
     */
    static synchronized SQLiteDatabase getDb(Context context) {
        if (mInstance == null || mDb == null || !mDb.isOpen()) {
            getHelper(context).open();
        }
        return mDb;
    }

    private synchronized void open()  {
        // do this only if the db is not open yet
        if (mDb == null || !mDb.isOpen()) {
            Log.i(this.getClass(), "opening writeable database");
            mDb = getWritableDatabase();
            mDb.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // This query only logs the SQLite library version; it has no effect on the schema.
        Cursor cursor = database.rawQuery("select sqlite_version() AS sqlite_version", null);

        while (cursor.moveToNext()) {
            Log.d("SQLite version: " + cursor.getString(0));
        }

        Log.i(this.getClass(), "DatabaseHelper - onCreate()");
        database.setVersion(DATABASE_VERSION);
        Log.i(this.getClass(), "Database version is: " + database.getVersion());
        // Tables are built before the async task starts, so it finds them in place.
        initTables(database);
        recreateDb();
    }

    private static void initTables(SQLiteDatabase database) {
        TableBooks mBookTableInstance = new TableBooks();
        TableAssetUsers mUserAssetTableInstance = new TableAssetUsers();
        TableLeveledReaderFilterData mTableLeveledReaderFilterDataInstance = new TableLeveledReaderFilterData();
        TableRequestCache mTableRequestCache = new TableRequestCache();

        mBookTableInstance.create(database);
        mUserAssetTableInstance.create(database);
        mTableLeveledReaderFilterDataInstance.create(database);
        mTableRequestCache.create(database);

        // Applying the update steps right after create gives a fresh install the same columns,
        // foreign key and index that upgraded installs get. The AssetUsers table is new and empty
        // here, so its copy step moves no rows.
        mBookTableInstance.update(database, DatabaseUpdates.BooksUpdates.Version_10);
        mUserAssetTableInstance.update(database, DatabaseUpdates.AssetUsersUpdates.Version_11);
    }

    private static void recreateDb() {
        new RecreateDBAsyncTask(App.getContext()).execute();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(LOG_TAG, "Database is being upgraded from " + oldVersion + " to " + newVersion);
        // Steps are chained by moving oldVersion forward. From 11 to 13 this block sets 12, the
        // next sets 13, which matches newVersion; from 12 only the next block runs.
        if (oldVersion <= 11) {
            TableBooks mBookTableInstance = new TableBooks();
            TableAssetUsers mUserAssetTableInstance = new TableAssetUsers();
            TableLeveledReaderFilterData mTableLeveledReaderFilterDataInstance = new TableLeveledReaderFilterData();

            // AssetUsers references Assets through a foreign key, so the child table is dropped
            // before its parent.
            mUserAssetTableInstance.drop(database);
            mBookTableInstance.drop(database);
            mTableLeveledReaderFilterDataInstance.drop(database);

            mBookTableInstance.create(database);
            mUserAssetTableInstance.create(database);
            mTableLeveledReaderFilterDataInstance.create(database);

            mBookTableInstance.update(database, DatabaseUpdates.BooksUpdates.Version_10);
            mUserAssetTableInstance.update(database, DatabaseUpdates.AssetUsersUpdates.Version_11);

            recreateDb();
            oldVersion = 12;
        }
        if (oldVersion == 12) {
            TableRequestCache mTableRequestCache = new TableRequestCache();
            mTableRequestCache.create(database);
            oldVersion = 13;
        }

        // Reached with a mismatch only when oldVersion was not caught by a step above, for example
        // a version newer than 13.
        if (oldVersion != newVersion) {
            Log.e(LOG_TAG, "Error updating db!");
        }
    }
}
