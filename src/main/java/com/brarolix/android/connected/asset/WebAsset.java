package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolix.android.connected.activities.MediaActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;

public abstract class WebAsset extends CEdAsset implements Openable {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances so the chrome client can read the URL of the page most recently
	 * opened with openWebsite.
	 */
	private static String urlToLoad;

	public WebAsset(CEdAsset asset) {
		super(asset);
	}

	/**
	 * Append the last accessed page parameter to the asset URL if applicable.
	 *
	 * @param asset
	 *            asset to which to append the page parameter.
	 * @return URL linking to the passed asset with the page parameter appended
	 *         if applicable.
	 */
	protected static String appendLaunchParam(CEdAsset asset) {
		String resumeUrl = asset.getAssetMediaURL();
		if (MediaActivity.shouldAppendiLink(asset)) {
			// Example: a media URL of /a/b with last page 12 becomes /a/b?page=12.
			resumeUrl += "?page=" + asset.getAssetLastAccessedPage();
		}
		return resumeUrl;
	}

	/**
	 * Append the MGH course ID to assets.
	 *
	 * @param asset
	 *            asset to which to append the course ID.
	 * @return URL linking to the passed asset with course ID appended if
	 *         applicable, or an empty string for other asset types.
	 */
	protected static String appendMghCourseId(CEdAsset asset) {
		String mghCourseId = "";

		// For other asset types the result is an empty string, not the media URL.
		if (asset.getAssetType().equals("COMPOUND") || asset.getAssetType().equals("EBOOK")) {
			mghCourseId = AssetUtil.getPrimaryCourseID(asset.getBookID());
			String resumeUrl = appendLaunchParam(asset);
			if (mghCourseId != null) {
				// Uses & when a page query parameter was already appended by appendLaunchParam,
				// otherwise starts the query with ?.
				String linkPrefix = MediaActivity.shouldAppendiLink(asset) ? "&" : "?";
				resumeUrl += linkPrefix + "mghCourseID=" + mghCourseId;
			}
			return resumeUrl;
		}

		return mghCourseId;
	}

	/**
	 * Open a website in a WebView of the app
	 *
	 * @param activity
	 *            Activity in which to show the website
	 * @param urlToLoad
	 *            The URL to open
	 */
	protected static void openWebsite(Activity activity, String urlToLoad) {
		WebAsset.urlToLoad = urlToLoad;
		WebView wvHoodieFileOpener = new WebView(activity);
		wvHoodieFileOpener.getSettings().setLoadWithOverviewMode(true);
		wvHoodieFileOpener.getSettings().setUseWideViewPort(true);
		wvHoodieFileOpener.getSettings().setJavaScriptEnabled(true);
		wvHoodieFileOpener.getSettings().setPluginState(WebSettings.PluginState.ON);
		activity.setContentView(wvHoodieFileOpener);
		MHCEDWebChromeClient wcc = new MHCEDWebChromeClient(activity);
		wvHoodieFileOpener.setWebChromeClient(wcc);
		wvHoodieFileOpener.setWebViewClient(WebAsset.createNewAssetWebViewClient(activity));

		// A URL given as a bare path gets the environment host prepended.
		if (!WebAsset.urlToLoad.startsWith("http")) {
			WebAsset.urlToLoad = "https://" + DevUtil.getEnvironment().getHost() + WebAsset.urlToLoad;
		}

		Log.i("MediaActivity", "Opening " + WebAsset.urlToLoad + " in webview");
		// Cookies are set for the final URL before loading so the request carries them.
		CEdCookieManager.sendCookiesWithUrl(activity, WebAsset.urlToLoad);
		wvHoodieFileOpener.loadUrl(WebAsset.urlToLoad);
	}

	/**
	 * Create a new WebViewClient to handle navigating within assets.
	 *
	 * @param activity
	 *            Activity owning the WebView to which the WebViewClient will be
	 *            added
	 * @return The newly-created WebViewClient
	 */
	protected static WebViewClient createNewAssetWebViewClient(final Activity activity) {
		return new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Dump the page HTML to the console so the chrome client can inspect it
				String loadUrl = "javascript:console.log('mhced'+document.getElementsByTagName('html')[0].innerHTML);";
				view.loadUrl(loadUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView follow links itself rather than handing them to
				// another app.
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				DialogUtil.showAlert(activity, "Error loading content", description);
			}
		};

	}

	/**
	 * Opens a website with the course ID appended
	 *
	 * @param activity
	 *            Activity to open the website in
	 * @param asset
	 *            Asset to open in the webview
	 */
	protected static void openWithCourseId(Activity activity, WebAsset asset) {
		@SuppressWarnings("unused")
		String originalUrl = asset.getAssetMediaURL();
		String resumeUrlToLoad = appendMghCourseId(asset);
		openWebsite(activity, resumeUrlToLoad);
	}

	/**
	 * Reads the tagged page-HTML console message and warns when the markup looks like it embeds
	 * Flash.
	 */
	private static class MHCEDWebChromeClient extends WebChromeClient {
		private Activity context;
		public MHCEDWebChromeClient(Activity currentContext) {
			context = currentContext;

		}
		@Override
		public boolean onConsoleMessage(ConsoleMessage message) {
			if (message != null && message.message() != null && message.message().startsWith("mhced")) {
				if(probablyHasEmbeddedFlash(message.message().substring("mhced".length()))){
					warnUnsupported();
				}
				// Tagged messages are consumed whether or not Flash was found, so they never reach
				// the default console handling.
				return true;
			}
			return false;
		}

		/**
		 * A keyword match on the lowercased HTML is only a heuristic; any page merely mentioning
		 * swf also matches.
		 */
		private static boolean probablyHasEmbeddedFlash(String message) {
			String[] additionalFlashKeywords = { "macromedia.com", "swf", "flv", "swt", "swc" };
			String msg = message.toLowerCase();
			for (String keyword : additionalFlashKeywords) {
				if (msg.contains(keyword)) {
					return true;
				}
			}
			return false;

		}
		private void warnUnsupported(){

			// Everything from ;s= onward is removed from the shared URL before it is sent to
			// analytics, and the cut URL stays stored.
			if(urlToLoad.indexOf(";s=")>-1){
				urlToLoad = urlToLoad.substring(0, urlToLoad.indexOf(";s="));
			}

			Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, "Contains Flash", urlToLoad, null);
			// The continue button does nothing, leaving the page open; the other button ends the
			// activity.
			MediaUtil.showUnsupportedAssetWarningPrompt(context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}, MediaUtil.killThisActivityClickListener(context));
		}

	}


}
