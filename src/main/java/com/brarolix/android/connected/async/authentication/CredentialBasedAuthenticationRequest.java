/*
 * Immutable username and password pair that AuthenticateUserAsyncTask compares with the cached
 * credentials for offline login; either field may be null.
 */
package com.brarolix.android.connected.async.authentication;

/**
 * This class represents the credential based authentication method that relies on
 * the user having provided their username and password credentials. This method
 * may take the credentials from the user via text fields or retrieve the credentials
 * from cache.
 * 
 *
 */
public class CredentialBasedAuthenticationRequest implements AuthenticationRequest{
	public final String username;
	public final String password;
	
	/**
	 * Package-private, so outside callers must go through AuthenticationRequestFactory.
	 */
	CredentialBasedAuthenticationRequest(String username, String password) {
		this.username = username;
		this.password = password;		
	}
}
