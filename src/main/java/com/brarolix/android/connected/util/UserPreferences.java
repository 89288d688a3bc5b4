/*
 * Reads and writes user identity in the same preferences file as SharedPrefs, through its
 * package-visible keys: cached login credentials, display name, role and a logged-in flag. The
 * login type is derived, not stored: a logged-in user with no cached username counts as SSO, and
 * everyone else as native.
 */
package com.brarolix.android.connected.util;

import android.content.SharedPreferences;

public class UserPreferences {
    public enum AuthenticationTypes {
        NATIVE("native"),
        SSO("sso");
        /**
         * String form of each type, returned by getValue.
         */
        private String value;

        AuthenticationTypes(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

    /*
     * Return the user's cached password, or null if no password is cached.
     */
    public static String getCachedPassword() {
        return SharedPrefs.getReader().getString(SharedPrefs.USER_PASSWORD_TAG, null);
    }

    /*
     * Return the user's cached username, or null if no username is cached.
     */
    public static String getCachedUsername() {
        return SharedPrefs.getReader().getString(SharedPrefs.USER_USERNAME_TAG, null);
    }

    public static void cacheUserLogin(String username, String password) {
        Log.w(Log.getLogTag(), "Caching username and password");

        final SharedPreferences.Editor edit = SharedPrefs.getReader().edit();
        edit.putString(SharedPrefs.USER_USERNAME_TAG, username);
        edit.putString(SharedPrefs.USER_PASSWORD_TAG, password);
        edit.commit();
    }

    public static void setUserDisplayName(String displayName) {
        final SharedPreferences.Editor write = SharedPrefs.getReader().edit();
        write.putString(SharedPrefs.USER_DISPLAY_NAME, displayName);
        Log.i("SharedPrefs", "User display name: " + displayName);
        write.commit();
    }

    public static String getUserDisplayName() {
        // Returns an empty string, not null, when no display name is stored.
        return SharedPrefs.getReader().getString(SharedPrefs.USER_DISPLAY_NAME, "");
    }

    public static void setUserRole(String value) {
        // An unrecognized role is logged but still stored; a null value throws
        // NullPointerException at equals.
        if (!(value.equals("TEACHER") || value.equals("STUDENT"))) {
            Log.e("SharedPrefs.setSharedPreferencesRole", "unknown role: " + value);
        }
        final SharedPreferences.Editor write = SharedPrefs.getReader().edit();
        write.putString(SharedPrefs.USER_ROLE, value);
        Log.i("SharedPrefs", "User type: " + value);
        write.commit();
    }

    public static String getUserRole() {
        // A missing role reads as STUDENT, so a user whose role was never set counts as a student.
        return SharedPrefs.getReader().getString(SharedPrefs.USER_ROLE, "STUDENT");
    }

    public static boolean isTeacher() {
        // If an unrecognized role was stored, isTeacher and isStudent both return false.
        return SharedPrefs.getReader().getString(SharedPrefs.USER_ROLE, "STUDENT").equals("TEACHER");
    }

    public static boolean isStudent() {
        return SharedPrefs.getReader().getString(SharedPrefs.USER_ROLE, "STUDENT").equals("STUDENT");
    }

    public static void setUserIsLoggedIn(boolean loggedIn) {
        final SharedPreferences.Editor write = SharedPrefs.getReader().edit();
        write.putBoolean(SharedPrefs.USER_LOGGED_IN_TAG, loggedIn);
        write.commit();
    }

    public static boolean isUserLoggedIn() {
        return SharedPrefs.getReader().getBoolean(SharedPrefs.USER_LOGGED_IN_TAG, false);
    }

    public static boolean isUserLoggedInBySSO() {
        // Example: logged in with a username of null or "" gives true, logged in with any
        // non-empty username gives false, and not logged in always gives false.
        return isUserLoggedIn() && (getCachedUsername() == null || "".equals(getCachedUsername()));
    }

    public static AuthenticationTypes getUserLoginType() {
        // Only the derived SSO check decides; NATIVE also covers users who are not logged in at
        // all.
        if (isUserLoggedInBySSO()) return AuthenticationTypes.SSO;
        else return AuthenticationTypes.NATIVE;
    }
}
