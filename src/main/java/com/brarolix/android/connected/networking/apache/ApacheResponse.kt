/*
 * Maps an Apache HttpResponse, which may be null, onto the shared response fields used by the
 * Apache response classes.
 */
package com.brarolix.android.connected.networking.apache

import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpResponse
import org.apache.http.HttpResponse

abstract class ApacheResponse(val httpResponse: HttpResponse?) : CEdHttpResponse {
    /**
     * A null response or status line yields status code 0.
     */
    override val statusCode: Int
        get() = httpResponse?.statusLine?.statusCode ?: 0

    override val reasonPhrase: String?
        get() = httpResponse?.statusLine?.reasonPhrase

    override val headers: Array<CEdHeader>?
        get() = httpResponse?.allHeaders?.map { CEdHeader(it.name, it.value) }?.toTypedArray()
}
