/*
 * Shows one web page, named by the LAUNCH_URL intent extra, inside an in-app WebView.
 * onSaveInstanceState stores the WebView's state, so after recreation onCreate restores that state
 * instead of loading the URL again.
 */
package com.brarolix.android.connected.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.UserPreferences;

public class WebViewActivity extends MGHActivity
{
    /**
     * Intent extra key under which callers pass the page address.
     */
    public static final String LAUNCH_URL = "LAUNCH_URL";
    private WebView webView;

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Writes the WebView's history and state into the bundle that onCreate later hands to
        // restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.RESOURCE_VIEWED, UserPreferences.getUserLoginType().getValue());
        setContentView(R.layout.webview);

        Intent i = getIntent();
        final String url = i.getStringExtra(LAUNCH_URL);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Together these two settings lay the page out at its own viewport width and zoom out so
        // the whole width fits on screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new ConnectEDClient());
        // Cookies for the URL are set before any load, so the first request can carry them.
        CEdCookieManager.sendCookiesWithUrl(this, url);

        if (savedInstanceState != null)
        {
            webView.restoreState(savedInstanceState);
        }
        else
        {
            if (url != null)
            {
                Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_INTERNAL, "WEB", url, null);
                webView.loadUrl(url);
            }
            else
            {
                // With no URL on a fresh start there is nothing to show, so the activity leaves as
                // if Back were pressed.
                this.onBackPressed();
            }
        }
    }

    private class ConnectEDClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets this WebView load every followed link itself instead of handing
            // it to another app.
            return false;
        }
    }

}
