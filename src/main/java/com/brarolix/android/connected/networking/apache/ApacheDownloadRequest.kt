/*
 * Factory methods build download requests for each HTTP verb around the matching Apache request
 * class, returned as the shared CEdHttpRequest type. The class adds no members of its own, so it
 * behaves exactly like ApacheHttpRequest apart from its runtime type.
 */
package com.brarolix.android.connected.networking.apache

import com.landeto.networking.CEdHttpRequest
import org.apache.http.client.methods.HttpDelete
import org.apache.http.client.methods.HttpGet
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpPut
import org.apache.http.client.methods.HttpUriRequest

class ApacheDownloadRequest(url: String, request: HttpUriRequest) : ApacheHttpRequest(url, request) {
    companion object {
        @JvmStatic
        fun get(url: String): CEdHttpRequest {
            return ApacheDownloadRequest(url, HttpGet(url))
        }

        @JvmStatic
        fun post(url: String): CEdHttpRequest {
            return ApacheDownloadRequest(url, HttpPost(url))
        }

        @JvmStatic
        fun put(url: String): CEdHttpRequest {
            return ApacheDownloadRequest(url, HttpPut(url))
        }

        @JvmStatic
        fun delete(url: String): CEdHttpRequest {
            return ApacheDownloadRequest(url, HttpDelete(url))
        }
    }
}
