/*
 * Reads and writes rows of the local Assets table as CEdAsset objects, and every call gets its
 * database from DatabaseHelper.getDb. Query methods run SQL against Assets and pass the cursor to
 * getAssetsForCursor, which maps each row to a CEdAsset. The ids a user may reach come from
 * AssetUserDAO, and getIdsOfAssetList joins them into a quoted, comma-separated IN list.
 * insertAsset and updateAsset each look up the asset id first and hand off to the other when the
 * row's existence does not fit, so either can be called for any asset. Update checks compare a
 * given asset with its stored copy, by media hash when it has one and otherwise by published date.
 */
package com.brarolix.android.connected.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Asset data access object
 *
 */
public class AssetDAO {

    /**
     * Projection for getAllAssets and getAssetByAssetId. It must name every column that
     * getAssetsForCursor reads, because a missing column makes getColumnIndexOrThrow throw, and
     * that method catches the exception and returns an empty list.
     */
    private final String[] ASSET_FIELDS = new String[]{
            TableBooks.Columns.assetName,
            TableBooks.Columns.assetMediaURL,
            TableBooks.Columns.assetMediaHash,
            TableBooks.Columns.assetType,
            TableBooks.Columns.assetId,
            TableBooks.Columns.assetSequence,
            TableBooks.Columns.assetCategory,
            TableBooks.Columns.assetFileExt,
            TableBooks.Columns.assetFileSize,
            TableBooks.Columns.assetTargetAudience,
            TableBooks.Columns.assetPublishedDate,
            TableBooks.Columns.assetTeachingLevel,
            TableBooks.Columns.assetThumbnailURL,
            TableBooks.Columns.assetDownloadType
    };

    /**
     * Used only to reach the database through DatabaseHelper.getDb and to build AssetUserDAO
     * instances.
     */
    private Context mContext;

    public AssetDAO(Context context) {
        mContext = context;
    }

    public List<CEdAsset> getAllAssets() {
        List<CEdAsset> assetList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        String table = "Assets";
        // This is a distinct query over all rows, so rows that are identical in every projected
        // column come back once.
        Cursor cursor = db.query(true, table,
                ASSET_FIELDS,
                null,
                null, null, null, null, null);
        assetList = getAssetsForCursor(cursor);
        cursor.close();
        return assetList;
    }

    protected List<CEdAsset> getDownloadedLrAssetsByUsername(String username) {
        List<CEdAsset> assetList = new ArrayList<>();
        List<String> accessableAssets = new AssetUserDAO(mContext).getAssetsByUsername(username);
        // The ids come back already quoted and joined, so ids a1 and b2 become 'a1','b2'. With no
        // ids the IN list is empty, which SQLite accepts and which matches no row.
        String assetList2 = getIdsOfAssetList(accessableAssets);
        Cursor assetListCursor = DatabaseHelper.getDb(mContext)
                .rawQuery("SELECT * FROM Assets",
                        null);
        if (assetListCursor.getCount() > 0) {
            assetList = getAssetsForCursor(assetListCursor);
        }
        assetListCursor.close();
        // Keeps rows whose id is in the user's list and whose category or type marks a leveled
        // reader. The two strings in args are bound to the two placeholders in order.
        String selectQuery = "SELECT * FROM Assets WHERE " +
                TableBooks.Columns.assetId + " IN (" + assetList2 + ") AND " +
                "(" + TableBooks.Columns.assetCategory + "=? OR " +
                TableBooks.Columns.assetType + "=?)";
        String[] args = new String[]{"Leveled Reader", "LVL_RDR"};
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor = db.rawQuery(selectQuery, args);
        assetList = getAssetsForCursor(cursor);
        cursor.close();
        return assetList;
    }

    /**
     * Returns the stored asset only when the distinct query yields exactly one row. No match gives
     * null, and so do several distinct rows sharing the id. The id is quoted with sqlEscapeString
     * before it is joined into the selection.
     */
    public CEdAsset getAssetByAssetId(String assetId) {
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        Cursor cursor = db.query(true, "Assets",
                ASSET_FIELDS,
                TableBooks.Columns.assetId + "=" + DatabaseUtils.sqlEscapeString(assetId), null, null, null, null, null);

        List<CEdAsset> book = getAssetsForCursor(cursor);
        cursor.close();
        if (book.size() == 1) {
            return book.get(0);
        }
        return null;
    }

    public boolean assetShouldUpdate(CEdAsset asset) {
        boolean result;
        // use the asset hash when available, otherwise fall back to the published date
        if (asset.hasMediaHash()) {
            result = this.isNewerAssetAvailableByAssetHash(asset);
        } else {
            result = this.isNewerAssetAvailableByPubDate(asset);
        }
        return result;
    }

    /**
     * Deletes every row with the id and returns how many were removed, which is 0 when none
     * matched. The log is written at error level even on success.
     */
    public int deleteAsset(String assetId) {
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        int rows = db.delete("Assets", TableBooks.Columns.assetId + "=?", new String[]{assetId});
        Log.e("Deleting asset: " + assetId + " modified " + rows + " rows");
        return rows;
    }

    /**
     * Returns true only when the given asset has a hash, a stored copy exists, and the two hashes
     * differ by String.equals. A missing stored copy gives false here, whereas the date check
     * returns true in that case.
     */
    public boolean isNewerAssetAvailableByAssetHash(CEdAsset asset) {
        CEdAsset localAsset = this.getAssetByAssetId(asset.getAssetID());
        boolean result = false;
        if (asset.getAssetMediaHash() != null && localAsset != null) {
            Log.d(getClass(), "Bookbag asset hash: " + asset.getAssetMediaHash());
            Log.d(getClass(), "Local asset hash: " + localAsset.getAssetMediaHash());
            result = !asset.getAssetMediaHash().equals(localAsset.getAssetMediaHash());
        }
        Log.i(getClass(), "Should update? " + result);
        return result;
    }

    public boolean isNewerAssetAvailableByPubDate(CEdAsset asset) {
        boolean shouldUpdateAsset = false;
        String bookbagPubDate = asset.getAssetPublishedDate();
        CEdAsset localAsset = this.getAssetByAssetId(asset.getAssetID());
        // No stored copy means an update is reported as needed.
        if (localAsset == null) {
            Log.e(getClass(), "Failed to serialize asset with id: " + asset.getAssetID());
            shouldUpdateAsset = true;
        } else if (localAsset.getAssetPublishedDate() != null) {
            String localPubDate = localAsset.getAssetPublishedDate();
            // Both dates must be in month/day/year form. A string that fails to parse, or a null
            // given date, is caught below and leaves the result false.
            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            try {
                Date localDate = formatter.parse(localPubDate);
                Date serverDate = formatter.parse(bookbagPubDate);
                Log.i(getClass(), "Local asset pub date: " + localDate.toString() +
                        "\nBookbag pub date: " + serverDate.toString());
                // True only when the given date is strictly later, so equal dates give false.
                shouldUpdateAsset = serverDate.after(localDate);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        Log.i(getClass(), "Published date indicates that this asset " +
                (shouldUpdateAsset ? "should" : "shouldn't") + " update");

        return shouldUpdateAsset;
    }

    /**
     * Inserts a single asset in the Assets table or update asset if it already exists
     *
     * @param asset The asset to add
     * @return the row id of the created record (-1 on failure), or the number of updated rows
     */
    public long insertAsset(CEdAsset asset) {
        long result = 0;
        // An existing row routes to updateAsset, whose own lookup then finds the row and updates
        // it in place. In that case the return value is the updated row count, not a row id.
        CEdAsset checkAsset = getAssetByAssetId(asset.getAssetID());
        if (checkAsset != null) {
            result = updateAsset(asset);
            return result;
        }

        Log.i(getClass(), "Inserting asset: " + asset.getAssetName());
        ContentValues values = setCommonAssetContentValues(mContext, asset);

        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        result = DatabaseHelper.getDb(mContext)
                .insert("Assets", null, values);
        return result;
    }

    /**
     * Builds the content values of an asset; download type, teaching level and media hash
     * are only included for database version 10 or newer
     *
     * @param context required to access the database object
     * @param asset   required with a set of attribute to be inserted into table Asset
     * @return a content value set of attribute
     */
    private static ContentValues setCommonAssetContentValues(Context context, CEdAsset asset) {
        ContentValues values = new ContentValues();
        values.put(TableBooks.Columns.assetCategory, asset.getAssetCategory());
        values.put(TableBooks.Columns.assetFileExt, asset.getAssetFileExt());
        values.put(TableBooks.Columns.assetFileSize, asset.getAssetFileSize());
        values.put(TableBooks.Columns.assetId, asset.getAssetID());
        values.put(TableBooks.Columns.assetMediaURL, asset.getAssetMediaURL());
        values.put(TableBooks.Columns.assetName, asset.getAssetName());
        values.put(TableBooks.Columns.assetPublishedDate, asset.getAssetPublishedDate());
        values.put(TableBooks.Columns.assetSequence, asset.getAssetSequence());
        values.put(TableBooks.Columns.assetTargetAudience, asset.getAssetTargetAudience());
        values.put(TableBooks.Columns.assetThumbnailURL, asset.getAssetThumbnailURL());
        values.put(TableBooks.Columns.assetType, asset.getAssetType());

        // Below version 10 these three columns are left out of the values. An insert then leaves
        // them at their column defaults, and an update leaves their stored values as they were.
        if (DatabaseHelper.getDb(context).getVersion() >= 10) {
            values.put(TableBooks.Columns.assetDownloadType, asset.getAssetDownloadType());
            values.put(TableBooks.Columns.assetTeachingLevel, asset.getAssetTeachingLevel());
            values.put(TableBooks.Columns.assetMediaHash, asset.getAssetMediaHash());
        }

        return values;
    }

    /**
     * Updates an existing asset or insert a new asset if it doesn't already exist
     *
     * @param asset The asset to update
     * @return The number of records updated, or the row id of the inserted record (-1 on failure)
     */
    public long updateAsset(CEdAsset asset) {
        long result = 0;
        // A missing row routes to insertAsset, which also finds no row and inserts. So each call
        // ends after at most one hand-off between the two methods.
        CEdAsset checkAsset = getAssetByAssetId(asset.getAssetID());
        if (checkAsset == null) {
            result = insertAsset(asset);
            return result;
        }

        Log.i(getClass(), "Updating asset: " + asset.getAssetName());

        ContentValues values = setCommonAssetContentValues(mContext, asset);

        // Rows are matched by asset id through a bound argument. Every column in the values is
        // overwritten, including the id, which gets its own value again.
        result = DatabaseHelper.getDb(mContext).update("Assets", values,
                TableBooks.Columns.assetId + "=?", new String[]{asset.getAssetID()}
        );

        return result;
    }

    public List<CEdAsset> getDownloadedAssetsAccessibleByUsernameForBookId(String fromUrl, String bookId) {
        List<CEdAsset> assetList = new ArrayList<>();
        // The ids come from AssetUserDAO for the cached username and this book, already quoted and
        // comma-joined by getIdsOfAssetList.
        String assetIdList = getAllUserAssetIdsByUsernameForBookId(bookId);
        Log.i(getClass(), "Checking following asset IDs: " + assetIdList);
        String selectQuery = "SELECT * FROM Assets WHERE " +
                TableBooks.Columns.assetId + " IN (" + assetIdList + ")";
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getDb(mContext);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        assetList = getAssetsForCursor(cursor);
        cursor.close();
        return assetList;
    }

    /**
     * All locally downloaded assets, identifiable by existing in the db, regardless of an association to a user account
     */
    public List<CEdAsset> getAllDownloadedAssets() {
        List<CEdAsset> assetList = new ArrayList<>();
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);
        // Unlike getAllAssets, this query is not distinct, so duplicate rows each appear in the
        // list.
        Cursor cursor = db.rawQuery("SELECT * FROM Assets", null);
        assetList = getAssetsForCursor(cursor);
        cursor.close();
        return assetList;
    }

    /**
     * False for a null asset or a null id. Otherwise it is true only when getAssetByAssetId finds
     * exactly one matching row, so an id stored in several differing rows also counts as not
     * local.
     */
    public boolean assetIsLocal(CEdAsset asset) {
        if (asset == null || asset.getAssetID() == null) {
            return false;
        } else {
            if (getAssetByAssetId(asset.getAssetID()) == null) {
                return false;
            }
        }
        return true;
    }

    // <editor-fold - Private Methods -->

    private String getAllUserAssetIdsByUsernameForBookId(String bookId) {
        // The username is read from UserPreferences rather than passed in, so the result follows
        // whichever user is cached at call time.
        List<String> accessableAssets = new AssetUserDAO(mContext).getAssetsByUsernameForBookId(UserPreferences.getCachedUsername(), bookId);
        return getIdsOfAssetList(accessableAssets);
    }

    /**
     * Quotes each id with sqlEscapeString, appends a comma, then drops the final comma: ids a1 and
     * b2 build 'a1','b2', and end as 'a1','b2'. An empty list yields an empty string. The trim
     * needs at least two characters, and any quoted id plus its comma has at least three.
     */
    private static String getIdsOfAssetList(List<String> accessableAssets) {
        int assetCount = accessableAssets.size();
        String assetList = "";
        for (int iindex = 0; iindex < assetCount; iindex++) {
            assetList += DatabaseUtils.sqlEscapeString(accessableAssets.get(iindex)) + ",";
        }
        if (assetList.length() >= 2) {
            assetList = assetList.substring(0, assetList.length() - 1);
        }
        Log.d("AssetDAO", assetList);
        return assetList;
    }

    /**
     * Maps each row to a CEdAsset by column name, so the cursor may carry extra columns in any
     * order, and an empty cursor gives an empty list. A missing column makes getColumnIndexOrThrow
     * throw IllegalArgumentException, which ends the loop. Every row has the same columns, so this
     * happens on the first row and the list comes back empty.
     */
    private static List<CEdAsset> getAssetsForCursor(Cursor cursor) {
        List<CEdAsset> assetList = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            try {
                do {
                    CEdAsset asset = new CEdAsset();
                    asset.setAssetName(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetName)));
                    asset.setAssetMediaURL(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetMediaURL)));
                    asset.setAssetMediaHash(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetMediaHash)));
                    asset.setAssetType(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetType)));
                    asset.setAssetID(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetId)));
                    asset.setAssetSequence(cursor.getInt(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetSequence)));
                    asset.setAssetCategory(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetCategory)));
                    asset.setAssetFileExt(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetFileExt)));
                    asset.setAssetFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetFileSize)));
                    asset.setAssetTargetAudience(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetTargetAudience)));
                    asset.setAssetPublishedDate(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetPublishedDate)));
                    asset.setAssetTeachingLevel(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetTeachingLevel)));
                    asset.setAssetThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetThumbnailURL)));
                    asset.setAssetDownloadType(cursor.getString(cursor.getColumnIndexOrThrow(TableBooks.Columns.assetDownloadType)));

                    assetList.add(asset);
                } while (cursor.moveToNext());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return assetList;
    }

    // </editor-fold>

}
