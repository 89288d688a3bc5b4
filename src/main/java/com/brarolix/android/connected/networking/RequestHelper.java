/*
 * Executes CEdHttpRequest objects synchronously by dispatching on their concrete class. Apache
 * requests run on a shared DefaultHttpClient, Volley requests are enqueued and then blocked on
 * until they finish, and HttpUrl download requests place themselves. Each result is wrapped in the
 * backend's response type, and failures are logged and turned into null fields or an error object
 * rather than thrown. The Apache client is built lazily with a thread-safe connection manager,
 * interceptors that log headers with credentials masked, and a cookie spec whose validation never
 * rejects.
 */
package com.brarolix.android.connected.networking;

import android.util.Log;

import com.android.volley.Header;
import com.brarolix.android.connected.networking.apache.ApacheDownloadRequest;
import com.brarolix.android.connected.networking.apache.ApacheDownloadResponse;
import com.brarolix.android.connected.networking.apache.ApacheHttpRequest;
import com.brarolix.android.connected.networking.apache.ApacheHttpResponse;
import com.brarolix.android.connected.networking.http.HttpUrlDownloadRequest;
import com.brarolix.android.connected.networking.volley.VolleyDownloadRequest;
import com.brarolix.android.connected.networking.volley.VolleyDownloadResponse;
import com.brarolix.android.connected.networking.volley.VolleyHttpRequest;
import com.brarolix.android.connected.networking.volley.VolleyHttpResponse;
import com.brarolix.android.connected.networking.volley.VolleyRequest;
import com.landeto.networking.CEdDownloadResponse;
import com.landeto.networking.CEdHeader;
import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.CEdHttpResponse;
import com.landeto.networking.RedirectError;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class RequestHelper {

	private static final String LOG_TAG = RequestHelper.class.getName();
	/**
	 * Shared Apache client. Both Apache paths set it to null before use, so a new client is built
	 * for every call.
	 */
	private static DefaultHttpClient httpClient;

	/**
	 * Any request class not listed here returns null, so a plain ApacheHttpRequest passed to this
	 * method is not executed.
	 */
	public static CEdDownloadResponse placeDownload(CEdHttpRequest request) {
		if (request instanceof ApacheDownloadRequest) {
			return placeDownload((ApacheDownloadRequest) request);
		} else if (request instanceof VolleyDownloadRequest) {
			return placeDownload((VolleyDownloadRequest) request);
		} else if (request instanceof HttpUrlDownloadRequest) {
			return placeDownload((HttpUrlDownloadRequest) request);
		}

		return null;
	}

	/**
	 * Only ApacheHttpRequest and VolleyHttpRequest instances are executed; any other class returns
	 * null.
	 */
	public static CEdHttpResponse place(CEdHttpRequest request) {
		if (request instanceof ApacheHttpRequest) {
			return place((ApacheHttpRequest) request);
		} else if (request instanceof VolleyHttpRequest) {
			return place((VolleyHttpRequest) request);
		}

		return null;
	}

	private static CEdDownloadResponse placeDownload(ApacheDownloadRequest request) {
		Log.i(LOG_TAG, "place() " + request.getUrl());

		HttpResponse response = null;
		IOException error = null;
		// Forces getDefaultHttpClientInstance to build a new client, so no pooled connections or
		// cookie store carry over from an earlier call.
		httpClient = null;

		try {
			response = getDefaultHttpClientInstance().execute(request.getRequest());
		} catch (ClientProtocolException e) {
			error = e;
			e.printStackTrace();
		} catch (IOException e) {
			error = e;
			e.printStackTrace();
		}

		// At most one of response and error is non-null here; the wrapper receives both.
		return new ApacheDownloadResponse(response, error);
	}

	private static CEdDownloadResponse placeDownload(VolleyDownloadRequest request) {
		// The request is queued first; request.get() below then blocks this thread until it
		// completes or fails.
		VolleyRequest.enqueueNonredirectable(request);

		byte[] result = null;
		RedirectError error = null;


		try {
			result = request.get();
		} catch (InterruptedException ex) {
			Log.e(LOG_TAG, "Request error", ex);

			// Only a RedirectError cause is kept. Other failures leave error null, so the response
			// carries just the headers, the code and a null body.
			if (ex.getCause() instanceof RedirectError) {
				error = (RedirectError)ex.getCause();
			}
		} catch (ExecutionException ex) {
			Log.e(LOG_TAG, "Request error", ex);

			if (ex.getCause() instanceof RedirectError) {
				error = (RedirectError)ex.getCause();
			}
		}

		// Each Volley header is copied by name and value into a CEdHeader array of the same
		// length.
		Header[] headers = request.getResponseHeaders();
		CEdHeader[] wrappedHeaders = new CEdHeader[headers.length];

		for (int i = 0; i < headers.length; i++) {
			wrappedHeaders[i] = new CEdHeader(headers[i].getName(), headers[i].getValue());
		}

		return new VolleyDownloadResponse(wrappedHeaders, request.getResponseCode(), result, error);
	}

	private static CEdDownloadResponse placeDownload(HttpUrlDownloadRequest request) {
		return request.place();
	}

	private static ApacheHttpResponse place(ApacheHttpRequest request) {
		Log.i(LOG_TAG, "place() " + request.getUrl());

		ApacheHttpResponse response = null;
		httpClient = null;

		try {
			response = new ApacheHttpResponse(getDefaultHttpClientInstance().execute(request.getRequest()));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null when execution threw; HttpClient.getResponseData turns such a null into an
		// unreachable-host RestResponse.
		return response;
	}

	private static CEdHttpResponse place(VolleyHttpRequest request) {
		VolleyRequest.enqueue(request);

		String result = null;


		try {
			// Blocks until the queued request finishes. On failure result stays null, but the
			// headers and code are still read and wrapped.
			result = request.get();
		} catch (InterruptedException ex) {
			Log.e(LOG_TAG, "Request error", ex);
		} catch (ExecutionException ex) {
			Log.e(LOG_TAG, "Request error", ex);
		}

		Header[] headers = request.getResponseHeaders();
		CEdHeader[] wrappedHeaders = new CEdHeader[headers.length];

		for (int i = 0; i < headers.length; i++) {
			wrappedHeaders[i] = new CEdHeader(headers[i].getName(), headers[i].getValue());
		}

		return new VolleyHttpResponse(wrappedHeaders, request.getResponseCode(), result);
	}

	private static void logHttpHeaders(HttpMessage message) {
		if (message instanceof HttpResponse) {
			Log.i(LOG_TAG, "Response Headers: " + ((HttpResponse) message).getStatusLine());
		} else if (message instanceof HttpUriRequest) {
			Log.i(LOG_TAG, "Request Headers: " + ((HttpUriRequest) message).getRequestLine());
		}

		// Get headers and values; credentials and session cookies are masked
		org.apache.http.Header[] headers = message.getAllHeaders();
		for (org.apache.http.Header header : headers) {
			String name = header.getName();
			// Names are compared case-insensitively, so Authorization, Cookie and Set-Cookie
			// values are logged as <redacted> whatever their casing.
			boolean sensitive = "Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)
					|| "Set-Cookie".equalsIgnoreCase(name);
			Log.i(LOG_TAG, name + " : " + (sensitive ? "<redacted>" : header.getValue()));
		}
	}

	/**
	 * Builds a client only when httpClient is null; being synchronized, two threads cannot run
	 * this body at once.
	 */
	private static synchronized DefaultHttpClient getDefaultHttpClientInstance() {
		if (httpClient == null) {

			DefaultHttpClient client = new DefaultHttpClient();

			final HttpRequestInterceptor requestInterceptor = new HttpRequestInterceptor() {
				@Override
				public void process(HttpRequest request, HttpContext context) {
					logHttpHeaders(request);
				}
			};

			final HttpResponseInterceptor responseInterceptor = new HttpResponseInterceptor() {

				@Override
				public void process(HttpResponse response, HttpContext context) {
					logHttpHeaders(response);
				}
			};

			ClientConnectionManager mgr = client.getConnectionManager();
			HttpParams params = client.getParams();
			// The first client only supplies default params and its scheme registry. The kept
			// client reuses them with a ThreadSafeClientConnManager so it can serve several
			// threads.
			httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);

			/**
			 * Cookie spec whose validation only logs the cookie path and the
			 * origin path instead of rejecting the cookie.
			 */

			httpClient.getParams().setParameter("http.protocol.cookie-policy", "compatibility");
			CookieSpecFactory csf = new CookieSpecFactory() {
				@Override
				public CookieSpec newInstance(HttpParams params) {
					return new BrowserCompatSpec() {
						@Override
						public void validate(Cookie cookie, CookieOrigin origin) {
							Log.d("COOKIE", "force validate cookie path info: " + cookie.getPath() + ", origin: "
									+ origin.getPath());
						}
					};
				}
			};
			httpClient.getCookieSpecs().register("custom_validate", csf);
			// Selecting custom_validate replaces the compatibility policy set above, so cookies
			// are checked by the spec registered just before.
			httpClient.getParams().setParameter("http.protocol.cookie-policy", "custom_validate");

			// Every request and response then passes through logHttpHeaders.
			httpClient.addResponseInterceptor(responseInterceptor);
			httpClient.addRequestInterceptor(requestInterceptor);
		}

		return httpClient;
	}
}
