/*
 * Hidden developer actions: choosing the server environment, forcing a book bag refresh, and
 * wiping the session, cookies, cached data, downloaded ebooks and stored credentials. The
 * environment is stored by name in shared preferences and read back by getEnvironment. That value
 * also sets the host that CEdCookieManager syncs cookies to. Changing the environment runs the
 * full wipe and then opens the login screen.
 */
package com.brarolix.android.connected.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.Toast;

import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.DeleteAssetsAsyncTask;
import com.brarolix.android.connected.async.asset.DumpCacheAsyncTask;
import com.brarolix.android.connected.async.authentication.LogoutAsyncTask;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.networking.RestMethods;
import com.landeto.networking.Environment;

/**
 * Some utility methods to help with hidden features in the application. Avoid adding any
 * functionality here that is related to other app features.
 */
public final class DevUtil {

    private static final String LOG_TAG = "DevUtil";
    /**
     * Preference key for the environment name that changeEnvironments writes.
     */
    private static String ENVIRONMENT_PREF_TAG = "ENVIRONMENT";

    /**
     * When logging is disabled, the stored choice is ignored and prod is returned, so a saved
     * environment only takes effect in builds with logging on. A missing or unknown name also maps
     * to prod.
     */
    public static Environment getEnvironment() {
        if (!Log.isLoggingEnabled()) {
            return Environment.prod;
        }
        String environment = SharedPrefs.getReader().getString(ENVIRONMENT_PREF_TAG, Environment.prod.toString());
        if (environment.equals(Environment.dev.toString())) {
            return Environment.dev;
        }
        if (environment.equals(Environment.qa.toString())) {
            return Environment.qa;
        }
        if (environment.equals(Environment.qar.toString())) {
            return Environment.qar;
        }
        if (environment.equals(Environment.perf.toString())) {
            return Environment.perf;
        }
        if (environment.equals(Environment.uat.toString())) {
            return Environment.uat;
        }
        return Environment.prod;
    }

    /**
     * Calls the bookbag to refresh the list of available books.
     *
     * @param originActivity the current activity.
     */
    public static void refreshBookbag(Activity originActivity) {
        Log.d(LOG_TAG, "refreshBookbag()");
        String alertMsg;
        // Inside the book bag the refresh runs now. Elsewhere a flag is set so the book bag
        // reloads when it is next shown.
        if (originActivity instanceof BookbagActivity) {
            ((BookbagActivity) originActivity).refreshBookbag();
            alertMsg = "Refreshing Book Bag";
        } else {
            SharedPrefs.shouldReloadBookbag(true);
            alertMsg = "Return to Book Bag to refresh cache";
        }
        Toast.makeText(originActivity, alertMsg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Runs RestMethods.placeLogoutRequest on an AsyncTask background thread. The task is started
     * and not awaited.
     */
    public static void deleteJSessionId(final Activity context) {
        Log.d(LOG_TAG, "deleteJSessionId()");
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new RestMethods(context).placeLogoutRequest();
                return null;
            }
        }.execute();
    }

    public static void clearCookies() {
        Log.d(LOG_TAG, "clearCookies()");
        CEdCookieManager.clearCookies();
    }

    public static void deleteAllEBooks(Activity context) {
        Log.d(LOG_TAG, "deleteAllEBooks()");
        AssetDAO assetDAO = new AssetDAO(context);
        // Hands every asset that AssetDAO knows to the delete task as an array.
        new DeleteAssetsAsyncTask(context, "Deleting all ebooks.", null)
                .execute(assetDAO.getAllAssets().toArray(new CEdAsset[0]));
    }

    public static void clearFileCache() {
        Log.d(LOG_TAG, "clearFileCache()");
        new DumpCacheAsyncTask().execute();
    }

    /**
     * Dividing by zero throws ArithmeticException at runtime, which ends the app unless a caller
     * catches it.
     */
    public static void crash() {
        Log.d(LOG_TAG, "crash()");
        int crash = 1 / 0;
    }

    public static void deleteUser() {
        Log.d(LOG_TAG, "deleteUser()");
        AuthUtil.deleteCredentials();
    }

    public static void deleteLeveledReaderFilterData(Activity context) {
        Log.d(LOG_TAG, "deleteLeveledReaderFilterData()");
        LogoutAsyncTask.deleteLeveledReaderFilterCriteria(context);
    }

    public static void deleteCachedJson() {
        Log.d(LOG_TAG, "deleteCachedJson()");
        FileUtil.deleteCachedBookData();
    }

    /**
     * The new name is committed before the wipe, so any getEnvironment call after this returns it.
     */
    public static void changeEnvironments(final Activity context, Environment env) {
        Log.d(LOG_TAG, "setting environment in SharedPreferences " + env.toString());
        SharedPrefs.getReader().edit().putString(ENVIRONMENT_PREF_TAG, env.toString()).commit();
        discardDataAndGoToLogin(context);
    }

    /**
     * The steps start in this order on the caller's thread, but the logout request and the file
     * cache dump are async tasks that may still be running when the login screen opens.
     */
    private static void discardDataAndGoToLogin(Activity context) {
        deleteJSessionId(context);
        deleteLeveledReaderFilterData(context);
        deleteCachedJson();
        deleteCachedJson();
        clearCookies();
        clearFileCache();
        UserPreferences.setUserIsLoggedIn(false);
        deleteUser();
        // NEW_TASK with CLEAR_TASK (API 11 and later) drops the existing activity stack, so back
        // does not return to the old session. NO_HISTORY keeps the login screen off the stack once
        // the user leaves it.
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Only logs the density bucket and returns nothing. Any other dpi value falls to the last
     * branch, which logs the raw number.
     */
    public static void getScreenDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            Log.i(Log.getLogTag(), "Density: xhdpi");
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
            Log.i(Log.getLogTag(), "Density: hdpi");
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            Log.i(Log.getLogTag(), "Density: mdpi");
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
            Log.i(Log.getLogTag(), "Density: ldpi");
        } else if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
            Log.i(Log.getLogTag(), "Density: tv");
        } else {
            Log.i(Log.getLogTag(), "Density: unknown - " + String.valueOf(metrics.densityDpi));
        }
    }

    /**
     * Enables remote debugging of WebView contents on KitKat and above. In a desktop
     * browser, go to about:inspect (Chrome) to get a list of active WebView contexts.
     */
    public static void enableWebViewChromDebugging() {
        // setWebContentsDebuggingEnabled exists only from KitKat, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
