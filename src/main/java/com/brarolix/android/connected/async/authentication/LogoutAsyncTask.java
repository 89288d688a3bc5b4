/*
 * Ends the user's session and returns the app to the login screen. The constructor stops the
 * download service and supplies a completion listener that records the logout in analytics and
 * starts LoginActivity. When the web is reachable, doInBackground calls the logout endpoint and
 * purges the leveled reader filter data. In every case that reaches the clearing steps, it wipes
 * the stored OAuth tokens, the request signer's token and the logged-in flag. onPostExecute then
 * passes the response to the base class.
 */
package com.brarolix.android.connected.async.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.NetworkAsyncTask;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.dao.LeveledReaderDAO;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Logs the user out of their current session by deleting their current session
 * with the web service and reordering the activity stack to force the login 
 * activity to be in the foreground
 * 
 *
 */
public class LogoutAsyncTask extends NetworkAsyncTask<Void> {
	
	public LogoutAsyncTask(Context context) {
		
		// The listener tracks the logout event first and then sends the user to the login screen.
		super(context, new OnTaskCompletedListener<RestResponse>() {
					
					@Override
					public void onTaskCompleted(AsyncTaskEnum task, RestResponse response) {
						Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.USER_SESSION_LOGOUT,null,  null, null);				
						returnToLogin(context);
					}

					protected void returnToLogin(Context context) {
						Intent intent = new Intent(context, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

						// This extra flag is added only on API level 11 or later; older devices
						// start the login activity with just the two flags above.
						if (Build.VERSION.SDK_INT >= 11) {
							intent.addFlags(0x00008000); // Intent.FLAG_ACTIVITY_CLEAR_TASK
						}
						context.startActivity(intent);
					}			
				},
				
				AsyncDisplayOption.DisplayOption.CUSTOM_DIALOG_NO_CANCEL, 
				context.getResources().getString(R.string.status_logging_out));
		
		// This runs on the caller's thread when the task is created, before it executes.
		context.stopService(new Intent(context, CEdDownloadService.class));
	}
	
	@Override
	protected RestResponse doInBackground(Void... params) {
		// Stays null when the device is offline, so a null response reaches onPostExecute.
		RestResponse response = null;
		if (ConnectivityUtil.isWebReachable(context)) {
			response = restMethods.logout();
			deleteLeveledReaderFilterCriteria(context);
		}
		// Local credentials are cleared even when the web service couldn't be reached.
		SharedPrefs.clearOAuthTokens();
		Rest.getCurrent().getRequestSigner().setTokenWithSecret(null, null);
		UserPreferences.setUserIsLoggedIn(false);
		return response;
	}
	
	@Override
	protected void onPostExecute(RestResponse response) {
		super.onPostExecute(null, response);
	}

	/**
	 * Static so it can be called without running a logout task; each call builds a new DAO.
	 */
	public static void deleteLeveledReaderFilterCriteria(Context context) {
		LeveledReaderDAO leveledReaderDAO = new LeveledReaderDAO(context);
		leveledReaderDAO.purgeLeveledReaderFilterData();
	}
}
