/*
 * Builds and drives an activity's navigation drawer. populateOptions fills the list through
 * setOptions, then creates a DrawerActionListener that shares the singleton NavDrawerStateManager.
 * It registers that listener on the DrawerLayout and attaches a NavBarOnItemClickListener to the
 * list. A tap stores the chosen NavOption in the listener and closes the drawer, and the close
 * callback passes it to executeOptionAction. The option list depends on the user role and on
 * whether logging is enabled, and the click listener rebuilds it the same way, so both must keep
 * the same rules.
 */
package com.brarolix.android.connected.navdrawer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.HelpAboutActivity;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.downloads.DownloadsActivity;
import com.brarolix.android.connected.activities.todolist.ToDoListActivity;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.networking.Environment;

import java.util.ArrayList;
import java.util.Arrays;

public class NavigationDrawer {

    public static final String LOG_TAG = "NavBarOptions";

    /**
     * Setup the Navigation Drawer Menu Options
     *
     * @param context the context
     */
    public static DrawerActionListener populateOptions(final MGHActivity context) {
        // These lookups need the activity's content view with these ids to be set already.
        // Otherwise the views are null and wiring the listeners fails.
        DrawerLayout drawerLayout = (DrawerLayout) context.findViewById(R.id.navbar_layout);
        ListView navList = (ListView) context.findViewById(R.id.left_drawer);
        Toolbar toolBar = (Toolbar) context.findViewById(R.id.tool_bar);
        setOptions(context, navList);
        // One instance is shared, so the pending-action flag set by a tap in one activity can be
        // seen from another.
        NavDrawerStateManager navDrawerStateManager = NavDrawerStateManager.getInstance();
        // ActionBarDrawerToggle uses the two string resources as accessibility descriptions for
        // opening and closing the drawer.
        final DrawerActionListener localDrawerListener = new DrawerActionListener
                (context, drawerLayout, toolBar, R.string.open_drawer, R.string.close_drawer, navDrawerStateManager);

        // set listener on drawerLayout
        drawerLayout.setDrawerListener(localDrawerListener);
        // set listener on navigation options
        navList.setOnItemClickListener(new NavBarOnItemClickListener(drawerLayout, localDrawerListener));

        // Returned so the caller can reach the listener's shouldCloseNavDrawer, lockNavDrawer and
        // state-manager methods.
        return localDrawerListener;
    }

    /**
     * Determines which set of navigation options to display and then
     * displays them
     *
     * @param context  the activity context
     * @param navList- the list of navigation options
     */
    private static final void setOptions(Activity context, ListView navList) {
        NavOption[] list;

        // The same choice is made in NavBarOnItemClickListener. If the two ever differed, a tap
        // would run the wrong option: row 2 is TO_DO for a student but DOWNLOAD_MANAGER for a
        // teacher.
        if (UserPreferences.isStudent()) {
            list = NavOption.STUDENT_OPTIONS;
        } else {
            list = NavOption.TEACHER_OPTIONS;
        }

        if (Log.isLoggingEnabled()) {
            // WebView debugging is switched on here as a side effect of building the list while
            // logging is enabled.
            DevUtil.enableWebViewChromDebugging();
            list = addDevOptions(list);
        }

        navList.setAdapter(new NavBarViewAdapter(context, list));

    }

    /**
     * Returns a new array with the base options first and the dev options after them, and leaves
     * both inputs unchanged. A teacher gets 6 + 16 = 22 rows, with the DEV_TOOLS heading at index
     * 6.
     */
    protected static NavOption[] addDevOptions(NavOption[] list) {
        ArrayList<NavOption> materialArray = new ArrayList<>(Arrays.asList(list));
        ArrayList<NavOption> devArray = new ArrayList<>(Arrays.asList(NavOption.DEV_OPTIONS));
        materialArray.addAll(devArray);
        return materialArray.toArray(new NavOption[0]);
    }

    /**
     * Switch statement for executing various actions from the navigation drawer
     * menu.
     */
    protected static void executeOptionAction(MGHActivity context, NavOption action) {
        // Null is the normal case when the drawer closes or starts sliding without a selection.
        // onDrawerSlide calls onDrawerClosed, so this runs often with no action.
        if (action == null) { //If no action selected, do nothing.
            return;
        }
        // The marker options have no case and fall to default, so running one does nothing.
        switch (action) {
            case BOOKBAG:
                bookbag(context);
                break;
            case TO_DO:
                toDo(context);
                break;
            case DOWNLOAD_MANAGER:
                downloadManager(context);
                break;
            case HELP_ABOUT:
                helpAbout(context);
                break;
            case LOGOUT:
                logout(context);
                break;
            case REFRESH_BOOKBAG:
                DevUtil.refreshBookbag(context);
                break;
            case DELETE_JSESSION_ID:
                DevUtil.deleteJSessionId(context);
                break;
            case CLEAR_COOKIES:
                DevUtil.clearCookies();
                break;
            case DELETE_ALL_EBOOKS:
                DevUtil.deleteAllEBooks(context);
                break;
            case CLEAR_FILE_CACHE:
                DevUtil.clearFileCache();
                break;
            case CRASH:
                DevUtil.crash();
                break;
            case DELETE_USER:
                DevUtil.deleteUser();
                break;
            case DELETE_LEVELED_READER_FILTER_DATA:
                DevUtil.deleteLeveledReaderFilterData(context);
                break;
            case DELETE_CACHED_JSON:
                DevUtil.deleteCachedJson();
                break;
            // Each environment option passes its matching Environment constant to the same DevUtil
            // call.
            case SET_DEV_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.dev);
                break;
            case SET_QA_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.qa);
                break;
            case SET_QAR_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.qar);
                break;
            case SET_PERF_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.perf);
                break;
            case SET_UAT_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.uat);
                break;
            case SET_PROD_ENVIRONMENT:
                DevUtil.changeEnvironments(context, Environment.prod);
                break;
            default:
                break;
        }
    }

    /**
     * If the current activity is already the target, nothing is launched, so tapping the current
     * screen's row only closes the drawer.
     */
    private static void bookbag(Activity context) {
        if (context instanceof BookbagActivity) {
            // already in Bookbag
        } else {
            NavLaunchUtil.startBookbag(context);
        }
    }

    private static void toDo(Activity context) {
        if (context instanceof ToDoListActivity) {
            //already in To Do; do nothing
        } else {
            NavLaunchUtil.startToDoListActivity(context);
        }
    }

    private static void downloadManager(Activity context) {
        if (context instanceof DownloadsActivity) {
            // already in Download Manager
        } else {
            NavLaunchUtil.startDownloadActivity(context);
        }
    }

    private static void helpAbout(Activity context) {
        if (context instanceof HelpAboutActivity) {
            // already in Help About
        } else {
            NavLaunchUtil.showHelpAbout(context);
        }
    }

    /**
     * Unlike the other helpers, logout has no current-activity check and always starts.
     */
    private static void logout(Activity context) {
        NavLaunchUtil.logout(context);
    }

    /**
     * The various actions that are available in the navigation drawer.
     */
    public enum NavOption {

        /**
         * Each option has a display label and the activity class it opens. Null means the option
         * does not map to a screen, so setViewColor never highlights it.
         */
        DEV_TOOLS("Developer Tools", null),
        REFRESH_BOOKBAG("Refresh Bookbag", null),
        DELETE_JSESSION_ID("Delete iAtlas session", null),
        CLEAR_COOKIES("Clear Cookies", null),
        SET_DEV_ENVIRONMENT("Set DEV Environment", null),
        SET_QA_ENVIRONMENT("Set QA Environment", null),
        SET_QAR_ENVIRONMENT("Set QA-R Environment", null),
        SET_PERF_ENVIRONMENT("Set PERF Environment", null),
        SET_UAT_ENVIRONMENT("Set UAT Environment", null),
        SET_PROD_ENVIRONMENT("Set PROD Environment", null),
        DELETE_ALL_EBOOKS("Delete All Ebooks", null),
        CLEAR_FILE_CACHE("Purge File Cache", null),
        CRASH("Crash", null),
        DELETE_USER("Delete User", null),
        DELETE_LEVELED_READER_FILTER_DATA("Delete LVLRDR Filters", null),
        DELETE_CACHED_JSON("Delete Cached JSON", null),

        /**
         * Section headings, recognised by isMarker.
         */
        MY_CONTENT("My Content", null),
        MISC("Misc", null),

        BOOKBAG("Book Bag", BookbagActivity.class),
        TO_DO("To Do List", ToDoListActivity.class),
        DOWNLOAD_MANAGER("Download Manager", DownloadsActivity.class),
        HELP_ABOUT("Help & About", HelpAboutActivity.class),
        LOGOUT("Logout", null);

        private final String label;
        private final Class<?> clazz;

        NavOption(String label, Class<?> clazz) {
            this.label = label;
            this.clazz = clazz;
        }

        /**
         * The order in these arrays is the row order on screen and the position order used for
         * clicks.
         */
        public static final NavOption[] TEACHER_OPTIONS = {MY_CONTENT, BOOKBAG, DOWNLOAD_MANAGER, MISC, HELP_ABOUT, LOGOUT};
        public static final NavOption[] STUDENT_OPTIONS = {MY_CONTENT, BOOKBAG, TO_DO, DOWNLOAD_MANAGER, MISC, HELP_ABOUT, LOGOUT};
        public static final NavOption[] DEV_OPTIONS = {DEV_TOOLS, REFRESH_BOOKBAG, DELETE_JSESSION_ID, CLEAR_COOKIES, SET_DEV_ENVIRONMENT,
                SET_QA_ENVIRONMENT, SET_QAR_ENVIRONMENT, SET_PERF_ENVIRONMENT, SET_UAT_ENVIRONMENT, SET_PROD_ENVIRONMENT,
                DELETE_ALL_EBOOKS, CLEAR_FILE_CACHE, CRASH, DELETE_USER, DELETE_LEVELED_READER_FILTER_DATA, DELETE_CACHED_JSON};

        public String string() {
            return label;
        }

        public Class<?> activity() {
            return clazz;
        }

        /**
         * DEV_TOOLS counts as a marker here as well as a dev option.
         */
        public boolean isMarker() {
            return this == MY_CONTENT || this == MISC || this == DEV_TOOLS;
        }

        /**
         * Builds a list from DEV_OPTIONS on each call and scans it. Only the 16 values in
         * DEV_OPTIONS return true.
         */
        public boolean isDevOption() {
            ArrayList<NavOption> array = new ArrayList<NavOption>(Arrays.asList(DEV_OPTIONS));
            return array.contains(this);
        }

        /**
         * Compares each label exactly, case included, and returns null when none matches,
         * including for null input. All labels are distinct, so at most one value can match.
         */
        public static NavOption getEnumRepresentation(String stringRepresentation) {
            NavOption enumRepresentation = null;
            for (NavOption navOpt : NavOption.values()) {
                if (navOpt.string().equals(stringRepresentation)) {
                    enumRepresentation = navOpt;
                }
            }
            return enumRepresentation;
        }
    }
}
