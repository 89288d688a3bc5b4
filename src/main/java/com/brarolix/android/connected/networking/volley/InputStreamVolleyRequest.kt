/*
 * Adapts a Volley request so the success listener gets the raw response bytes, with no decoding to
 * text.
 */
package com.brarolix.android.connected.networking.volley

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser

/**
 * Transport layer for Volley. Modified to return and fill a response body of _ByteArray_.
 */

open class InputStreamVolleyRequest(
    method: Int,
    url: String,
    val listener: Response.Listener<ByteArray>,
    errorListener: Response.ErrorListener
):

    Request<ByteArray>(
        method,
        url,
        errorListener)
{
    override fun parseNetworkResponse(response: NetworkResponse?): Response<ByteArray> {
        // A null response becomes an error result; otherwise the bytes pass through as they are,
        // with a cache entry built from the response headers.
        return response?.let {
            Response.success(it.data, HttpHeaderParser.parseCacheHeaders(it))
        } ?: Response.error(VolleyError("no response received"))
    }

    override fun deliverResponse(response: ByteArray?) {
        // The bytes parsed above reach the listener with no further processing.
        listener.onResponse(response)
    }
}
