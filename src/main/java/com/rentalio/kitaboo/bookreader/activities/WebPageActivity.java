/*
 * Shows a web page, taking its address from the url extra, in a WebView with JavaScript, wide
 * viewport and overview mode enabled. Links open inside the same view, and a progress bar is
 * hidden once loading reaches 100 percent. The back key or close button steps back through the
 * page history before closing the activity, which then drops its view references.
 */
package com.rentalio.kitaboo.bookreader.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.player.R;

public class WebPageActivity extends Activity implements View.OnClickListener,
		IDestroyable {

	private WebView _webView = null;
	private Button _close = null;
	
	/**
	 * The progressBar that is shown to the user to when a page is loading
	 */
	private ProgressBar _progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weblayout);

		_webView = (WebView) findViewById(R.id.webview);
		setUpWebView(_webView);

		_close = (Button) findViewById(R.id.close);
		_close.setOnClickListener(this);
		
		_progressBar = (ProgressBar) findViewById(R.id.progressBar);

		Bundle extras = getIntent().getExtras();
		String url = null;
		if (extras != null) {
			url = extras.getString("url");
		}
		_webView.loadUrl(url);
		
		_webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				//If progress is complete ie 100%, then hide the progressBar
				if(newProgress==100 &&_progressBar != null)
				{
					_progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setUpWebView(WebView webView) {
		InternalWebViewClient webViewClient = new InternalWebViewClient();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	

	private String httpUrl(String contentUrl) {
		String withWww = contentUrl;
		if(contentUrl.lastIndexOf("www") == -1) {
			withWww = "www." + contentUrl;
		}
		if(contentUrl.lastIndexOf("http://") == -1) {
			return "http://" + contentUrl;
		}
		return withWww;
	}
	
	private class InternalWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		
	}
	
	@Override
	public void finish() {
		super.finish();
		destroy();
	}
	
	@Override
	public void onBackPressed() {
		if(_webView.canGoBack()) {
			_webView.goBack();
		}
		else {
			super.onBackPressed();
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			// The close button shares the back logic, so it also goes back through history before
			// closing.
			onBackPressed();
		}
	}

	
	@Override
	public void destroy() {
		// References are cleared after finish is requested, so any later use of these fields finds
		// null.
		_close = null;
		_progressBar = null;
		_webView = null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
