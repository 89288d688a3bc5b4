/*
 * Shows a book file stored on the device inside a WebView, or an error dialog when no file path
 * was passed in. onCreate checks the extras, then sets up the WebView clients, JavaScript and the
 * media loader bridge. Only after that does it load the file URL and make the WebView the screen.
 * Links to web pages are handed to another app, and page console output goes to the app log.
 */
package com.brarolix.android.connected.activities.html5bookreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarolix.android.connected.receivers.VSUGCMediaLoader;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

/**
 *  
 *  Displays an HTML5 eBook in a WebView.
 * 
 *  Extras include:
 *  - HTML_BOOK_FILEPATH (absolute path to the book file to load)
 *  - ASSET_ID (id passed to the JavaScript media loader)
 * 
 */
public class Html5BookReader extends Activity
{
	/**
	 * Created in onCreate whether or not a path exists, but only shown when the book loads.
	 */
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(getClass(), "Starting Html5BookReader");
		
		mWebView = new WebView(this);

		Bundle extras = getIntent().getExtras();

		// A null bundle, an empty bundle or a missing path all lead to the error branch.
		if(filepathWasProvided(extras))
		{
			final String assetID = extras.getString(VitalSourceConstants.EXTRA_ASSET_ID);
			
			// The clients and the bridge are set before loadBook, so the first page already has
			// them.
			setWebViewClients();		
			enableJavaScript(assetID);		
			
			// This setter exists only from API 16 on, so older devices skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

			Log.i(getClass(),
					"Opening: file://"
							+ extras.getString(VitalSourceConstants.EXTRA_HTML_BOOK_FILEPATH));
			

			loadBook(extras);
			setContentView(mWebView);
		}
		else
		{
			showVSBookError();
			
			// finish runs right after the dialog is shown, and the dialog's callback calls finish
			// as well.
			finish();
		}
	}

	private void loadBook(Bundle extras)
	{
		mWebView.loadUrl("file://" + extras.getString(VitalSourceConstants.EXTRA_HTML_BOOK_FILEPATH));
	}
	
	private void setWebViewClients()
	{
		mWebView.setWebChromeClient(new HTMLBookWebChromeClient());
		mWebView.setWebViewClient(new HTMLBookWebViewClient());
	}
	
	private void enableJavaScript(String assetID)
	{
		mWebView.getSettings().setJavaScriptEnabled(true);
		// assetID is null when its extra is absent, and page scripts reach the loader under the
		// name "ConnectEd".
		mWebView.addJavascriptInterface(new VSUGCMediaLoader(this, assetID, mWebView), "ConnectEd");
	}
	
	private static boolean filepathWasProvided(Bundle b)
	{
		return b != null && b.size() > 0 && b.getString(VitalSourceConstants.EXTRA_HTML_BOOK_FILEPATH) != null;
	}
	
	private void showVSBookError()
	{
		DialogUtil.showAlert(this, "Failed to Open eBook", "The selected eBook could not be opened at this time."
						+ "\nError: Book filepath was null.", new Executable<Void>()
				{

					@Override
					public Void execute()
					{
						finish();
						return null;
					}
				});
	}
	
	private class HTMLBookWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.i(getClass(), "Loading URL: " + url);
			
			// Web pages open in the browser, away from the book's JavaScript bridge.
			if (url.startsWith("http")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
		}
	}
	
	private class HTMLBookWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm)
		{
			Log.d("Html5BookReader", cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId());
			
			// Returning true marks the message as handled, so the log line here is its only
			// output.
			return true;
		}
	}
}
