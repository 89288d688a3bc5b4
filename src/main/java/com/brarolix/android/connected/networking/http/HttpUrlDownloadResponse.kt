/*
 * Holds one finished reply for the caller. finish() closes the body only when it is an
 * InputStream, and isRedirect reads the error field.
 */
package com.brarolix.android.connected.networking.http

import com.landeto.networking.CEdDownloadResponse
import com.landeto.networking.CEdHeader
import com.landeto.networking.RedirectError
import java.io.InputStream

class HttpUrlDownloadResponse(
    override val headers: Array<CEdHeader>?,
    override val statusCode: Int,
    override val reasonPhrase: String?,
    override val body: Any?,
    private val bodyString: String? = null,
    override val error: Any? = null,
) : CEdDownloadResponse {

    /**
     * Returns only the constructor value and never reads body.
     */
    override fun getBodyString(): String? = bodyString

    override fun finish() {
        (body as? InputStream)?.close()
    }

    override val isRedirect: Boolean
        get() = error is RedirectError
}
