/*
 * Stores and reads leveled reader filter values in the LeveledReaderFilterData table through the
 * shared DatabaseHelper connection, and delegates downloaded-asset lookups to AssetDAO. A
 * successful REST response is parsed as a JSON object whose arrays, one per category in
 * LeveledFilterData, are written row by row inside one transaction, each category led by an "all"
 * row. Readers then query one category at a time, and hasLeveledReaderSearchCriteria checks that
 * the five categories it tests all hold data. getLeveledReaderAssets turns a response into
 * CEdAsset objects and returns an empty list if parsing fails.
 */
package com.brarolix.android.connected.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeveledReaderDAO {

    private AssetDAO mAssetAdapter;
    private Context mContext;

    public LeveledReaderDAO(Context context) {
        this.mContext = context;
        mAssetAdapter = new AssetDAO(this.mContext);
    }

    // leveled reader filter data
    public void deleteLeveledReaderFilterDataTable() {
        TableLeveledReaderFilterData table = new TableLeveledReaderFilterData();
        table.drop(DatabaseHelper.getDb(mContext));
    }

    public void createLeveledReaderTable() {
        TableLeveledReaderFilterData table = new TableLeveledReaderFilterData();
        table.create(DatabaseHelper.getDb(mContext));
    }

    /**
     * Dropping then recreating the table removes every stored row; inserts append, so this is the
     * way to start over.
     */
    public void purgeLeveledReaderFilterData() {
        deleteLeveledReaderFilterDataTable();
        createLeveledReaderTable();
    }

    public List<String> getDraFilterData() {
        return getFilterDataByCategory(LeveledFilterData.DRA);
    }

    public List<String> getFeatureFilterData() {
        return getFilterDataByCategory(LeveledFilterData.FEATURE);
    }

    public List<String> getGenreFilterData() {
        return getFilterDataByCategory(LeveledFilterData.GENRE);
    }

    public List<String> getGuideFilterData() {
        return getFilterDataByCategory(LeveledFilterData.GUIDE);
    }

    public List<String> getGradeFilterData() {
        return getFilterDataByCategory(LeveledFilterData.GRADE);
    }

    public List<String> getLexileFilterData() {
        return getFilterDataByCategory(LeveledFilterData.LEXILE);
    }

    public List<String> getRrFilterData() {
        return getFilterDataByCategory(LeveledFilterData.RR);
    }

    public List<String> getSkillFilterData() {
        return getFilterDataByCategory(LeveledFilterData.SKILL);
    }

    public List<String> getThemeFilterData() {
        return getFilterDataByCategory(LeveledFilterData.THEME);
    }

    /**
     * Returns true only when grade, guide, lexile, DRA and RR each have at least one row; genre,
     * skill, theme and feature are not checked. Each call runs up to five queries.
     */
    public boolean hasLeveledReaderSearchCriteria(){
        return (getGradeFilterData().size() == 0
                || getGuideFilterData().size() == 0
                || getLexileFilterData().size() == 0
                || getDraFilterData().size() == 0
                || getRrFilterData().size() == 0) ? false : true;
    }

    public List<CEdAsset> getDownloadedAssets(){
        return mAssetAdapter.getDownloadedLrAssetsByUsername(UserPreferences.getCachedUsername());
    }

    /**
     * The category is quoted with sqlEscapeString, so "rr" becomes 'rr' and any embedded quote is
     * doubled. Since id is among the selected columns and differs per row, DISTINCT does not merge
     * repeated values. An empty result gives an empty list, never null.
     */
    private List<String> getFilterDataByCategory(String category) {
        ArrayList<String> filterData = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getDb(mContext);

        cursor = db.query(true, TableLeveledReaderFilterData.TABLE_LEVELED_READER_FILTER_DATA, new String[]{
                        TableLeveledReaderFilterData.id,
                        TableLeveledReaderFilterData.Columns.leveledReaderFilterCategory,
                        TableLeveledReaderFilterData.Columns.leveledReaderFilterValue},
                TableLeveledReaderFilterData.Columns.leveledReaderFilterCategory + "="
                        + DatabaseUtils.sqlEscapeString(category),
                null, null, null, null, null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                Log.i(getClass(), "getFilterDataByCategory: rows: " + cursor.getCount() + " cols: " + cursor.getColumnCount());
                while (cursor.moveToNext()) {
                    filterData.add(cursor.getString(cursor.getColumnIndexOrThrow(TableLeveledReaderFilterData.Columns.leveledReaderFilterValue)));
                }
            }
        }
        cursor.close();

        return filterData;
    }

    /**
     * Returns true only when the response is 2XX or cached and every category was written. The
     * began flag makes endTransaction run only after beginTransaction did.
     */
    public boolean insertLeveledFilterDataFromResponse(RestResponse response) {
        if (response != null) {
            if (HttpUtil.httpCodeWas2XXorCached(response))
            {
                boolean began = false;
                try {
                    DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(DatabaseHelper.getDb(mContext), TableLeveledReaderFilterData.TABLE_LEVELED_READER_FILTER_DATA);
                    final int categoryColumn = ih.getColumnIndex(TableLeveledReaderFilterData.Columns.leveledReaderFilterCategory);
                    final int valueColumn = ih.getColumnIndex(TableLeveledReaderFilterData.Columns.leveledReaderFilterValue);
                    DatabaseHelper.getDb(mContext).beginTransaction();
                    began = true;
                    JSONObject jsonFilters = new JSONObject(response.getStringReturnData());
                    String filterTypes[] = new String[]{LeveledFilterData.GUIDE, LeveledFilterData.GENRE,
                            LeveledFilterData.SKILL, LeveledFilterData.THEME, LeveledFilterData.RR,
                            LeveledFilterData.DRA, LeveledFilterData.GRADE, LeveledFilterData.FEATURE,
                            LeveledFilterData.LEXILE};
                    for (String type : filterTypes) {
                        // optJSONArray gives null for a category missing from the JSON; the
                        // resulting NullPointerException is caught below and, because
                        // setTransactionSuccessful was not reached, endTransaction rolls back
                        // every insert from this call.
                        insertFilterArray(ih, categoryColumn, valueColumn, jsonFilters.optJSONArray(type), type);
                    }
                    DatabaseHelper.getDb(mContext).setTransactionSuccessful();
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } finally {
                    if (began) {
                        DatabaseHelper.getDb(mContext).endTransaction();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes an "all" row before the array's values, so ["K","1"] for grade yields three rows:
     * all, K and 1.
     */
    private void insertFilterArray(DatabaseUtils.InsertHelper ih, int columnIDX, int valueIDX, JSONArray dataArray, String type) throws JSONException {
        insertLeveledReaderFilter(ih, columnIDX, type, valueIDX, "all");
        for (int i = 0; i < dataArray.length(); ++i) {
            insertLeveledReaderFilter(ih, columnIDX, type, valueIDX, dataArray.getString(i));
        }
    }

    public void insertLeveledReaderFilter(DatabaseUtils.InsertHelper iHelper, int colCategoryIdx,
                                          String category, int colValueIdx, String value) {
        Log.i(this.getClass(), "Inserting lvlrdr filter: " + category + " " + value);
        // prepareForInsert clears earlier bindings, so each row gets only the category and value
        // bound below.
        iHelper.prepareForInsert();
        iHelper.bind(colCategoryIdx, category);
        iHelper.bind(colValueIdx, value);
        iHelper.execute();
    }

    /**
     * Any JSON, null or transform failure is caught and the empty list from the first line is
     * returned, so callers never get null.
     */
    public static List<CEdAsset> getLeveledReaderAssets(RestResponse response) {
        List<CEdAsset> assets = new ArrayList<>();
        try {
            JSONArray jsonAssetData = new JSONArray(response.getStringReturnData());
            assets = (List<CEdAsset>) AssetTransformUtil.JsonMultipleCEdAssetTransformer().transform(jsonAssetData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (AssetTransformException e) {
            e.printStackTrace();
        }
        return assets;
    }

}
