/*
 * Adapts the signpost Commons HTTP OAuth consumer to the RequestSigner interface. Requests wrapped
 * in ApacheHttpRequest are OAuth-signed with the consumer key and secret given at construction,
 * plus any token set later.
 */
package com.brarolix.android.connected.networking.apache;

import android.util.Log;

import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.endpoint.util.RequestSigner;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.http.HttpRequest;

public class ApacheRequestSigner extends CommonsHttpOAuthConsumer implements RequestSigner {
	
	private static final String LOG_TAG = "ApacheRequestSigner";

	public ApacheRequestSigner(String key, String secret) {
		super(key, secret);
		Log.i(LOG_TAG, "init");
	}
	
	@Override
	public void signRequest(CEdHttpRequest request) {
		// Requests of any other CEdHttpRequest type pass through unsigned and raise no error.
		if (request instanceof ApacheHttpRequest) sign(((ApacheHttpRequest)request).getRequest());
	}
	
	@Override
	public void setTokenWithSecret(String token, String secret) {
		super.setTokenWithSecret(token, secret);
	}

	@Override
	public HttpRequest sign(Object request) {
		try {
			return super.sign(request);
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
		}
		// Reached only when signing throws: the stack trace is printed and null is returned.
		return null;
	}

}
