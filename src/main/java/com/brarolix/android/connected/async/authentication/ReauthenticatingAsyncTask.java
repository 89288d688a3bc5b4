/*
 * Runs a caller-supplied request and, on a 401 or 5XX, reauthenticates with the cached username
 * and password and runs the request again, for at most two passes. Subclasses choose the listener,
 * display and task value. onPostExecute reports the final response under that task, or boots the
 * user when doInBackground has set bootUser.
 */
package com.brarolix.android.connected.async.authentication;

import android.content.Context;

import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.NetworkAsyncTask;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.AuthenticationException;
import com.brarolix.android.connected.networking.HttpConstants;
import com.brarolix.android.connected.networking.RestMethods;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * This AsyncTask is a network task which attempts to save the users session by
 * reauthenticating with the web service
 * 
 * 
 */
public abstract class ReauthenticatingAsyncTask extends NetworkAsyncTask<Executable<RestResponse>> implements HttpConstants {
	private boolean bootUser = false;
	private AsyncTaskEnum task;

	public ReauthenticatingAsyncTask(Context context, OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption,
			String displayMessage, AsyncTaskEnum task) {
		super(context, listener, displayOption, displayMessage);
		this.task = task;
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... params) {
		RestResponse response = null;

		// When the web is unreachable nothing is executed and null is returned. Online, params[0]
		// must be present.
		if (ConnectivityUtil.isWebReachable(context)) {
			byte attempts = 0;
			do {
				attempts++;
				try {
					// Trace: a 401 with cached credentials triggers reauthentication. If that
					// succeeds, the second pass reruns the request and returns it on a 200, or
					// returns the second 401 because attempts has reached 2.
					response = params[0].execute();

					if (needToReauth(response) && userLoggedInWithUserNameAndPassword()) {
						Log.d(this.getClass(), "Clearing OAuth Tokens");
						SharedPrefs.clearOAuthTokens();
						CEdCookieManager.clearCookies();
						// restMethods is replaced with a new instance after the tokens and cookies
						// are cleared, and later passes use it.
						restMethods = new RestMethods(context);
						Log.d(this.getClass(), "Reauthenticating...\n...\n...");

						// The original response is kept; the request is retried on the next pass
						RestResponse reauthResponse = restMethods.authenticateUser(UserPreferences.getCachedUsername(), UserPreferences.getCachedPassword());
						Log.d(this.getClass(), reauthResponse.toString());

						// A 401 from reauthentication goes to the catch and boots the user; any
						// other failure code lets the loop retry.
						if (HttpUtil.httpCodeWas401(reauthResponse)) {
							throw new AuthenticationException("Incorrect username or password");
						}
					}

					else if (!needToReauth(response)) {
						return response;
					}

					else if (!UserPreferences.isUserLoggedIn() && UserPreferences.getCachedPassword() != null) {
						if (context instanceof MGHActivity) {
							((MGHActivity) context).blockTouchEvents(false);
						}
						throw new AuthenticationException("Inadequate credentials to reauthenticate.");
					}

				} catch (AuthenticationException e) {
					// Returns the failed original response, which onPostExecute ignores because
					// bootUser is set.
					bootUser = true;
					return response;
				}
			} while (attempts < 2 && needToReauth(response));
		}
		return response;
	}

	/**
	 * A null response counts as no need to reauthenticate, so doInBackground returns it at once.
	 */
	private static boolean needToReauth(RestResponse response) {
		return response != null && (HttpUtil.httpCodeWas401(response) || HttpUtil.httpCodeWas5XX(response));
	}

	public static boolean userLoggedInWithUserNameAndPassword() {
		String cachedUsername = UserPreferences.getCachedUsername();
		String cachedPassword = UserPreferences.getCachedPassword();
		return cachedUsername != null && !cachedUsername.equals("") &&
												cachedPassword != null &&
												!cachedPassword.equals("");
	}

	@Override
	protected void onPostExecute(RestResponse response) {
		if (bootUser) {
			AuthenticateUserAsyncTask.bootUser(context);
		} else {
			super.onPostExecute(task, response);
		}
	}
}
