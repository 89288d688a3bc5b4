/*
 * Signs HTTP requests using a token and secret, either of which may be null.
 */
package com.landeto.networking.endpoint.util

import com.landeto.networking.CEdHttpRequest

interface RequestSigner {
    fun setTokenWithSecret(token: String?, secret: String?)
    fun signRequest(request: CEdHttpRequest)
}
