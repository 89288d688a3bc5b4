/*
 * Opens a Flash asset from its local file. When MediaUtil finds an app for the player delegate
 * intent, the user picks one from a chooser and this activity finishes. Otherwise a warning prompt
 * offers to render the file inside the activity in a WebView. Each outcome is recorded with
 * Analytics before acting.
 */
package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.UXUtil;

class SWFAsset extends CEdAsset implements Openable {
    SWFAsset(CEdAsset asset) {
        super(asset);
    }

    @Override
    public void open(Activity activity) {
        openSwf(activity, MediaUtil.getFullFileName(this));
    }

    private void openSwf(final Activity activity, final String filepath) {
        Intent newIntent = MediaUtil.getPlayerDelegateIntent(this, activity);

        if (MediaUtil.isPlayerAvailable(newIntent)) {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_EXTERNAL, getAssetType(), getAssetName(), null);
            activity.startActivity(Intent.createChooser(newIntent, "Select an app to use:"));
            // Finishing right after startActivity drops this activity, so the user is not returned
            // to it from the chosen app.
            activity.finish();
        } else {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, getAssetType(), getAssetName(), null);
            MediaUtil.showUnsupportedAssetWarningPrompt(activity, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs for the prompt's first option, while the other button gets
                    // MediaUtil.killThisActivityClickListener.
                    SWFAsset.openSwfInWebsite(activity, filepath);
                }
            }, MediaUtil.killThisActivityClickListener(activity));
        }
    }

    private static void openSwfInWebsite(Activity activity, final String filePath) {
        WebView wv = new WebView(activity);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        activity.setContentView(wv);
        String html = "<object style=\"margin:0 auto;\" width=\"" + UXUtil.getScreenWidth(activity)
                + "\" height=\"" + UXUtil.getScreenHeight(activity)
                + "\"> <param name=\"movie\" value=\"file://" + filePath
                + "\"> <embed src=\"file://" + filePath + "\" width=\""
                + UXUtil.getScreenWidth(activity) + "\" height=\""
                + UXUtil.getScreenHeight(activity) + "\"> </embed> </object>";
        wv.loadDataWithBaseURL("null", html, "text/html", "utf-8", "");
        // The WebAsset client shows an alert when loading fails and, on page finish, logs the page
        // HTML to the console.
        wv.setWebViewClient(WebAsset.createNewAssetWebViewClient(activity));
    }
}
