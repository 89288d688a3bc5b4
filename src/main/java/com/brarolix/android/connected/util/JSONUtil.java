package com.brarolix.android.connected.util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods for converting type objects to <code>org.json</code> representation.
 */
public final class JSONUtil {

    /**
     * Method used to instantiate <code>JSONUtil</code>. <strong>Defensive Programming.</strong> This method should
     * <em>never</em> be called.
     */
    private JSONUtil() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }

    /**
     * Convert a map of strings to a JSON object.
     * @param stringToJSON the map to convert
     * @return the JSON object, or null if the conversion failed
     */
    public static JSONObject mapToJSON(Map<String, String> stringToJSON) {
        // Values are put as strings; one failed put discards the whole object and null is
        // returned.
        JSONObject JSONRepresentation = new JSONObject();
        try {
            for (String key : stringToJSON.keySet()) {
                JSONRepresentation.put(key, stringToJSON.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            JSONRepresentation = null;
        }

        return JSONRepresentation;
    }
}
