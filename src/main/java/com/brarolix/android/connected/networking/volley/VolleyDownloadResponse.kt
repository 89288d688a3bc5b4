/*
 * Presents a downloaded byte body as a stream and marks a response as a redirect by its error
 * type.
 */
package com.brarolix.android.connected.networking.volley

import com.landeto.networking.CEdDownloadResponse
import com.landeto.networking.CEdHeader
import com.landeto.networking.RedirectError
import java.io.ByteArrayInputStream

class VolleyDownloadResponse(
    headers: Array<CEdHeader>?,
    statusCode: Int,
    body: Any?,
    override val error: Any? = null
): VolleyHttpResponse(headers, statusCode, body),
    CEdDownloadResponse
{
    val innerBody: ByteArray?

    init {
        innerBody = body as? ByteArray
    }

    override val isRedirect: Boolean
        get() = error is RedirectError

    // Each read gives a new stream that starts at the first byte; a body that is not a ByteArray
    // gives null.
    override val body: Any?
        get() = innerBody?.let { ByteArrayInputStream(it) }

    override fun finish() {
    }
}
