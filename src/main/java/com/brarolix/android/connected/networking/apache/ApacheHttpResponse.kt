/*
 * Exposes the whole Apache response entity as the body, and reads it into a string on demand with
 * EntityUtils, which can throw IOException.
 */
package com.brarolix.android.connected.networking.apache

import java.io.IOException
import org.apache.http.HttpEntity
import org.apache.http.HttpResponse
import org.apache.http.util.EntityUtils

open class ApacheHttpResponse(httpResponse: HttpResponse?): ApacheResponse(httpResponse) {
    override val body: HttpEntity?
        get() = httpResponse?.entity

    @Throws(IOException::class)
    override fun getBodyString(): String? {
        return EntityUtils.toString(body)
    }
}
