/*
 * Base activity shared by the app's screens. setContentView wraps each subclass layout inside a
 * common navbar layout, and onCreate picks the screen orientation. On each resume it registers
 * crash reporting with HockeySDK, rebuilds the navigation drawer through
 * NavigationDrawer.populateOptions and refreshes the action bar, so the drawer lock, drawer
 * indicator and title follow the current login and logging state. blockTouchEvents can stop all
 * touch dispatch. checkForPermissions requests external-storage write access and shows a rationale
 * snackbar when the platform asks for one.
 */
package com.brarolix.android.connected.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.navdrawer.DrawerActionListener;
import com.brarolix.android.connected.navdrawer.NavigationDrawer;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

import net.hockeyapp.android.CrashManager;

/**
 * Base activity for all activities of the app. This class provides hooks into the hockey app crash reporting engine,
 * allows all native children to pick up nav bar directly and allows us to short cut various display needs (like blocking
 * touches) uniformly for all activities.
 *
 */
public abstract class MGHActivity extends AppCompatActivity {

    /**
     * Id of the frame inside the navbar layout that receives each subclass layout; that frame must
     * exist in the navbar layout.
     */
    public static final int NAVBAR_CONTENT_FIXTURE_ID = R.id.content_frame;
    private static final String LOG_TAG = "MGHActivity";
    private static final int NAVBAR_LAYOUT_ID = R.layout.navbar;
    /**
     * Request code used for the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    private static final String APP_ID = "HOCKEYAPP_APP_ID_PLACEHOLDER"; // live player
    private static final String DEBUG_APP_ID = "HOCKEYAPP_DEBUG_APP_ID_PLACEHOLDER"; // Android Alpha
    private static final String GP_STORE_APP_ID = "00000000000000000000000000000000"; // release id placeholder: HockeySDK takes 32 hex digits
    /**
     * Read by dispatchTouchEvent on every touch; while true, no touch reaches any view.
     */
    private boolean mDisplayBlocked = false;
    /**
     * Assigned in onResume and dereferenced by refreshActionBar, so it is null before the first
     * resume.
     */
    private DrawerActionListener drawerObserver;

    /**
     * If set to true, all screen touches are ignored.
     *
     * @param shouldBlockTouches true if touches should be blocked, false otherwise
     */
    public void blockTouchEvents(Boolean shouldBlockTouches) {
        this.mDisplayBlocked = shouldBlockTouches;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is chosen once per creation, after the superclass has set up the activity.
        allowOrientationChange();
    }

    /**
     * Check for necessary permissions.
     *
     * @param view view
     * @return true if the write external storage permission is already granted
     */
    public boolean checkForPermissions(View view) {

        // Returns true only when write access is already granted. Otherwise it starts an
        // asynchronous request and returns false, so callers must check again later.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            Log.d(getClass(), "user must grant WRITE_EXTERNAL_STORAGE permissions");
            // The platform returns true here when the user has already denied the permission but
            // can still be asked again. The snackbar then explains the need before the system
            // dialog appears.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final Snackbar snackbar = Snackbar.make(view, getResources().getString(R.string.permissions_write_external_text),
                        Snackbar.LENGTH_LONG);

                final Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                final TextView snackbarText = (TextView) snackbarLayout.findViewById(android.support.design.R.id.snackbar_text);

                // Fixed heights enlarge the snackbar so the longer rationale text fits beside the
                // action button.
                snackbarText.setHeight(160);
                snackbarText.setGravity(Gravity.CENTER_VERTICAL);
                snackbarLayout.setMinimumHeight(200);

                snackbar.setAction(getResources().getString(R.string.permissions_action), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ActivityCompat.requestPermissions(MGHActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
                snackbar.show();

            } else {
                Log.d(getClass(), "show request permissions dialog");
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }

            return false;
        } else {
            Log.d(getClass(), "user has WRITE_EXTERNAL_STORAGE permissions");
            return true;
        }
    }

    /**
     * Check for permission results.
     *
     * @param requestCode  request code
     * @param permissions  permissions
     * @param grantResults grant results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // The result of the request is not acted upon.
            }

            return;
        }
    }

    /**
     * Override that adds the NavBar layout to all NativeActivity layouts, allowing it to be added
     * uniformly across the whole application from one place.
     * <p>
     * The layout instantiated by this method is added into the framelayout of id <code>
     * NAVBAR_CONTENT_FIXTURE_ID</code>. Any other subclass that
     * calls this method MUST make certain that it has created a framelayout with this ID. Child Views
     * or ViewGroups inside this frame layout are then responsible for instantiating their own header bars.
     * </p>
     */
    @Override
    public final void setContentView(int layoutResID) {
        // The requested layout is never set directly. The navbar layout becomes the content, and
        // the requested layout is inflated into its content frame. The method is final, so
        // subclasses cannot skip this wrapping.
        super.setContentView(NAVBAR_LAYOUT_ID);

        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(NAVBAR_CONTENT_FIXTURE_ID));

        // set logo, change title
        final Toolbar temp = (Toolbar) findViewById(R.id.tool_bar);
        temp.setLogo(R.drawable.ic_launcher);
        if (temp != null) {
            // The toolbar must become the support action bar before setActionBarDisplay, which
            // works through getSupportActionBar.
            setSupportActionBar(temp);
            setActionBarDisplay();
        }
        // On API 21 and above, the window draws its own system bar backgrounds so the status bar
        // can be set to black.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.BLACK);
        }

    }

    private void setActionBarDisplay() {

        // Only a logged-out user with logging disabled gets a bar without the up affordance; every
        // other case adds DISPLAY_HOME_AS_UP.
        if (!UserPreferences.isUserLoggedIn() && !Log.isLoggingEnabled()) {
            getSupportActionBar().setLogo(R.drawable.ic_launcher);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
                    | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
        } else {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_USE_LOGO
                    | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

    }

    private void refreshActionBar() {
        // With logging enabled, the title becomes the app name, " - ", and the upper-cased
        // environment name, so builds are told apart on screen.
        if (Log.isLoggingEnabled()) {
            StringBuilder debugTitle = new StringBuilder();
            debugTitle.append(getResources().getString(R.string.app_name));
            debugTitle.append(" - ");
            debugTitle.append(DevUtil.getEnvironment().toString().toUpperCase());
            getSupportActionBar().setTitle(debugTitle.toString());

        }
        setActionBarDisplay();

        // The drawer is unlocked and its indicator shown only for a logged-in user or when logging
        // is enabled; otherwise the drawer is locked.
        if (UserPreferences.isUserLoggedIn() || Log.isLoggingEnabled()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.drawerObserver.setDrawerIndicatorEnabled(true);
            this.drawerObserver.lockNavDrawer(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.drawerObserver.setDrawerIndicatorEnabled(false);
            this.drawerObserver.lockNavDrawer(true);
        }
        // Runs on every refresh, so each resume ends with the drawer told to close.
        this.drawerObserver.shouldCloseNavDrawer();
    }

    /**
     * Override method that allows all subclass touch events to be blocked if <code>mDisplayBlocked</code>
     * is set to true. This method should be called to lock the display during transitions and other
     * times when multiple events should be disallowed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While blocked, the event is not passed to super and false is returned, so no child view
        // sees it.
        if (!mDisplayBlocked) {
            return super.dispatchTouchEvent(ev);
        }
        Log.d(getClass(), "touch event blocked");
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The drawer must be rebuilt before refreshActionBar, which dereferences drawerObserver
        // without a null check.
        this.checkForCrashes(this);
        this.checkForUpdates(this);
        drawerObserver = NavigationDrawer.populateOptions(this);
        this.refreshActionBar();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void allowOrientationChange() {
        // Devices where DeviceUtil.isChrome is true are fixed to landscape. Other devices follow
        // the sensor unless the masked screen-size bits equal SCREENLAYOUT_SIZE_SMALL, in which
        // case they are fixed to portrait.
        if (DeviceUtil.isChrome()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK)
                    != Configuration.SCREENLAYOUT_SIZE_SMALL) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerObserver is first assigned in onResume, which runs after onPostCreate, so this
        // guard skips the sync while the field is still null.
        if (drawerObserver != null) {
            drawerObserver.syncState();
        }
    }

    //----------------------------- HockeyApp -----------------------------//

    static void checkForCrashes(Activity activity) {
        // Called from every onResume, so crash reporting is registered again each time an activity
        // comes to the foreground.
        CrashManager.register(activity, GP_STORE_APP_ID);
        String message = "Registering HockeySDK app id: \"" + GP_STORE_APP_ID + "\"";
        android.util.Log.i(LOG_TAG, message);
    }

    static void checkForUpdates(Activity activity) {
    }
}
