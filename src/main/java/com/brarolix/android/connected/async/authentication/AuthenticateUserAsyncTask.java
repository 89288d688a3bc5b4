/*
 * Authenticates the user in the background. When the web is reachable it goes online through
 * restMethods; otherwise, from LoginActivity only, it checks against the cached username and
 * password. The request comes from the execute argument or, if none is passed, is built from the
 * cached credentials, and a missing cache sets shouldBootUser. doInBackground sets that flag and
 * onPostExecute reads it afterwards, either booting the user or passing the response on under
 * AUTHENTICATE_USER.
 */
package com.brarolix.android.connected.async.authentication;

import android.content.Context;

import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.NetworkAsyncTask;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.NoCachedUserCredentialsException;
import com.brarolix.android.connected.networking.RestMethods;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.AuthUtil;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

public class AuthenticateUserAsyncTask extends NetworkAsyncTask<AuthenticationRequest> {
	/**
	 * Set only by setRequest, when no request was passed and nothing is cached. Once true, the
	 * online call is skipped and onPostExecute boots the user instead of notifying the listener.
	 */
	private boolean shouldBootUser = false;
	
	public AuthenticateUserAsyncTask(Context context, OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption, String displayMessage) {
		super(context, listener, displayOption, displayMessage);
	}

	
	@Override
	protected RestResponse doInBackground(AuthenticationRequest... params) {
		String cachedUsername = UserPreferences.getCachedUsername();
		String cachedPassword = UserPreferences.getCachedPassword();
		RestResponse response = null;
		AuthenticationRequest request = setRequest(null, params);

		// When the flag is set and the web is unreachable, request is null, so the offline branch
		// also fails and the result stays null.
		if (ConnectivityUtil.isWebReachable(context) && !shouldBootUser) {
			response = restMethods.authenticate(request);
			logAuthStatus(response);
		} 
		else if (userIsAttemptingOfflineLogin(request)) {
			response = new RestMethods(context).getOfflineResponse(cachedUsername, cachedPassword);
		}
		// Null when the web is unreachable and the offline check fails, or when the user is being
		// booted while offline.
		return response;
	}

	private boolean userIsAttemptingOfflineLogin(AuthenticationRequest request) {
		// Offline login is allowed only from LoginActivity; from any other context an offline
		// attempt yields a null response.
		return context instanceof LoginActivity && offlineCredentialsAreValid(request);
	}
	
	private void logAuthStatus(RestResponse response) {
		if (response == null) {
			Log.e(getClass(), "No response from webservice");
		} 
		else if (authenticationDenied(response)) {
			Log.e(getClass(), "Authentication failed with code: " + response.getHttpResponseCode());
			Log.e(getClass(), "Msg body: " + response.getHttpResponseMessage());
		} 
		else {
			Log.i(getClass(), "Auth success");
		}
	}
	
	/**
	 * A null response is not counted as denied, so logAuthStatus reports it on its own; for
	 * example a 401 is denied and a 200 is not.
	 */
	private static boolean authenticationDenied(RestResponse response) {
		return response != null && !HttpUtil.httpCodeWas2XX(response);
	}

	/*
	 * Method turns variable length array into single value.
	 */
	private AuthenticationRequest setRequest(AuthenticationRequest request, AuthenticationRequest... param) {
		// Only the first argument is used and any extra ones are ignored. The request parameter is
		// overwritten in both branches.
		if (param.length < 1) {
			try {
				request = AuthenticationRequestFactory.getCachedCredentialBasedAuthenticationRequest();
			} catch (NoCachedUserCredentialsException e) {
				// The exception is swallowed and null is returned; the flag carries the failure on
				// to doInBackground and onPostExecute.
				shouldBootUser = true;
			}
		} else {
			request = param[0];
		}
		return request;
	}

	/**
	 * This method checks that the credentials of the AuthenticationRequest are set and
	 * match the cached username and password.
	 * 
	 * @param request
	 * @return true if credentials are valid, false if anything goes wrong
	 */
	private static boolean offlineCredentialsAreValid(AuthenticationRequest request) {
		boolean isValidCredentialsRequest = false; 
		// A token request, or null, never matches, so offline login works only for username and
		// password requests. For example, cached amy/pw1 checked against a request for amy/pw2
		// gives false.
		if(request instanceof CredentialBasedAuthenticationRequest) {
			CredentialBasedAuthenticationRequest credentialRequest = (CredentialBasedAuthenticationRequest)request;
			isValidCredentialsRequest = !(credentialRequest.username == null || credentialRequest.password == null) 
			                             && credentialRequest.username.equals(UserPreferences.getCachedUsername())  
			                             && credentialRequest.password.equals(UserPreferences.getCachedPassword());
		}
		return isValidCredentialsRequest;
	}

	@Override
	protected void onPostExecute(RestResponse response) {
		if (shouldBootUser) {
			bootUser(context);
		} else {
			super.onPostExecute(AsyncTaskEnum.AUTHENTICATE_USER, response);
		}
	}
	
	/**
	 * Records an SSO_EXPIRED authentication error, starts a LogoutAsyncTask that returns to
	 * LoginActivity, and discards the stored credentials. ReauthenticatingAsyncTask also calls it
	 * when reauthentication fails.
	 */
	public static void bootUser(Context context) {
		SharedPrefs.setAuthenticationError("SSO_EXPIRED");
		new LogoutAsyncTask(context).execute();
		AuthUtil.discardUserCredentials();
	}
}
