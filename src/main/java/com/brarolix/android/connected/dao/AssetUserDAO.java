/*
 * Keeps the AssetUsers table, which links an asset id to a book id and a username and records when
 * that user last opened the asset and on which page. Access times are stored as milliseconds from
 * Date.getTime and read back as strings, and mostRecentAccessDate parses them to pick the latest.
 * updateUserAsset and insertUserAsset together form an upsert: each checks whether the row exists,
 * hands off to the other when that does not fit, and stamps the current time as the access date.
 * The other methods query by asset id, username or book id and quote values with sqlEscapeString.
 */
package com.brarolix.android.connected.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AssetUserDAO {

    private Context mContext;

    public AssetUserDAO(Context context) {
        mContext = context;
    }

// <editor-fold desc="Public Methods">

    /**
     * Can be thought of as an "upsert" because it will update the AssetUsers entry if it already exists for the given
     * userName/assetId pair, or inserts it if it's new
     */
    public long updateUserAsset(String assetId, String bookId, String userName) {
        Log.i(getClass(), "Update AssetUser with BookID: " + bookId + " AssetId: " + assetId + " User: " + userName);
        // The row is taken to exist when any entry matches the asset and user, a null userName
        // included.
        String selection = TableBooks.Columns.assetId + "=? AND " + TableAssetUsers.Columns.userName
                + (userName == null ? " IS NULL" : "=?");
        String[] selectionArgs = userName == null ? new String[]{assetId} : new String[]{assetId, userName};
        if (DatabaseUtils.queryNumEntries(DatabaseHelper.getDb(mContext), "AssetUsers", selection, selectionArgs) == 0) {
            Log.w(getClass(), "AssetUser does not exist, now inserting.");
            // insertUserAsset checks again by the stored date and hands control back here only
            // when a row exists, so there is no loop for one unchanged row.
            return insertUserAsset(assetId, bookId, userName);
        } else {
            // The update rewrites the asset id, book id and username with the given values and
            // stamps the current time. Rows are matched by asset and user only, so a different
            // bookId replaces the stored one.
            ContentValues values = new ContentValues();
            values.put(TableBooks.Columns.assetId, assetId);
            values.put(TableBooks.Columns.bookID, bookId);
            values.put(TableAssetUsers.Columns.userName, userName);
            Date date = new Date();
            values.put(TableBooks.Columns.assetLastAccessedDate, date.getTime());
            long result = DatabaseHelper.getDb(mContext).update("AssetUsers", values,
                    selection, selectionArgs);
            // Returns the number of rows updated, whereas the insert branch returns a row id or
            // -1.
            return result;
        }
    }

    /**
     * @return the most recent last accessed date of the asset over all users, or null if there is none
     */
    public String getLastAccessedDateForAssetId(String assetId) {
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor =
                db.query(true, "AssetUsers", new String[]{TableBooks.Columns.assetLastAccessedDate},
                        TableBooks.Columns.assetId + "=" + DatabaseUtils.sqlEscapeString(assetId),
                        null, null, null, null, null);
        // The cursor starts before the first row, so moveToNext alone visits every row. The
        // distinct query collapses equal dates, which does not change the maximum.
        List<String> dates = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetLastAccessedDate)));
            }
        }
        cursor.close();
        return mostRecentAccessDate(dates);
    }

    /**
     * Returns null without querying when userName is null, which lets insertUserAsset insert
     * directly for a null user. A date is returned only when exactly one distinct date exists for
     * the pair, so two rows with different dates give null.
     */
    public String getLastAccessedDateByUserAndAssetId(String assetId, String userName) {
        String assetLastAccessedDate = null;
        if (userName != null) {
            SQLiteDatabase db = DatabaseHelper.getDb(mContext);
            Cursor cursor =
                    db.query(true, "AssetUsers", new String[]{TableBooks.Columns.assetLastAccessedDate},
                            TableBooks.Columns.assetId + "=" + DatabaseUtils.sqlEscapeString(assetId)
                                    + " AND " + TableAssetUsers.Columns.userName + "=" + DatabaseUtils.sqlEscapeString(userName),
                            null, null, null, null, null);
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                assetLastAccessedDate = cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetLastAccessedDate));
            }
            cursor.close();
        }
        return assetLastAccessedDate;
    }

    /**
     * Writes only the page column of the rows matching this asset and user and returns how many
     * changed. With no such row it returns 0 and creates nothing.
     */
    public int setLastAccessedPageByUserAndAsset(CEdAsset asset, String userName) {
        ContentValues values = new ContentValues();
        values.put(TableBooks.Columns.assetLastAccessedPage, asset.getAssetLastAccessedPage());
        String lastAccessedPage = asset.getAssetLastAccessedPage();
        int rowsUpdated = DatabaseHelper.getDb(mContext).update("AssetUsers", values, TableBooks.Columns.assetId + "=? AND " + TableAssetUsers.Columns.userName + "=?",
                new String[]{asset.getAssetID(), userName});
        Log.d("Rows updated: " + rowsUpdated);
        Log.d("Last page: " + lastAccessedPage);
        return rowsUpdated;
    }

    /**
     * Returns an empty string when no single row matches. When one row does match, it returns the
     * stored column value, which may itself be null.
     */
    public String getLastAccessedPageByUserAndAssetId(String assetId, String userName) {
        String lastAccessedPage = "";
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor =
                db.query(true, "AssetUsers", new String[]{TableBooks.Columns.assetLastAccessedPage},
                        TableBooks.Columns.assetId + "=" + DatabaseUtils.sqlEscapeString(assetId)
                                + " AND " + TableAssetUsers.Columns.userName + "=" + DatabaseUtils.sqlEscapeString(userName),
                        null, null, null, null, null);
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            lastAccessedPage = cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetLastAccessedPage));
        }
        Log.d("Getting lastAccessedPage: " + lastAccessedPage);
        cursor.close();
        return lastAccessedPage;
    }

    /**
     * Sorts the asset's rows by access date in descending order and keeps only one, so the most
     * recent reader is returned. An asset with no rows gives null.
     */
    public String getLastUserByAssetId(String assetId) {
        String username = null;
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor =
                db.query(true, "AssetUsers", new String[]{TableAssetUsers.Columns.userName},
                        TableBooks.Columns.assetId + "=" + DatabaseUtils.sqlEscapeString(assetId),
                        null, null, null, TableBooks.Columns.assetLastAccessedDate + " DESC", "1");
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            username = cursor.getString(cursor.getColumnIndexOrThrow(TableAssetUsers.Columns.userName));
        }
        cursor.close();
        return username;
    }

    /**
     * This is a distinct query, so an asset linked to the user through several books appears once.
     */
    public List<String> getAssetsByUsername(String userName) {
        List<String> assetList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor =
                db.query(true, "AssetUsers", new String[]{TableBooks.Columns.assetId},
                        TableAssetUsers.Columns.userName + "=" + DatabaseUtils.sqlEscapeString(userName),
                        null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                assetList.add(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetId)));
            }
        }
        cursor.close();
        return assetList;
    }

    /**
     * Works like getAssetsByUsername, but narrowed to one book id.
     */
    public List<String> getAssetsByUsernameForBookId(String userName, String bookId) {
        List<String> assetList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor =
                db.query(true, "AssetUsers", new String[]{TableBooks.Columns.assetId},
                        TableAssetUsers.Columns.userName + "=" + DatabaseUtils.sqlEscapeString(userName) + " AND " +
                                TableBooks.Columns.bookID + "=" + DatabaseUtils.sqlEscapeString(bookId),
                        null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                assetList.add(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetId)));
            }
        }
        cursor.close();
        return assetList;
    }

    /**
     * @return a list of all assets and their associated user and last accessed date
     */
    public List<String> getAllAssets() {
        // Each entry joins id, username and date with single spaces. A null column appears as the
        // text null, so an entry can read a1 null 5000.
        List<String> allMatches = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        String[] columns = {
                TableBooks.Columns.assetId,
                TableAssetUsers.Columns.userName,
                TableBooks.Columns.assetLastAccessedDate
        };
        Cursor cursor =
                db.query(true,
                        "AssetUsers", columns,
                        null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                allMatches.add(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetId)) +
                        " " + cursor.getString(cursor.getColumnIndexOrThrow(TableAssetUsers.Columns.userName)) +
                        " " + cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetLastAccessedDate)));
            }
        }
        cursor.close();
        return allMatches;
    }

// </editor-fold>

// <editor-fold desc="Private Methods">

    /**
     * Returns the latest of the given millisecond timestamps, skipping unparsable ones; null if none is left.
     */
    private static String mostRecentAccessDate(List<String> dates) {
        // For the inputs 1000, abc and 2500, abc is logged and skipped, and 2500 is returned. A
        // null entry also throws NumberFormatException from Long.valueOf, so it is skipped the
        // same way.
        List<Long> sortedDates = new ArrayList<>();
        for (String date : dates) {
            try {
                sortedDates.add(Long.valueOf(date));
            } catch (NumberFormatException e) {
                Log.e("Date format error: " + e.getMessage());
            }
        }
        Collections.sort(sortedDates);
        if (sortedDates.size() > 0) {
            return sortedDates.get(sortedDates.size() - 1).toString();
        } else return null;
    }

    /**
     * Helper method for UpdateUserAsset to break out insert operations if there's no record
     */
    private long insertUserAsset(String assetId, String bookId, String userName) {
        Log.i(getClass(), "Inserting AssetUser with BookID: " + bookId + " AssetId: " + assetId + " User: " + userName);
        // Checks again for an existing row with a stored date. For a null user this lookup always
        // yields null, so the method goes straight to the insert.
        String lastAccessedDate = getLastAccessedDateByUserAndAssetId(assetId, userName);
        if (lastAccessedDate != null) {
            Log.w(getClass(), "AssetUser does exist, now updating.");
            return updateUserAsset(assetId, bookId, userName);
        } else {
            ContentValues values = new ContentValues();
            values.put(TableBooks.Columns.assetId, assetId);
            values.put(TableBooks.Columns.bookID, bookId);
            values.put(TableAssetUsers.Columns.userName, userName);
            Date date = new Date();
            values.put(TableBooks.Columns.assetLastAccessedDate, date.getTime());
            // Returns the new row id, or -1 when the insert fails.
            long result = DatabaseHelper.getDb(mContext).insert("AssetUsers", null, values);
            Log.e(getClass(), "lastAccessedDate was changed in INSERT!!");
            return result;
        }
    }

// </editor-fold>
}
