package com.brarolix.android.connected.networking.volley

import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpResponse

open class VolleyHttpResponse(
    override val headers: Array<CEdHeader>?,
    override val statusCode: Int,
    override val body: Any?
):
    CEdHttpResponse
{
    // This is computed once at construction through the overridable body. A subclass override
    // runs before the subclass's own fields are initialized, so the subclass may see null here.
    private val bodyString = body?.toString()

    // This is never assigned, so getReasonPhrase always returns null.
    override val reasonPhrase: String? = null

    override fun getBodyString(): String? = bodyString
}
