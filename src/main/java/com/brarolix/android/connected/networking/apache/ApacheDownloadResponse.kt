/*
 * Wraps an Apache HttpResponse as a download response whose body is handed out as a stream.
 */
package com.brarolix.android.connected.networking.apache

import com.landeto.common.extensions.readToString
import com.landeto.networking.CEdDownloadResponse
import java.io.InputStream
import org.apache.http.HttpResponse

class ApacheDownloadResponse (
    httpResponse: HttpResponse,
    override val error: Any?
) : ApacheResponse(httpResponse), CEdDownloadResponse {
    private var innerBody: InputStream? = null
    override var isRedirect: Boolean = false
        private set

    /**
     * Asks the entity for its stream once and caches it, so repeated reads share one stream.
     */
    override val body: InputStream?
        get() {
            if (innerBody == null) {
                innerBody = httpResponse?.entity?.content
            }
            return innerBody
        }

    override fun getBodyString(): String? {
        return body?.readToString()
    }

    /**
     * Releases the entity content and drops the cached stream.
     */
    override fun finish() {
        httpResponse?.entity?.consumeContent()
        innerBody = null
    }
}
