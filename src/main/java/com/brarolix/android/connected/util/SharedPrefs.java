/*
 * Gives typed access to the app's single private preferences file. Every getter and setter opens
 * the file through getReader, and every write goes through an editor committed synchronously
 * before the method returns. It covers a one-time migration from an older preferences file, OAuth
 * token storage, a bookbag reload flag, a cached pixel offset, an authentication error string and
 * an assignment-list freshness timestamp. The user-related key names are package-visible so
 * UserPreferences reads and writes the same file with the same keys.
 */
package com.brarolix.android.connected.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.brarolix.android.connected.App;

import java.util.Map;

public final class SharedPrefs {

    /**
     * Throwing here also stops reflection from creating an instance of this static-only holder.
     */
    private SharedPrefs() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }

    // Name of prefs file (everything is persisted to get to and from a restart)
    private final static String SHARED_PREFERENCES_NAME = "ConnectED";
    // Mode (only accessed from this app)
    private final static int SHARED_PREFERENCES_MODE = Context.MODE_PRIVATE;
    // Tags for credential storage
    private final static String SERVICE_CONSUMER_KEY = "SERVICE_CONSUMER_KEY";
    private final static String SERVICE_CONSUMER_SECRET = "SERVICE_CONSUMER_SECRET";
    private final static String OAUTH_TOKEN_TAG = "OAUTH_TOKEN";
    private final static String OAUTH_TOKEN_SECRET_TAG = "OAUTH_TOKEN_SECRET";
    private final static String OAUTH_COOKIE_TAG = "OAUTH_COOKIE";
    /**
     * These key names are package-visible, not private, because UserPreferences uses them against
     * the same file.
     */
    final static String USER_LOGGED_IN_TAG = "USER_LOGGED_IN";
    final static String USER_USERNAME_TAG = "USER_USERNAME";
    final static String USER_PASSWORD_TAG = "USER_PASSWORD";
    final static String USER_DISPLAY_NAME = "USER_DISPLAY_NAME";
    final static String USER_ROLE = "USER_ROLE";

    // used for migration of shared preferences from older versions of ConnectED
    private final static String OLD_PREFERENCES_NAME = "CONNECTED_PREFS";
    final static String COOKIES_TAG = "COOKIES";
    private final static String APP_VERSION_NUMBER = "APP_VERSION_NUMBER";
    // Tag for bookbag syncing
    private final static String SHOULD_RELOAD = "SHOULD_RELOAD";
    private final static String BASE_URL = "SERVICE_RESOURCE_BASE_URL";
    private final static String HOST_NAME = "SERVICE_HOST_NAME";
    private final static String IATLAS_URL = "SERVICE_BASE_URL";
    private final static String ASSIGNMENT_DATA_AGE = "ASSIGNMENT_DATA_AGE";
    private static final String CACHED_PIXEL_OFFSET = "CACHED_PIXEL_OFFSET";

    /*
     * Return a reader for the pref file
     */
    protected static SharedPreferences getReader() {
        // Every call looks the file up again through the application context, so callers need no
        // Activity and always reach the same file.
        return App.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, SHARED_PREFERENCES_MODE);
    }

    public static void mergePreferences() {
        // copies shared preferences from old shared preferences file (if any)
        // (one-time alert: these will be leftover after using older versions of ConnectED)
        SharedPreferences oldPrefs = App.getContext().getSharedPreferences(OLD_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Runs only while the old file still holds entries; once it has been cleared, later calls
        // do nothing, so it can run on every launch.
        if (oldPrefs.getAll().size() > 0) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, SHARED_PREFERENCES_MODE).edit();
            // Old values overwrite any entry with the same key in the current file; only String,
            // Integer and Boolean values are copied, so long, float or string-set entries are not
            // carried over even though the old file is cleared afterward.
            for (Map.Entry<String, ?> entry : oldPrefs.getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    editor.putString(entry.getKey(), (String) entry.getValue());
                }
                if (entry.getValue() instanceof Integer) {
                    editor.putInt(entry.getKey(), (Integer) entry.getValue());
                }
                if (entry.getValue() instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                }
                // only keys are logged; values may hold credentials
                Log.i("SharedPreference pair to merge: " + entry.getKey());
            }
            // The new file is committed before the old one is cleared, so the merged values are on
            // disk before their source is removed.
            editor.commit();
            SharedPreferences.Editor oldPrefsEditor = App.getContext().getSharedPreferences(OLD_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            oldPrefsEditor.clear();
            oldPrefsEditor.commit();
            Log.i("Merged SharedPreferences");
            // Lists every key now in the current file after the merge, again without values.
            for (Map.Entry<String, ?> entry : App.getContext().getSharedPreferences(SHARED_PREFERENCES_NAME, SHARED_PREFERENCES_MODE).getAll().entrySet()) {
                Log.i("SharedPreference pair: " + entry.getKey());
            }
        }

    }

    /**
     * Cookie presence is checked through CEdCookieManager.getCookies with the given context, while
     * both tokens come from this file.
     */
    public static void logOAuthSettings(Context context) {
        // values are secrets, so only their presence is logged
        Log.i(Log.getLogTag(), "Auth token: " + (getOAuthToken() != null ? "<set>" : "null"));
        Log.i(Log.getLogTag(), "Auth token secret: " + (getOAuthTokenSecret() != null ? "<set>" : "null"));
        Log.i(Log.getLogTag(), "Cookie: " + (CEdCookieManager.getCookies(context) != null ? "<set>" : "null"));
    }


    public static void setAppVersionCode(int appVersion) {
        // commit writes synchronously, so a getAppVersion call made right afterwards sees the new
        // value.
        final SharedPreferences.Editor write = getReader().edit();
        write.putInt(APP_VERSION_NUMBER, appVersion);
        write.commit();
    }

    public static int getAppVersion() {
        // -1 means no version was ever stored, as on a first launch.
        return getReader().getInt(APP_VERSION_NUMBER, -1);
    }

    private static void setAssignmentListDataCreationTime(long assignmentDataCreationTime) {
        final SharedPreferences.Editor write = getReader().edit();
        write.putLong(ASSIGNMENT_DATA_AGE, assignmentDataCreationTime);
        write.commit();
    }

    private static long getAssignmentListDataCreationTime() {
        // 0 is the default and doubles as the never-loaded or forced-stale marker that
        // needsToRefreshAssignmentList checks.
        return getReader().getLong(ASSIGNMENT_DATA_AGE, 0);
    }

    /*
     * Get the cached OAuth token
     */
    public static String getOAuthToken() {
        return getReader().getString(OAUTH_TOKEN_TAG, null);
    }

    /*
     * Get the cached OAuth token secret
     */
    public static String getOAuthTokenSecret() {
        return getReader().getString(OAUTH_TOKEN_SECRET_TAG, null);
    }

    /**
     * Clear user account information from shared preferences.
     */
    public static void clearOAuthTokens() {
        final SharedPreferences.Editor write = getReader().edit();
        // Putting null removes the key, so getOAuthToken and getOAuthTokenSecret return null
        // afterwards; the stored OAuth cookie is left in place.
        write.putString(OAUTH_TOKEN_TAG, null);
        write.putString(OAUTH_TOKEN_SECRET_TAG, null);
        write.commit();
    }

    /*
     * Cache an OAuth handshake token
     */
    public static void setUserPermissions(String oAuthToken, String oAuthTokenSecret, final String oAuthCookie) {
        Time t = new Time();
        t.setToNow();

        final SharedPreferences.Editor edit = getReader().edit();
        edit.putString(OAUTH_TOKEN_TAG, oAuthToken);
        edit.putString(OAUTH_TOKEN_SECRET_TAG, oAuthTokenSecret);
        // A null cookie keeps any cookie already stored, whereas null tokens remove the stored
        // tokens.
        if ((oAuthCookie != null)) {
            edit.putString(OAUTH_COOKIE_TAG, oAuthCookie);
        }
        edit.commit();
    }


    /*
     * Set an indicator that the bookbag should reload from iATLAS.
     */
    public static void shouldReloadBookbag(boolean val) {
        final SharedPreferences.Editor write = getReader().edit();
        write.putBoolean(SHOULD_RELOAD, val);
        write.commit();
    }

    /*
     * Check whether the bookbag should be updated from iATLAS
     */
    public static boolean shouldReloadBookbag() {
        // False when the flag has never been set.
        return getReader().getBoolean(SHOULD_RELOAD, false);
    }

    /**
     * used to cache or retrieve a pixel x offset
     * (Integer.MIN_VALUE when none is cached)
     */
    public static int getCachedPixelOffset() {
        return getReader().getInt(CACHED_PIXEL_OFFSET, Integer.MIN_VALUE);
    }

    public static void setCachedPixelOffset(int pixelOffset) {
        final SharedPreferences.Editor write = getReader().edit();
        write.putInt(CACHED_PIXEL_OFFSET, pixelOffset);
        write.commit();
    }

    public static void setAuthenticationError(String error) {
        final SharedPreferences.Editor write = getReader().edit();
        // This key exists only as a literal, so the setter and getter must keep the same spelling.
        write.putString("AUTH_ERROR_CODE", error);
        write.commit();
    }

    public static String getAuthenticationError() {
        return getReader().getString("AUTH_ERROR_CODE", null);
    }

    public static void needsToRefreshAssignmentList(boolean needsToRefresh) {
        // true stores 0, forcing the next check to report stale data; false stores
        // AssignmentDataConstants.now(), which the check subtracts from
        // System.currentTimeMillis().
        setAssignmentListDataCreationTime(needsToRefresh ? 0 : AssignmentDataConstants.now());
    }

    public static boolean needsToRefreshAssignmentList() {
        // Example: a stored time of 1,000,000 ms checked at 1,600,000 ms gives an age of 600,000
        // ms, which meets the limit and returns true; a stored 0 returns true at once.
        long dataAge = getAssignmentListDataCreationTime();
        // data older than ten minutes is refreshed
        return (dataAge == 0) || (System.currentTimeMillis() - dataAge >= 600000L);
    }
}
