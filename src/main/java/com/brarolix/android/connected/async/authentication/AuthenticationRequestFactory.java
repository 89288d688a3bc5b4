/*
 * Builds the AuthenticationRequest variants, whose constructors are package-private. The cached
 * variant reads UserPreferences and fails at once when nothing is stored.
 */
package com.brarolix.android.connected.async.authentication;

import com.brarolix.android.connected.exceptions.NoCachedUserCredentialsException;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * This factory makes an object that is shared between different user
 * authentication methods.
 * 
 *
 */
public final class AuthenticationRequestFactory {
	public static AuthenticationRequest getCachedCredentialBasedAuthenticationRequest() throws NoCachedUserCredentialsException {
		String cachedUsername = UserPreferences.getCachedUsername();
		String cachedPassword = UserPreferences.getCachedPassword();
		// Only null is rejected, so empty strings still produce a request.
		if(cachedUsername == null || cachedPassword == null) {
			throw new NoCachedUserCredentialsException("No credentials stored for this user.");
		}
		return new CredentialBasedAuthenticationRequest(UserPreferences.getCachedUsername(), UserPreferences.getCachedPassword());
	}
	
	/**
	 * Nothing is checked here: a null username or password passes through and later fails the
	 * offline match in AuthenticateUserAsyncTask.
	 */
	public static AuthenticationRequest getCredentialBasedAuthenticationRequest(String username, String password) {
		return new CredentialBasedAuthenticationRequest(username, password);
	}
	
	public static AuthenticationRequest getTokenBasedAuthenticationRequest(String ssoToken) {
		return new TokenBasedAuthenticationRequest(ssoToken);
	}
}
