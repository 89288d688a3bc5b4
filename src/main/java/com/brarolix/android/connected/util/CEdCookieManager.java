/*
 * Keeps cookies in a static name-to-value map, persists them as one string under the COOKIES
 * preference, and pushes them into the platform WebView cookie store. addCookies stores a new or
 * changed value, then writes the preferences and syncs the store. getCookies reloads the map from
 * preferences when it is empty, seeding a JSESSIONID entry with a quoted empty value when nothing
 * was saved. Cookies are written as name=value; pairs joined without spaces and split back on
 * semicolons.
 */
package com.brarolix.android.connected.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brarolix.android.connected.App;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CEdCookieManager {
    /**
     * Process-wide map with no locking; the key order in the serialized string follows HashMap
     * iteration order.
     */
    private static Map<String, String> cookieCache = new HashMap<String, String>();

    /**
     * Only the leading name=value part of cookieStr is kept, and attributes after the first
     * semicolon are dropped. An unchanged value returns early, so repeating the same cookie causes
     * no writes.
     */
    public static void addCookies(Context context, String cookieStr) {
        Cookie newCookie = new Cookie(cookieStr);
        String currentCookieValue = cookieCache.get(newCookie.name);
        if (currentCookieValue != null && currentCookieValue.equals(newCookie.value)) {
            // already have this cookie - no need to continue
            return;
        }
        cookieCache.put(newCookie.name, newCookie.value);
        // The map is non-empty here, so the getCookies call inside this sync does not reload from
        // preferences.
        syncCacheToPreferences(context);
        syncCookiesToManager(context, null);
    }

    /**
     * For a map holding a=1 and b=2 this returns "a=1;b=2;", in whatever order the HashMap yields
     * the keys.
     */
    public static String getCookies(Context context) {
        if (cookieCache.isEmpty()) {
            syncCacheStringFromPreferences(context);
        }
        return concatenatedCookies();
    }

    /**
     * Empties the map, stores null under COOKIES and removes every WebView cookie, so the next
     * getCookies reseeds the JSESSIONID placeholder. It uses App.getContext because no context is
     * passed in.
     */
    public static void clearCookies() {
        cookieCache.clear();
        SharedPrefs.getReader().edit().putString("COOKIES", null).commit();
        CookieSyncManager.createInstance(App.getContext());
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Reads only the in-memory map and never loads from preferences, so before the first
     * getCookies call it returns null even for saved cookies.
     */
    public static String getCookie(String key) {
        if (cookieCache.containsKey(key)) {
            return cookieCache.get(key);
        } else {
            return null;
        }
    }

    private static String concatenatedCookies() {
        String trackingCookieString = "";
        Set<String> cookiesKeys = cookieCache.keySet();
        for (String key : cookiesKeys) {
            Cookie thisCookie = new Cookie(key, cookieCache.get(key));
            trackingCookieString = trackingCookieString + thisCookie.getFullCookie();
        }
        return trackingCookieString;
    }

    private static void syncCacheToPreferences(Context context) {
        SharedPreferences sp = SharedPrefs.getReader();
        sp.edit().putString("COOKIES", getCookies(context)).commit();
    }

    /**
     * Puts back the semicolon that split removed, so each piece has the form Cookie(String)
     * expects; "a=1;b=2;" becomes "a=1;" and "b=2;".
     */
    private static String[] splitCookies(String input) {
        String[] cookies = input.split(";");
        for (int i = 0; i < cookies.length; i++) {
            cookies[i] = cookies[i] + ";";
        }
        return cookies;
    }

    /**
     * Called only when the map is empty. Its final sync calls getCookies again, which by then
     * finds a non-empty map and does not recurse.
     */
    private static void syncCacheStringFromPreferences(Context context) {
        String prefCookies = getCookieStringFromPreferences();
        Cookie newCookie;
        if (prefCookies != null) {
            String[] cookieList = splitCookies(prefCookies);
            for (String sCookie : cookieList) {
                newCookie = new Cookie(sCookie);
                cookieCache.put(newCookie.name, newCookie.value);
            }
        } else {  //no cookies, yet
            newCookie = new Cookie();
            cookieCache.put(newCookie.name, newCookie.value);
        }
        syncCookiesToManager(context, null);
    }

    private static String getCookieStringFromPreferences() {
        return SharedPrefs.getReader().getString("COOKIES", null);
    }

    public static void sendCookiesWithUrl(Context context, String url) {
        syncCookiesToManager(context, url);
    }

    private static void syncCookiesToManager(Context context, String url) {
        String syncProvider = url;
        if (syncProvider == null) {
            syncProvider = "https://" + DevUtil.getEnvironment().getHost();
        }
        Log.i("CEdCookieManager", "Syncing cookies to url: " + syncProvider);

        CookieSyncManager.createInstance(context);
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(syncProvider, CEdCookieManager.getCookies(context));
        CookieSyncManager.getInstance().sync();
    }

    private static class Cookie {
        private String name;
        private String value;

        /**
         * "a=1; Path=/" is cut to "a=1;", giving name "a" and value "1". The input must contain
         * '=', since without one indexOf returns -1 and substring throws.
         */
        private Cookie(String inputCookie) {
            inputCookie = removeAllNonKeyValueCookieData(inputCookie);
            name = getKeyFromCookie(inputCookie);
            value = getValueFromCookie(inputCookie);
        }

        private Cookie(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Placeholder used when the preferences hold no cookie string.
         */
        private Cookie() {
            name = "JSESSIONID";
            value = "\"\"";
        }

        /**
         * Appends a semicolon when there is none, then keeps everything up to and including the
         * first one.
         */
        private static String removeAllNonKeyValueCookieData(String inputCookie) {
            if (inputCookie.indexOf(";") < 0) {
                inputCookie = inputCookie + ";";
            }
            return inputCookie.substring(0, inputCookie.indexOf(";") + 1);
        }

        private static String getKeyFromCookie(String inputCookie) {
            return inputCookie.substring(0, inputCookie.indexOf("="));
        }

        /**
         * The value is the text between '=' and the final semicolon. For "a=1;" that is index 2 up
         * to length-1, giving "1"; "a=;" gives the empty string.
         */
        private static String getValueFromCookie(String inputCookie) {
            if (thisCookieHasAValue(inputCookie)) {
                return inputCookie.substring(inputCookie.indexOf("=") + 1, inputCookie.length() - 1);
            } else {
                return "";
            }
        }

        private static boolean thisCookieHasAValue(String inputCookie) {
            return inputCookie.indexOf("=") != (inputCookie.length() - 1);
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Writes the pair back in the same form Cookie(String) parses.
         */
        private String getFullCookie() {
            return name + "=" + value + ";";
        }
    }
}
