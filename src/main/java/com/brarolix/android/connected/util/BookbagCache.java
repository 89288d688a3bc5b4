/*
 * Turns a server response holding a JSON array of books into a list of CEdBook, saving the raw
 * array as the offline copy first. If the body cannot be parsed, or a NullPointerException is
 * raised, the list is rebuilt from the cached array. That only happens when there was no response
 * or its HTTP code is 0; any other code gives null.
 */
package com.brarolix.android.connected.util;

import com.brarolix.android.connected.asset.iatlas.AbstractAssetTransformer;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class BookbagCache {

    /**
     * One transformer serves both fresh responses and cached data, so both paths yield lists built
     * the same way.
     */
    private static AbstractAssetTransformer<JSONArray, List<CEdBook>> transformer = AssetTransformUtil.JsonMultipleCEdBookTransformer();

    private BookbagCache() {
      	throw new UnsupportedOperationException("Instantiating utility class");
      }

    public static List<CEdBook> getUsersAccessibleBooks(RestResponse rr) throws AssetTransformException {
        List<CEdBook> books = null;
        try {
            JSONArray responseJa = new JSONArray(rr.getStringReturnData());
            // Saving comes before transforming, so the new array is cached even when the transform
            // then throws.
            FileUtil.saveCachedBookData(responseJa);
            books = transformer.transform(responseJa);
        } catch(JSONException e) {
            e.printStackTrace();
            books = failoverToCache(e, rr);
        } catch(NullPointerException e) {
            e.printStackTrace();
            books = failoverToCache(e, rr);
        }
        return books;
    }

    private static List<CEdBook> failoverToCache(Exception e, RestResponse rr) {
        List<CEdBook> books = null;
        // A response code of 0 is taken as no server reply. Any real code skips the cache and
        // yields null.
        if((rr == null) || (rr != null && rr.getHttpResponseCode() == 0)) {
            try {
                books = loadCachedUsersAccessibleBookData();
                return books;
            } catch(AssetTransformException te) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the array through OfflineCacheUtil and returns null when none is cached.
     */
    public static List<CEdBook> loadCachedUsersAccessibleBookData() throws AssetTransformException {
        JSONArray jsonArray = OfflineCacheUtil.getCachedBookData();
        if (jsonArray != null) {
            return transformer.transform(jsonArray);
        }
        return null;
    }
}
