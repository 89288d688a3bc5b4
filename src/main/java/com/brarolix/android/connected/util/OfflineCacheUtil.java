/*
 * Loads the offline book list from the books.cache file in the app storage directory and parses it
 * as a JSON array. Callers get null, not an exception, when the file is missing, unreadable or not
 * valid JSON.
 */
package com.brarolix.android.connected.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

public class OfflineCacheUtil {

    public static JSONArray getCachedBookData() {
        try {
            File cacheFile = new File(FileUtil.getStorageDirectory(), "books.cache");
            BufferedReader br = new BufferedReader(new FileReader(cacheFile));
            StringBuilder cachedJsonString = new StringBuilder();
            String line;
            // Lines are joined without separators; JSON needs no line breaks, so the parsed array
            // is unchanged.
            while ((line = br.readLine()) != null) {
                cachedJsonString.append(line);
            }
            br.close();
            return new JSONArray(cachedJsonString.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(Log.getLogTag(), e.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Log.getLogTag(), e.getMessage());
        }
        return null;
    }
}
