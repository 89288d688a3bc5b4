/*
 * Adapts an Apache HttpUriRequest to the CEdHttpRequest interface. Companion factories pick the
 * Apache request class for each verb, and headers, body and abort are forwarded to the wrapped
 * request. The constructor is protected, so instances come from these factories or from
 * subclasses.
 */
package com.brarolix.android.connected.networking.apache

import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpRequest
import org.apache.http.HttpEntityEnclosingRequest
import org.apache.http.client.methods.HttpDelete
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpPut
import org.apache.http.client.methods.HttpUriRequest
import org.apache.http.entity.StringEntity

open class ApacheHttpRequest protected constructor(url: String, val request: HttpUriRequest) : CEdHttpRequest(url) {
    companion object {
        @JvmStatic
        fun get(url: String): CEdHttpRequest {
            return ApacheHttpRequest(url, HttpGet(url))
        }

        @JvmStatic
        fun post(url: String): CEdHttpRequest {
            return ApacheHttpRequest(url, HttpPost(url))
        }

        @JvmStatic
        fun put(url: String): CEdHttpRequest {
            return ApacheHttpRequest(url, HttpPut(url))
        }

        @JvmStatic
        fun delete(url: String): CEdHttpRequest {
            return ApacheHttpRequest(url, HttpDelete(url))
        }
    }

    override fun addHeader(header: CEdHeader) {
        addHeader(header.name, header.value)
    }

    /**
     * setHeader replaces any header with the same name, so adding a name twice keeps only the last
     * value.
     */
    override fun addHeader(name: String, value: String) {
        request.setHeader(name, value)
    }

    override fun abort() {
        request.abort()
    }

    /**
     * Only the POST and PUT factories wrap an entity-enclosing request, so on GET or DELETE the
     * cast throws ClassCastException.
     */
    override var body: String?
        get() {
            return (request as HttpEntityEnclosingRequest).entity.toString()
        }
        set(newValue) {
            (request as HttpEntityEnclosingRequest).entity = StringEntity(newValue)
        }

    /**
     * Setting keeps existing headers not named in the array; a null array changes nothing.
     */
    override var headers: Array<CEdHeader>?
        get() {
            // Returns a new array copied from the request's current headers, so changing it leaves
            // the request untouched.
            return request.allHeaders.map { CEdHeader(it.name, it.value) }.toTypedArray()
        }
        set(value) {
            value?.forEach {
                request.setHeader(it.name, it.value)
            }
        }
}
