/*
 * Builds a download request that returns bytes. An inner InputStreamVolleyRequest does the Volley
 * transport, sends error parsing, response parsing and header building back through this wrapper's
 * hooks, and reports both outcomes to future.
 */
package com.brarolix.android.connected.networking.volley

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.landeto.networking.CEdHttpRequest

class VolleyDownloadRequest(url: String, method: Int): VolleyRequest<ByteArray>(url) {

    companion object {
        /**
         * The method numbers match Volley's Request.Method constants: 0 GET, 1 POST, 2 PUT, 3
         * DELETE.
         */
        @JvmStatic fun get(url: String): CEdHttpRequest =
            VolleyDownloadRequest(url, 0)

        @JvmStatic fun post(url: String): CEdHttpRequest =
            VolleyDownloadRequest(url, 1)

        @JvmStatic fun put(url: String): CEdHttpRequest =
            VolleyDownloadRequest(url, 2)

        @JvmStatic fun delete(url: String): CEdHttpRequest =
            VolleyDownloadRequest(url, 3)
    }

    private val request = object: InputStreamVolleyRequest(method, url, future, future) {
        // A non-null result from this wrapper's hook wins; null falls back to Volley's default
        // error parsing.
        override fun parseNetworkError(volleyError: VolleyError?): VolleyError? =
            this@VolleyDownloadRequest.parseNetworkError(volleyError) ?: super.parseNetworkError(volleyError)

        override fun parseNetworkResponse(response: NetworkResponse?): Response<ByteArray> {
            // The wrapper's hook sees the raw response first, but its return value is ignored and
            // the byte parsing below decides the result.
            this@VolleyDownloadRequest.parseNetworkResponse(response)
            return super.parseNetworkResponse(response)
        }
        @Throws(AuthFailureError::class)
        override fun getHeaders(): MutableMap<String, String> =
            this@VolleyDownloadRequest.addHeaders(super.getHeaders())
    }

    override fun getRequest(): Request<ByteArray> = request

    /**
     * This block must stay below the request property, which is still unassigned until its
     * declaration runs.
     */
    init {
        request.tag = url
    }
}
