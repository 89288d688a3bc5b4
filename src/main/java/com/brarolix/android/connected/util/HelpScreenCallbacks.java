/*
 * Provides shared click listeners for the help screen. They open the help, support, terms and
 * privacy pages in a viewer, compose a support email through a chooser, or show
 * LicenseInfoActivity. The constant listeners launch from the application context, which has no
 * task of its own, so each started intent carries FLAG_ACTIVITY_NEW_TASK; the factory method
 * launches from the activity it is given. URLs, the support address and the subject come from
 * string resources, and the help-link and email listeners record an analytics event before
 * launching.
 */
package com.brarolix.android.connected.util;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.LicenseInfoActivity;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;

/**
 * Click callbacks for the help screen.
 */
public final class HelpScreenCallbacks {

    /**
     * Widget Actions
     */
    public static final OnClickListener GENERAL_HELP_LINK = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Records the ABOUT screen view, tagged with the user's login type, before leaving the
            // app for the help page.
            Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.ABOUT, UserPreferences.getUserLoginType().getValue());
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(App.getContext().getResources().getString(R.string.app_help_url)));
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(urlIntent);
        }
    };

    public static final OnClickListener SUPPORT_EMAIL_LINK = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.APPLICATION_EMAIL_SUPPORT, null, null, null);
            // ACTION_SEND with the recipient in EXTRA_EMAIL as a one-element array and the subject
            // from resources; it is wrapped in a chooser so the user picks the mail app.
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{App.getContext().getResources().getString(R.string.info_support_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, App.getContext().getResources().getString(R.string.info_support_subject));

            // The flag goes on the chooser intent, because that is the intent the application
            // context actually starts.
            App.getContext().startActivity(Intent.createChooser(emailIntent, "Select one:").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    public static final OnClickListener SUPPORT_URL_TXT = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(App.getContext().getResources().getString(R.string.info_support_support_url)));
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(urlIntent);
        }
    };

    public static final OnClickListener TERMS_LINK_TXT = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(App.getContext().getResources().getString(R.string.app_terms_url)));
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(urlIntent);
        }
    };

    public static final OnClickListener PRIVACY_LINK_TXT = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent urlIntent = new Intent(Intent.ACTION_VIEW);
            urlIntent.setData(Uri.parse(App.getContext().getResources().getString(R.string.app_privacy_url)));
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(urlIntent);
        }
    };

    public static final OnClickListener OPEN_SOURCE_LICENSES = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Explicit intent to LicenseInfoActivity, so no chooser or resolution step is
            // involved.
            Intent licenseIntent = new Intent(App.getContext(), LicenseInfoActivity.class);
            licenseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(licenseIntent);
        }
    };

    /**
     * Unlike the OPEN_SOURCE_LICENSES field, this passes the launching activity's fully qualified
     * class name under the "CALLER" extra and starts from that activity rather than the
     * application context.
     */
    public static OnClickListener OPEN_SOURCE_LICENSES(final LoginActivity lauchingActivity) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent licenseIntent = new Intent(App.getContext(), LicenseInfoActivity.class);
                licenseIntent.putExtra("CALLER", lauchingActivity.getClass().getName());
                licenseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lauchingActivity.startActivity(licenseIntent);
            }
        };
    }

    /**
     * Method uses to instantiate a <code>HelpScreenCallbacks</code>. <strong>Defensive Programming.</strong> This
     * method should never be called.
     */
    private HelpScreenCallbacks() {
        // Throws if ever invoked, so the class is used only through its static members.
        throw new UnsupportedOperationException("Instantiating utility class");
    }
}
