package com.brarolix.android.connected.networking.volley

import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpResponse

open class VolleyHttpResponse(
    private val headers: Array<CEdHeader>?,
    private val statusCode: Int,
    private val body: Any?
):
    CEdHttpResponse
{
    // This is computed once at construction through the overridable getBody(). A subclass override
    // runs before the subclass's own fields are initialized, so the subclass may see null here.
    private val bodyString = getBody()?.toString()

    // This is never assigned, so getReasonPhrase always returns null.
    private var reasonPhrase: String? = null

    override fun getHeaders(): Array<CEdHeader>? = headers

    override fun getStatusCode(): Int = statusCode

    override fun getReasonPhrase(): String? = reasonPhrase

    override fun getBody(): Any? = body

    override fun getBodyString(): String? = bodyString
}
