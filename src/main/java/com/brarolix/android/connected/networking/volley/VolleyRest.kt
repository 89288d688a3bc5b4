/*
 * Builds REST requests with header sets chosen by request type and places signed GETs. Its
 * companion installs one CookieManager as the process-wide default handler. VolleyRequest writes
 * cookies from redirect responses into that same store.
 */
package com.brarolix.android.connected.networking.volley

import android.net.Uri
import com.brarolix.android.connected.networking.HttpMethod
import com.brarolix.android.connected.networking.rest.BaseRest
import com.brarolix.android.connected.util.DevUtil
import com.landeto.networking.CEdHttpRequest
import com.landeto.networking.CEdHttpResponse
import com.landeto.networking.endpoint.util.RequestSigner
import java.net.CookieHandler
import java.net.CookieManager

class VolleyRest : BaseRest() {

    override val requestSigner: RequestSigner

    companion object {
        /**
         * The same store that VolleyRequest.handleRedirect fills under the redirect target URI.
         */
        val cookieManager = CookieManager()

        init {
            CookieHandler.setDefault(cookieManager)
        }
    }

    init {
        val env = DevUtil.getEnvironment()
        val key = env.consumerKey
        val secret = env.consumerSecret

        // Token updates reach VolleyRequest's shared consumer, not this signer's own key and
        // secret.
        requestSigner = VolleyRequestSigner(key, secret)
    }

    override fun createRequestWithNonCookieHeaders(uri: Uri, method: HttpMethod, isBinaryRequest: Boolean): CEdHttpRequest {
        val request = method.createRequest(uri.toString())
        // Binary requests get the binary header set and all others the standard HTTP set.
        val headers = if (isBinaryRequest) headerProvider.binaryRequestHeaders() else headerProvider.httpRequestHeaders()
        for (header in headers) {
            request.addHeader(header)
        }
        return request
    }

    override fun placeSignedGETWithCookieWithStandardHeaders(uri: Uri): CEdHttpResponse {
        val request = createRequestWithCookieHeaders(uri, HttpMethod.GET, isBinaryRequest = false)
        return placeSignedRequest(request)
    }
}
