/*
 * Shows the help/about screen. onCreate places the help layout inside the shared master layout's
 * fixture, looks up its text views, fills in the version line, and binds each link view to a
 * shared callback from HelpScreenCallbacks. It then reports an ABOUT screen view tagged with the
 * user's login type. The views must be looked up before the version is set or the listeners are
 * bound, because both dereference those fields.
 */
package com.brarolix.android.connected.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.util.AppVersion;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.HelpScreenCallbacks;
import com.brarolix.android.connected.util.UserPreferences;

public class HelpAboutActivity extends MGHActivity {

    private TextView mGeneralHelpLinkTxt;
    private TextView mSupportEmailLinkTxt;
    private TextView mSupportUrlTxt;
    private TextView mTermsLinkTxt;
    private TextView mPrivacyLinkTxt;
    private TextView mVersionName;
    private TextView mOpenSourceLicensesTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHelpAboutActivity();
    }

    private void initHelpAboutActivity() {

        setContentView(R.layout.todo_blue_master);
        // Inflating with the fixture as the parent attaches the help content to that container.
        // setContentView must therefore run first so that the fixture exists to be found.
        getLayoutInflater().inflate(R.layout.connected_help, (LinearLayout) findViewById(R.id.todo_blue_master_fixture));

        // Initialize UI references.
        findViews();
        setVersionNumber();
        setClickListeners();

        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.ABOUT, UserPreferences.getUserLoginType().getValue());
    }

    private void setVersionNumber(){
        mVersionName.setText(getVersionText());
    }

    /**
     * Static, so it can be called without an activity instance. It builds "Version: " plus the
     * newest version name. A space and the upper-cased environment name are appended unless that
     * name is exactly "prod", since the comparison is case-sensitive.
     */
    public static String getVersionText() {
        String versionText = "Version: " + AppVersion.VersionName.NEWEST_NAME;
        // If the app is anything but Prod, append the env name to the end
        if (!DevUtil.getEnvironment().name().equals("prod")) {
            versionText += " " + DevUtil.getEnvironment().name().toUpperCase();
        }
        return versionText;
    }

    /**
     * Initialize all of the view IDs in the layout.
     */
    private void findViews() {
        mGeneralHelpLinkTxt = (TextView) findViewById(R.id.bookbag_help_txt);
        mSupportEmailLinkTxt = (TextView) findViewById(R.id.bookbag_help_email_txt);
        mSupportUrlTxt = (TextView) findViewById(R.id.bookbag_help_url_txt);
        mTermsLinkTxt = (TextView) findViewById(R.id.bookbag_help_terms_txt);
        mPrivacyLinkTxt = (TextView) findViewById(R.id.bookbag_help_privacy_txt);

        mVersionName = (TextView) findViewById(R.id.bookbag_help_info_version);
        mOpenSourceLicensesTxt = (TextView)findViewById(R.id.bookbag_help_licensing);
    }

    /**
     * Each listener comes from HelpScreenCallbacks rather than the activity, so the link behavior
     * is defined there. This needs findViews to have run first, or the fields are still null.
     */
    public void setClickListeners(){
        mGeneralHelpLinkTxt.setOnClickListener(HelpScreenCallbacks.GENERAL_HELP_LINK);
        mSupportEmailLinkTxt.setOnClickListener(HelpScreenCallbacks.SUPPORT_EMAIL_LINK);
        mSupportUrlTxt.setOnClickListener(HelpScreenCallbacks.SUPPORT_URL_TXT);
        mTermsLinkTxt.setOnClickListener(HelpScreenCallbacks.TERMS_LINK_TXT);
        mPrivacyLinkTxt.setOnClickListener(HelpScreenCallbacks.PRIVACY_LINK_TXT);
        mOpenSourceLicensesTxt.setOnClickListener(HelpScreenCallbacks.OPEN_SOURCE_LICENSES);
    }
}
