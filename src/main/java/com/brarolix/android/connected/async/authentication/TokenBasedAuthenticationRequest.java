/*
 * Immutable holder for an SSO token. Its constructor is package-private, so outside code builds it
 * through AuthenticationRequestFactory, and nothing rejects a null token.
 */
package com.brarolix.android.connected.async.authentication;

/**
 * This class represents an OAuth token based authentication method that relies
 * on an outside service to authenticate a user, This class expects that outside
 * service to have provided an OAuth token that is then used to acquire a CAS
 * token from the web service.
 * 
 *
 */
public class TokenBasedAuthenticationRequest implements AuthenticationRequest {
	private final String ssoToken;

	TokenBasedAuthenticationRequest(String ssoToken) {
		this.ssoToken = ssoToken;

	}

	public String getSsoToken() {
		return ssoToken;
	}
}
