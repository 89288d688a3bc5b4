/*
 * Runs the sign-in screen. Each time the screen resumes it starts a background migration of the
 * books directory. Only when that migration succeeds does the screen act: it authenticates with a
 * single-sign-on token from the launching intent's query string, or goes straight to the bookbag
 * for a user still marked logged in, or shows the expired-session notice. The login button works
 * only after that success (syncComplete). It then either accepts cached credentials locally or
 * sends a credential request. Both kinds of authentication report to onTaskCompleted, which stores
 * the logged-in flag and opens BookbagActivity or shows a failure alert. onStart runs before
 * onResume, so credentials are discarded after an upgrade before the migration callback checks the
 * login state.
 */
package com.brarolix.android.connected.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.async.authentication.AuthenticateUserAsyncTask;
import com.brarolix.android.connected.async.authentication.AuthenticationRequest;
import com.brarolix.android.connected.async.authentication.AuthenticationRequestFactory;
import com.brarolix.android.connected.async.authentication.DeleteSessionAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.BooksDirMigrationResult;
import com.brarolix.android.connected.async.util.MigrateBooksDirAsyncTask;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.dao.DataCacheDAO;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.AppVersion;
import com.brarolix.android.connected.util.AuthUtil;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.HelpScreenCallbacks;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.common.utils.MHEDeviceUtils;

/**
 * Screen with input for user name and password.
 */
public class LoginActivity extends MGHActivity implements OnTaskCompletedListener<RestResponse>, View.OnClickListener {

    /**
     * Query parameter names tried in this order by getSSOToken; the first key with a non-empty
     * value wins, so a URI carrying both "t" and "dc" yields the "t" value.
     */
    private static final String[] TOKEN_PARAM_KEYS = { "t", "dc" };
    private Button mLoginButton;
    private TextView mRegistrationLinkTxt;
    private EditText mUsernameTxt;
    private EditText mPasswordTxt;
    /**
     * Help drawer holding the support, terms, privacy and licence links; it is closed whenever a
     * credential field is touched or focused, and by the first back press.
     */
    private SlidingDrawer mMoreInfoDrawer;

    private TextView mSupportUrlTxt;
    private TextView mGeneralHelpLinkTxt;
    private TextView mSupportEmailLinkTxt;
    private TextView mTermsLinkTxt;
    private TextView mPrivacyLinkTxt;
    private TextView mVersionName;
    private TextView mOpenSourceLicenses;

    // Set to true if sync with server/migrate books dir completes successfully. False if not.
    private boolean syncComplete = false;
    
    /**
     * True while an authentication error message is stored; displayBootedMsg clears that message,
     * so the expired-session alert shows only once per stored error.
     */
    private static boolean userWasBooted() {
        return SharedPrefs.getAuthenticationError() != null;
    }
    
    /**
     * Set by getSSOToken whenever the intent carries a data URI, even if no token key had a value;
     * onTaskCompleted reads it to choose between the expired-session text and the generic
     * login-failed text.
     */
    private boolean useSSOAuthentication = false;

    /**
     * Kept so migrateBooksAndVerifyFsDb can see whether a migration is still pending or running
     * and refuse to start a second one.
     */
    private MigrateBooksDirAsyncTask bookUpdateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevUtil.getScreenDensity(this);
        this.setContentView(R.layout.login);
        // Must run before setUpView and setClickListeners, both of which dereference the view
        // fields assigned here.
        findViews();
        setUpView();

        // Restored text is set after setUpView, so it replaces the cached username that
        // populateUsername filled in; the keys match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mUsernameTxt.setText(savedInstanceState.getString("username"));
            mPasswordTxt.setText(savedInstanceState.getString("password"));
        }
        setClickListeners();
    }

    /**
     * Listener handed to every MigrateBooksDirAsyncTask; it decides what the screen does once
     * storage is ready. The order of checks is: token from the intent first, then the stored
     * logged-in flag, then the booted notice. A token therefore always forces a fresh
     * authentication, even for a user already marked logged in.
     */
    private OnTaskCompletedListener<BooksDirMigrationResult> bookMigrator = new OnTaskCompletedListener<BooksDirMigrationResult>() {
        /**
         * Receives callbacks from async task executed on background thread.
         * Dialogs
         * are better displayed on UI thread.
         */

        @Override
        public void onTaskCompleted(AsyncTaskEnum ate, BooksDirMigrationResult result) {
            if (result.succeeded) {
                // Only this line ever sets syncComplete; the shown code never sets it back to
                // false, so one successful migration unlocks the login button for the rest of this
                // activity's life.
                syncComplete = true;

                // getSSOToken also resets useSSOAuthentication and, when the intent has data, sets
                // the bookbag reload flag.
                String ssoToken = getSSOToken();
                if (ssoToken != null) {
                    // Clear a possibly stale data cache
                    // before authenticating. This ensures a fresh bookbag is
                    // retrieved.
                    DataCacheDAO.clear();
                    // The outcome arrives asynchronously in onTaskCompleted, which opens the
                    // bookbag or shows a failure alert.
                    authenticate(ssoToken);
                } else {
                    // When no branch matches (not logged in, no stored error), nothing happens and
                    // the user stays on the form.
                    if (UserPreferences.isUserLoggedIn()) {
                        // User has previously logged in - immediately go to
                        // bookbag.
                        // Need to set this flag, so we reload the bookbag
                        // contents from the server.
                        // When user logs out, then logs back in, we need to
                        // ensure the
                        // server has all their latest stuff.
                        SharedPrefs.shouldReloadBookbag(true);
                        startBookbag();
                    } else if (userWasBooted()) {
                        displayBootedMsg();
                    }
                }
            } else {
                // A failed migration leaves syncComplete unchanged, so the login button keeps
                // showing the update-required dialog.
                showUpdateError(result);
            }
        }
    };

    /**
     * Display alert about a certain issue that prevented update from completing
     * successfully.
     * 
     * @param result
     */
    protected void showUpdateError(BooksDirMigrationResult result) {
        // result.msg is a string resource id; it is used both as the logged text and as the switch
        // key below.
        Log.e(this.getClass(), getResources().getString(result.msg));
        // Storage and sync failures get a Retry/Cancel dialog, update_error_unknown gets a plain
        // alert, and any other id is only logged with no dialog.
        switch (result.msg) {
        case R.string.sync_db_fs_error:
        case R.string.update_error_sdcard_general:
        case R.string.update_error_sdcard_unavail: {
            DialogUtil.showConfirmation(
                    this,
                    getResources().getString(R.string.update_failed),
                    getResources().getString(result.msg),
                    getResources().getString(R.string.retry),
                    getResources().getString(R.string.progress_cancel_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry starts a new migration with the same bookMigrator listener, so
                            // a success continues into the normal token/auto-login flow.
                            migrateBooksAndVerifyFsDb();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing to be done when cancelled.
                        }
                    });
            break;
        }

        case R.string.update_error_unknown: {
            DialogUtil.showAlert(
                    this,
                    getResources().getString(R.string.update_failed),
                    getResources().getString(result.msg));
            break;
        }
        default: {
            break;
        }
        }
    }
    
    private void setUpView() {
        populateUsername();
        setVersionName();
        // On a device that is not a tablet the login form is hidden and the tablet-only message is
        // shown instead.
        if (!MHEDeviceUtils.isTablet(this)) {
            showTabletOnlyView();
        } 
    }

    /**
     * The cached username is prefilled and focus moves to the password field, so a returning user
     * only types the password.
     */
    private void populateUsername() {
        String username = UserPreferences.getCachedUsername(); 
        if (username != null) {
            mUsernameTxt.setText(username);
            mPasswordTxt.requestFocus();
        }
    }

    private void setVersionName() {
        mVersionName.setText(HelpAboutActivity.getVersionText());
    }

    private void showTabletOnlyView() {
        View questionLayout = findViewById(R.id.tablet_only_container);
        View loginLayout = findViewById(R.id.login_container);
        
        // Either container may be absent from the inflated layout; in that case the visibility is
        // left as it is.
        if (questionLayout != null && loginLayout != null) {
            loginLayout.setVisibility(View.GONE); 
            questionLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * Discard stale credentials after an upgrade and track the login session.
     */
    @Override
    protected void onStart() {
        // The credential discard below runs first, so the analytics branch sees the post-upgrade
        // login state: after an upgrade it records a manual login rather than an auto-login.
        super.onStart();
        blockAutoLoginIfUpdating();
        if (UserPreferences.isUserLoggedIn()) {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.USER_SESSION_AUTO_LOGIN, null, null, null);
        } else {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.USER_SESSION_LOGIN, null, null, null);
            Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LOGIN, UserPreferences.getUserLoginType().getValue());
        }
    }
    
    /**
     * Clear user credentials when the stored app version is older than the newest version.
     */
    private void blockAutoLoginIfUpdating() {
        // Example: if the stored code is 5 and the newest is 6, credentials are discarded and 6 is
        // stored, so later starts skip this block until the newest version code rises again.
        int newestVerCode = AppVersion.getVersionCode(AppVersion.VersionName.NEWEST_NAME);
        Log.d(getClass(), "Currently running version: " + SharedPrefs.getAppVersion());
        Log.d(getClass(), "Newest version is: " + newestVerCode);
        Log.d(getClass(), "Newest version name is: " + AppVersion.VersionName.NEWEST_NAME);        
        if (SharedPrefs.getAppVersion() < newestVerCode) {
            // Preferences are merged only when upgrading from exactly the version code of "1.3.0";
            // every other older version just loses its credentials.
            if (SharedPrefs.getAppVersion() == AppVersion.getVersionCode("1.3.0")) {
                SharedPrefs.mergePreferences();
            }
            // This clears the stored credentials, so the migration callback no longer auto-opens
            // the bookbag and the user must sign in again.
            AuthUtil.discardUserCredentials();
            SharedPrefs.setAppVersionCode(newestVerCode);
        } 
    }

    private void findViews() {
        mMoreInfoDrawer = (SlidingDrawer) findViewById(R.id.login_more_info_tab);
        mLoginButton = (Button) findViewById(R.id.login_button);
        mUsernameTxt = (EditText) findViewById(R.id.login_username);
        mUsernameTxt.setTextColor(getResources().getColor(R.color.ced_text_entry));
        mPasswordTxt = (EditText) findViewById(R.id.login_password);
        mPasswordTxt.setTextColor(getResources().getColor(R.color.ced_text_entry));
        mRegistrationLinkTxt = (TextView) findViewById(R.id.login_register_txt);

        mGeneralHelpLinkTxt = (TextView) findViewById(R.id.bookbag_help_txt);
        mSupportEmailLinkTxt = (TextView) findViewById(R.id.bookbag_help_email_txt);
        mSupportUrlTxt = (TextView) findViewById(R.id.bookbag_help_url_txt);
        mTermsLinkTxt = (TextView) findViewById(R.id.bookbag_help_terms_txt);
        mPrivacyLinkTxt = (TextView) findViewById(R.id.bookbag_help_privacy_txt);
        mVersionName = (TextView) findViewById(R.id.bookbag_help_info_version);
        mOpenSourceLicenses = (TextView) findViewById(R.id.bookbag_help_licensing);
    }

    /**
     * User may have navigated back to this screen after previously having
     * updates/fs-db sync error. Retry now to see if error still exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so a storage error shown earlier is rechecked
        // when the user comes back to this screen.
        migrateBooksAndVerifyFsDb();
    }

    /**
     * Copy books to expected location on external storage and delete any DB
     * entries that do not have corresponding directories.
     */
    public void migrateBooksAndVerifyFsDb() {

        // A task that is pending or running blocks a new one and shows a toast. Once it has
        // finished, a new instance is created, because an AsyncTask can be executed only once.
        if (bookUpdateTask != null && bookUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
            Toast.makeText(this, getResources().getString(R.string.update_in_progress_toast), Toast.LENGTH_LONG).show();
        } else {
            bookUpdateTask = new MigrateBooksDirAsyncTask(this, bookMigrator);
            bookUpdateTask.execute();
        }
    }

    /**
     * Shown when the migration succeeds, there is no token and the user is not logged in, but an
     * authentication error was stored.
     */
    private void displayBootedMsg() {
        DialogUtil.showAlert(this, getResources().getString(R.string.sso_expired_title), getResources().getString(R.string.sso_expired_msg));
        // Clear message so subsequent runs do not display it.
        SharedPrefs.setAuthenticationError(null);
    }

    /**
     * Returns null when the intent has no data URI; otherwise returns the value from the first key
     * in TOKEN_PARAM_KEYS that is non-empty.
     */
    private String getSSOToken() {
        String retStr = null;
        Intent intent = getIntent();
        // Reset on every call, so an intent without data clears any SSO mode left from an earlier
        // call.
        useSSOAuthentication = false;
        if (intent.getDataString() != null) {
            Uri uri = Uri.parse(intent.getDataString());
            for (String tokenKey : TOKEN_PARAM_KEYS) {
                retStr = uri.getQueryParameter(tokenKey);
                if (!TextUtils.isEmpty(retStr))
                    break;
            }
            Log.i(getClass(), "ssoToken passed: " + !TextUtils.isEmpty(retStr));
            // Set once a data URI exists, whether or not a token was found, so a failed token
            // login shows the expired-session message.
            useSSOAuthentication = true;
            // Need to set this flag, so we reload the bookbag contents from the server.
            SharedPrefs.shouldReloadBookbag(true);
        }
        return retStr;
    }

    private void authenticate(String ssoToken) {

        // Old OAuth tokens are cleared before the token request is built, so the new session does
        // not start with the previous user's tokens.
        SharedPrefs.clearOAuthTokens();
        AuthenticationRequest authReq = AuthenticationRequestFactory.getTokenBasedAuthenticationRequest(ssoToken);
        // The activity is both the context and the listener; the result is handled in
        // onTaskCompleted.
        AuthenticateUserAsyncTask asyncTask = new AuthenticateUserAsyncTask(this, this, AsyncDisplayOption.DisplayOption.LOGIN_DIALOG, null);
        asyncTask.execute(authReq);
    }

    private void startBookbag() {
        Intent intentNativeChild = new Intent(this, BookbagActivity.class);

        // REORDER_TO_FRONT brings an existing BookbagActivity to the front instead of creating
        // another instance.
        intentNativeChild.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intentNativeChild);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.login_register_txt:
            registerUser();
            break;
        case R.id.login_button:
            // Login is allowed only after a successful migration. Otherwise the update-required
            // dialog is shown, and its action reruns the migration.
            if (syncComplete) {
                attemptLogin();
                // Runs right after attemptLogin returns, while any authentication request it
                // started is still in flight.
                DataCacheDAO.clear();
            } else {
                showMustUpdateDialog();
            }
            break;
        }
    }

    private void showMustUpdateDialog() {
        DialogUtil.showAlert(this,
                getResources().getString(R.string.update_reqd),
                getResources().getString(R.string.update_reqd_msg),
                new Executable<Void>() {

                    @Override
                    public Void execute() {
                        // Retries the migration; a success arrives through bookMigrator, which
                        // sets syncComplete so the next button press attempts login.
                        migrateBooksAndVerifyFsDb();
                        return null;
                    }
                });
    }

    private void setClickListeners() {
        mLoginButton.setOnClickListener(this);
        mRegistrationLinkTxt.setOnClickListener(this);

        // if user puts focus on username or password fields or selects them,
        // close the help drawer
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and focus loss, because hasFocus is ignored.
                mMoreInfoDrawer.close();

            }
        };

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMoreInfoDrawer.close();
            }
        };

        mUsernameTxt.setOnFocusChangeListener(focusListener);
        mPasswordTxt.setOnFocusChangeListener(focusListener);
        mUsernameTxt.setOnClickListener(clickListener);
        mPasswordTxt.setOnClickListener(clickListener);

        setHelpSliderClickListeners();

    }

    // Set click listeners for More Info sliding drawer.
    private void setHelpSliderClickListeners() {
        // hide the keyboard when the drawer opens
        mMoreInfoDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                // Hides the soft keyboard so it does not cover the drawer's links.
                DeviceUtil.hideSoftKeyboard(LoginActivity.this, mMoreInfoDrawer.getWindowToken(), 0);
            }
        });
        
        mGeneralHelpLinkTxt.setOnClickListener(HelpScreenCallbacks.GENERAL_HELP_LINK);

        mSupportEmailLinkTxt.setOnClickListener(HelpScreenCallbacks.SUPPORT_EMAIL_LINK);

        mSupportUrlTxt.setOnClickListener(HelpScreenCallbacks.SUPPORT_URL_TXT);

        mTermsLinkTxt.setOnClickListener(HelpScreenCallbacks.TERMS_LINK_TXT);
        mPrivacyLinkTxt.setOnClickListener(HelpScreenCallbacks.PRIVACY_LINK_TXT);
        mOpenSourceLicenses.setOnClickListener(HelpScreenCallbacks.OPEN_SOURCE_LICENSES(this));        
    }
    
    private void registerUser() {
        String appRegistrationUrl = this.getResources().getString(R.string.app_registration_url);

        // If no app can handle the URL, ActivityNotFoundException is caught and the URL is shown
        // in the alert so it can be opened by hand.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appRegistrationUrl));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            DialogUtil.showAlert(this, getResources().getString(R.string.register_error_title),
                    this.getResources().getString(R.string.register_error_msg) + ":\n" + appRegistrationUrl);
        }
    }

    private void attemptLogin() {
        String username = mUsernameTxt.getText().toString();
        String password = mPasswordTxt.getText().toString();
        
        // Both fields must be non-empty; whitespace-only input counts as entered.
        if (userEnteredUsernameAndPassword(username, password)) {
            // If user attempts to login using different credentials from last successful attempt, 
            // invalidate all user data stored in local cache (clear all content in SQLLite DB)
            if ((UserPreferences.getCachedUsername() != null) && !UserPreferences.getCachedUsername().toLowerCase().equals(username.toLowerCase())) {
                // User entered a different username than the one cached during the last login
                DeleteSessionAsyncTask asyncTask = new DeleteSessionAsyncTask(this, this);
                // This task also reports to this activity, but onTaskCompleted acts only on
                // AUTHENTICATE_USER results.
                asyncTask.execute();
            }
            
            // Skip login request if user has same credentials as last successful login attempt.
            if (UserPreferences.getCachedUsername() != null &&
                    UserPreferences.getCachedPassword() != null &&
                    UserPreferences.getCachedUsername().toLowerCase().equals(username.toLowerCase()) &&
                    UserPreferences.getCachedPassword().equals(password)) {
                // A match needs the same username (any case) and the exact same password. The user
                // is then marked logged in locally without a server round trip, so the check below
                // sends no request.
                UserPreferences.setUserIsLoggedIn(true);
                startBookbag();
            }
                        
            // Send login request to server if we need a new user session 
            if (!UserPreferences.isUserLoggedIn()) {
                AuthenticationRequest authReq = AuthenticationRequestFactory.getCredentialBasedAuthenticationRequest(username, password);
                AuthenticateUserAsyncTask asyncTask = new AuthenticateUserAsyncTask(this, this, AsyncDisplayOption.DisplayOption.LOGIN_DIALOG, null);               
                asyncTask.execute(authReq);
            }
        } else {
            showInadequateCredentialsMsg();
        }
    }

    private static boolean userEnteredUsernameAndPassword(String username, String password) {
        // Comparing against the empty string with equalsIgnoreCase is the same as an emptiness
        // check, so only zero-length input fails.
        return !username.equalsIgnoreCase("") && !password.equalsIgnoreCase("");
    }
    
    private void showInadequateCredentialsMsg() {
        DialogUtil.showAlert(this, getResources().getString(R.string.warning_login_info_title),
                getResources().getString(R.string.warning_login_info_text));
    }

    @Override
    public void onTaskCompleted(AsyncTaskEnum asyncTaskEnum, RestResponse response) {

        // Only authentication results are handled; results from other tasks that report here, such
        // as the session delete, are ignored.
        if (asyncTaskEnum == AsyncTaskEnum.AUTHENTICATE_USER) {
            // A null response counts as failure, as does any response that HttpUtil does not
            // accept as a 2xx or cached result.
            if (response != null && HttpUtil.httpCodeWas2XXorCached(response)) {
                UserPreferences.setUserIsLoggedIn(true);
                startBookbag();
            } else {
                // The logged-in flag is cleared on every failure, so the next start does not
                // auto-open the bookbag.
                UserPreferences.setUserIsLoggedIn(false);

                // When the web is reachable, the server rejected the login, so the message is
                // chosen by auth mode. When it is not, the alert explains that the first login
                // needs a connection.
                if (ConnectivityUtil.isWebReachable(this)) {
                    String msg = useSSOAuthentication ? getResources()
                            .getString(R.string.sso_expired_msg) : getResources().getString(R.string.login_failed_msg);
                    DialogUtil.showAlert(this, getResources().getString(R.string.login_failed), msg);
                } else {
                    DialogUtil.showAlert(this, getResources().getString(R.string.login_failed), 
                         getResources().getString(R.string.warning_login_first_time));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The first back press closes an open help drawer; a back press with the drawer
                // closed finishes the activity.
                if (mMoreInfoDrawer.isOpened()) {
                    mMoreInfoDrawer.animateClose();
                } else {
                    Log.i("LoginActivity", "Closing app");
                    finish();
                }
                // Returning true consumes the back key, so the default back handling in super
                // never runs.
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate when the activity is recreated.
        outState.putString("username", mUsernameTxt.getText().toString());
        outState.putString("password", mPasswordTxt.getText().toString());
        super.onSaveInstanceState(outState);
    }
}
