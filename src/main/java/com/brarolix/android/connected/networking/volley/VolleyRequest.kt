/*
 * Wraps a Volley request built by a subclass and sends it through one of two shared, lazily
 * started queues, one that follows redirects and one that does not. Both queues share one OAuth
 * consumer, so a token set on it applies to requests on either queue. Subclasses supply
 * getRequest() and call parseNetworkResponse or parseNetworkError to record the status code and
 * headers. A redirect-coded error is turned into a VolleyRedirectError after its cookies are
 * stored. Callers block in get() until the shared future is completed.
 */
package com.brarolix.android.connected.networking.volley

import com.android.volley.Header
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.RequestFuture
import com.brarolix.android.connected.App
import com.brarolix.android.connected.networking.OAuthStack
import com.brarolix.android.connected.util.CEdCookieManager
import com.brarolix.android.connected.util.DevUtil
import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpRequest
import java.net.URI
import java.util.concurrent.ExecutionException
import oauth.signpost.OAuthConsumer
import oauth.signpost.basic.DefaultOAuthConsumer

abstract class VolleyRequest<T> protected constructor(url: String) : CEdHttpRequest(url) {
    val headerSet = mutableSetOf<CEdHeader>()
    /**
     * Empty until a response is parsed, and left as it was when the response is null.
     */
    var responseHeaders: Array<Header> = arrayOf()
        protected set
    /**
     * Stays 0 until a non-null response is parsed.
     */
    var responseCode: Int = 0
        protected set
    protected val future: RequestFuture<T> = RequestFuture.newFuture<T>()
    abstract fun getRequest(): Request<T>

    companion object {
        // Each queue is built and started on first use, so a queue that is never used creates no
        // cache or thread.
        private val requestQueue by lazy {
            initRequestQueue(true).apply { start() }
        }

        private val nonredrectableRequestQueue by lazy {
            initRequestQueue(false).apply { start() }
        }

        @JvmStatic
        fun enqueue(request: VolleyRequest<*>) {
            requestQueue.add(request.getRequest())
        }

        @JvmStatic
        fun enqueueNonredirectable(request: VolleyRequest<*>) {
            nonredrectableRequestQueue.add(request.getRequest())
        }

        internal fun initRequestQueue(allowsRedirects: Boolean): RequestQueue {
            val cache = DiskBasedCache(App.getContext().cacheDir, 1024 * 1024) // 1MB cap
            // Reading the property here triggers its lazy creation, so both queues end up signing
            // with the same consumer instance.
            val oAuthConsumer = oAuthConsumer
            val stack = OAuthStack(oAuthConsumer, allowsRedirects)
            val network = BasicNetwork(stack)

            return RequestQueue(cache, network)
        }

        // Created once from the current environment's key and secret; later token changes go
        // through VolleyRequestSigner.setTokenWithSecret.
        val oAuthConsumer: OAuthConsumer by lazy {
            val env = DevUtil.getEnvironment()
            DefaultOAuthConsumer(env.consumerKey, env.consumerSecret)
        }
    }

    override fun abort() {
        // Cancels by tag on both queues, so a request sent with either enqueue function is
        // cancelled here.
        requestQueue.cancelAll(getRequest().tag)
        nonredrectableRequestQueue.cancelAll(getRequest().tag)
    }

    protected fun parseNetworkResponse(response: NetworkResponse?) {
        if (response != null) {
            responseHeaders = response.allHeaders.orEmpty().toTypedArray()
            responseCode = response.statusCode
        }
    }

    /**
     * Returns a VolleyRedirectError only when the response status is in redirectCodes and a
     * Location header exists; every other error gives null after its status and headers are
     * recorded.
     */
    protected fun parseNetworkError(volleyError: VolleyError?): VolleyError? {
        parseNetworkResponse(volleyError?.networkResponse)

        if (volleyError != null && volleyError.networkResponse?.statusCode in redirectCodes) {
            return handleRedirect(volleyError)
        }
        return null
    }

    /**
     * Builds a multimap of the headers in arrival order, so Set-Cookie a=1, Set-Cookie b=2,
     * Location /x gives {Set-Cookie=[a=1, b=2], Location=[/x]}.
     */
    private fun handleRedirect(volleyError: VolleyError) : VolleyError? {
        var locationHeader : String? = null
        val map = LinkedHashMap<String, MutableList<String>>()
        for (h in volleyError.networkResponse.allHeaders.orEmpty()) {
            if (map.containsKey(h.name)) {
                map[h.name]?.add(h.value)
            } else {
                map[h.name] = mutableListOf(h.value)
            }

            // Name matching is case-sensitive, so a lowercase set-cookie or location header is not
            // picked up here.
            if (h.name == "Set-Cookie") {
                CEdCookieManager.addCookies(App.getContext(), h.value)
            }

            if (h.name == "Location") {
                // With several Location headers, the last one wins.
                locationHeader = h.value
            }
        }
        // Cookies are stored under the redirect target URI; when no Location header was present
        // they are not stored here.
        locationHeader?.let { VolleyRest.cookieManager.put(URI(it), map) }
        return locationHeader?.let { VolleyRedirectError(volleyError, it) }
    }

    protected fun addHeaders(baseHeaders: Map<String, String>): MutableMap<String, String> {
        val headerMap = LinkedHashMap<String, String>()
        headerMap.putAll(baseHeaders)
        headerSet.forEach {
            headerMap[it.name] = it.value
        }
        return headerMap
    }

    override fun addHeader(header: CEdHeader) {
        headerSet.add(header)
    }


    override fun addHeader(name: String, value: String) {
        addHeader(CEdHeader(name, value))
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun get(): T = future.get()
}
