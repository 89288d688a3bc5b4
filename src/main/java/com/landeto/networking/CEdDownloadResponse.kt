/*
 * Extends the response contract with an error value, a redirect flag and a finish() call.
 */
package com.landeto.networking

interface CEdDownloadResponse : CEdHttpResponse {
    val error: Any?
    val isRedirect: Boolean
    fun finish()
}
