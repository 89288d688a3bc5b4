/*
 * Dialog that shows a web link in a WebView with JavaScript enabled. buildView inflates the
 * layout, and loadWebView then normalizes the address, loads it and wires the close button. Links
 * followed inside the page load in the same view through InternalWebViewClient.
 */
package com.rentalio.kitaboo.bookplayer.linkViews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.rentalio.kitaboo.player.R;

@SuppressLint("SetJavaScriptEnabled") public class WebManager extends Dialog
{
	private WebView webView;

	private Button close;
	
	private Context context;

	private View view;

	private String _linkPath;
	private InternalWebViewClient _webClient;

	public WebManager(Context c, String webLink, int html) 
	{
		// html is passed to Dialog as its theme resource id.
		super(c,html);
		context = c;
		_linkPath = webLink;
		_webClient = new InternalWebViewClient();
	}

	public void buildView(int resource) 
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(resource, null);
		webView = (WebView) view.findViewById(R.id.webview);
		close = (Button) view.findViewById(R.id.close);
		loadWebView();
	}
	
	
	public View getView() 
	{
		return view;
	}
	public void loadWebView() 
	{
		webView.setVisibility(View.VISIBLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient( _webClient);
		close.setVisibility(View.VISIBLE);
		if(_linkPath.lastIndexOf("www") == -1 && _linkPath.indexOf("://") == -1)
		{
			_linkPath ="www."+_linkPath;
		}
		if(_linkPath.indexOf("://") == -1)
		{	
			_linkPath = "http://"+_linkPath;
		}
	
		webView.loadUrl(_linkPath);
		
		close.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				// The WebView is destroyed before dismissal, so this dialog cannot load a page
				// again without another buildView.
				webView.clearView();
				webView.destroy();
				WebManager.this.dismiss();
			}
		});
	
	}
	
	private class InternalWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) 
		{
			 // Loading the URL here and returning true keeps navigation inside this WebView
			 // instead of handing it to another app.
			 view.loadUrl(url);
		     return true;
		}
	}
	
	

}
