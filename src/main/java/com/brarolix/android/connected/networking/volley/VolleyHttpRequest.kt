/*
 * Builds a text request. An inner StringRequest does the Volley transport, sends error parsing,
 * response parsing, headers and the request body back through this wrapper, and reports both
 * outcomes to future.
 */
package com.brarolix.android.connected.networking.volley

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.landeto.networking.CEdHttpRequest

/**
 * The constructor is protected, so instances come from the factory functions below or from
 * subclasses.
 */
open class VolleyHttpRequest protected constructor(url: String, method: Int): VolleyRequest<String>(url) {

    companion object {
        /**
         * 0, 1, 2 and 3 are Volley's GET, POST, PUT and DELETE method constants.
         */
        @JvmStatic fun get(url: String): CEdHttpRequest =
            VolleyHttpRequest(url, 0)

        @JvmStatic fun post(url: String): CEdHttpRequest =
            VolleyHttpRequest(url, 1)

        @JvmStatic fun put(url: String): CEdHttpRequest =
            VolleyHttpRequest(url, 2)

        @JvmStatic fun delete(url: String): CEdHttpRequest =
            VolleyHttpRequest(url, 3)
    }

    private val request = object: StringRequest(method, url, future, future) {
        // The wrapper's error hook wins when it returns non-null; otherwise Volley's default
        // parsing applies.
        override fun parseNetworkError(volleyError: VolleyError?): VolleyError? =
            this@VolleyHttpRequest.parseNetworkError(volleyError) ?: super.parseNetworkError(volleyError)

        override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
            // The hook's return value is dropped, and StringRequest's own parsing produces the
            // result.
            this@VolleyHttpRequest.parseNetworkResponse(response)
            return super.parseNetworkResponse(response)
        }

        @Throws(AuthFailureError::class)
        override fun getHeaders(): MutableMap<String, String> =
            this@VolleyHttpRequest.addHeaders(super.getHeaders())

        // The wrapper's body string is sent as bytes, using Kotlin's default UTF-8; a null body
        // sends an empty array.
        override fun getBody(): ByteArray = this@VolleyHttpRequest.body?.toByteArray() ?: ByteArray(0)
    }

    override fun getRequest(): Request<String> = request

    /**
     * This block runs after the request property is set, so getRequest() here is not null; the URL
     * becomes the Volley tag.
     */
    init {
        getRequest().tag = url
    }
}
