/*
 * Runs signed REST calls through Apache HTTP request objects, with a read-through cache keyed by
 * the request URI string. A GET goes to cycleCache. On a hit, the stored body is returned at once
 * as a synthetic 200 response, and the same request is queued on the cache executor to refresh the
 * entry. On a miss, the request runs synchronously, and a 2xx body is stored and then served back
 * from the cache. Requests get their headers from the inherited header provider and are signed by
 * an OAuth signer built from the current environment's consumer key and secret.
 */
package com.brarolix.android.connected.networking.apache;

import android.content.Context;
import android.net.Uri;

import com.brarolix.android.connected.dao.DataCacheDAO;
import com.brarolix.android.connected.networking.HttpClient;
import com.brarolix.android.connected.networking.HttpMethod;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.networking.rest.BaseRest;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.landeto.networking.CEdHeader;
import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.CEdHttpResponse;
import com.landeto.networking.Environment;
import com.landeto.networking.ServiceHeaders;
import com.landeto.networking.endpoint.util.RequestSigner;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;

public class ApacheRest extends BaseRest {
	private final RequestSigner signer;
	private final Context context;
	/**
	 * A bounded pool of five threads shared by all background cache refreshes of this instance;
	 * extra refreshes wait in its queue.
	 */
	private ExecutorService cacheExecutor = Executors.newFixedThreadPool(5);

	public ApacheRest(Context context) {
		this.context = context;
    	
    	// Request signer setup
    	Environment env = DevUtil.getEnvironment();
    	signer = new ApacheRequestSigner(env.getConsumerKey(), env.getConsumerSecret());
	}

	/**
	 * Serves the request from the cache if present (refreshing the cache in the background),
	 * otherwise executes it and caches a successful response.
	 */
	private CEdHttpResponse cycleCache(CachedRequest requestToCache) {
		boolean requestFoundInCache = requestIsCached(requestToCache.uri);
		if (requestFoundInCache) {
			Log.i(getClass(), "Loading from cache...submitting request for cache update.");
			// The caller gets the stale cached body now; the refresh only affects later calls.
			final HttpResponse cachedResponse = spoofResponseFromCache(requestToCache.uri);
			cacheExecutor.submit(requestToCache); //adding to update cache.
			return new ApacheHttpResponse(cachedResponse);
		} else {
			Log.i(getClass(), "Request not found in cache...submitting request to server.");
			Log.d(getClass(), "request.uri: "+ requestToCache.uri);
			CEdHttpResponse response = requestToCache.execute();
			if (response != null) {
				int statusCode = response.getStatusCode();
				Log.d(getClass(), "Status code from response: " + statusCode);
				// Only 2xx responses are cached; a null or non-2xx response is returned to the
				// caller unchanged.
				if (statusCode >= 200 && statusCode < 300) {
					Log.d(getClass(), "Inserting into cache...");
					HttpClient httpClient = new HttpClient(context);
					RestResponse httpResponse = httpClient.getResponseDataFromStream(response);
					addToCache(requestToCache.uri, httpResponse.getStringReturnData());
					// The response is rebuilt from the cache, so a fresh miss returns the same
					// synthetic 200 shape as a hit.
					HttpResponse cacheResponse = spoofResponseFromCache(requestToCache.uri);
					return new ApacheHttpResponse(cacheResponse);
				}
			}
			return response;
		}
	}

	private static HttpResponse spoofResponseFromCache(Uri uri) {
		//fake a 200 header to represent the cache return data
		HttpResponse spoofHttpResponse;
		// Every cache-served response reports HTTP/1.1 200 with reason phrase CachedResponse,
		// whatever the original status was.
		StatusLine spoofStatusLine = new BasicStatusLine(new HttpVersion(1, 1), 200, "CachedResponse");
		spoofHttpResponse = new BasicHttpResponse(spoofStatusLine);

		String cachedData = DataCacheDAO.lookupCachedRequest(uri.toString());
		Log.d("", "Cached data: " + cachedData);

		try {
			spoofHttpResponse.setEntity(new StringEntity(cachedData));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If the entity cannot be built, the status is switched to 400 and the response has no
			// body.
			spoofHttpResponse.setStatusCode(400);
		}
		return spoofHttpResponse;
	}

	private static boolean requestIsCached(Uri uri) {
		// With caching disabled this is always false, so every call goes to the server.
		return (DataCacheDAO.isCachingEnabled() && DataCacheDAO.lookupCachedRequest(uri.toString()) != null);
	}

	private static void addToCache(Uri uri, String data) {
		DataCacheDAO.addRequestToCache(uri.toString(), data);
	}

	@Override
	public RequestSigner getRequestSigner() {
		return this.signer;
	}
	
	@Override
	public CEdHttpResponse placeSignedGETWithCookieWithStandardHeaders(final Uri uri) {
		Log.d(getClass(), "placeSignedGETWithCookieWithStandardHeaders" + uri);
		return cycleCache(new CachedRequest(uri) {
			@Override
			public ApacheHttpResponse execute() {
				CEdHttpRequest request = createRequestWithCookieHeaders(uri, HttpMethod.GET, false);
				return (ApacheHttpResponse) placeSignedRequest(request);
			}
		});
	}

	@Override
	protected CEdHttpRequest createRequestWithNonCookieHeaders(Uri uri, HttpMethod method, boolean binary) {
		// The binary flag picks binary or plain request headers, and all of them are added in the
		// provider's order.
		CEdHttpRequest request = method.createApacheRequest(uri.toString());
		
		ServiceHeaders headerProvider = getHeaderProvider();
		
		List<CEdHeader> headers = binary
				? headerProvider.binaryRequestHeaders() 
				: headerProvider.httpRequestHeaders();
		
		for (CEdHeader header : headers) request.addHeader(header);
		
		return request;
	}
	
	private abstract class CachedRequest implements Executable<ApacheHttpResponse>, Runnable {
		public final Uri uri;

		private CachedRequest(Uri uri){
			this.uri = uri;
		}

		@Override
		public final void run() {
			ApacheHttpResponse httpResponse = execute();
			HttpResponse response = httpResponse.getHttpResponse();
			if (response != null) {

				try {
					int status = response.getStatusLine().getStatusCode();
					if (status >= 200 && status < 300) {
						String responseBody = EntityUtils.toString(response.getEntity());
						addToCache(uri, responseBody);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
