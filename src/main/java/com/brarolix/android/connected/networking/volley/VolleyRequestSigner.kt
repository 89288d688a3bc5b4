/*
 * Lets the shared REST layer hand an OAuth token and secret to the single consumer that signs
 * requests on both Volley queues.
 */
package com.brarolix.android.connected.networking.volley

import com.landeto.networking.CEdHttpRequest
import com.landeto.networking.endpoint.util.RequestSigner
import oauth.signpost.basic.DefaultOAuthConsumer

class VolleyRequestSigner(consumerKey: String, consumerSecret: String) : DefaultOAuthConsumer(consumerKey, consumerSecret), RequestSigner {
    override fun signRequest(request: CEdHttpRequest) {

    }

    /**
     * Forwards to the shared consumer rather than this instance, so the key and secret passed to
     * the constructor do not carry the token.
     */
    override fun setTokenWithSecret(token: String?, secret: String?) {
        VolleyRequest.oAuthConsumer.setTokenWithSecret(token, secret)
    }

}
