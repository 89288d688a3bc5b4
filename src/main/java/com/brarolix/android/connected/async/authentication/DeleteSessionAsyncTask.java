/*
 * Ends the server session in the background with no progress display and reports the result to the
 * listener under LOGOUT. It calls logout and purges the leveled reader filter data only when the
 * web is reachable. The logged-in flag and the OAuth tokens are cleared either way.
 */
package com.brarolix.android.connected.async.authentication;

import android.content.Context;

import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.NetworkAsyncTask;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.dao.LeveledReaderDAO;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

public class DeleteSessionAsyncTask extends NetworkAsyncTask<Void> {
	
	public DeleteSessionAsyncTask(Context context, OnTaskCompletedListener<RestResponse> listener) {
		super(context, listener, AsyncDisplayOption.DisplayOption.NONE, null);
	}
	
	@Override
	protected RestResponse doInBackground(Void... params) {
		// Stays null when offline, so the listener must accept a null response.
		RestResponse response = null;
		if (ConnectivityUtil.isWebReachable(context)) {
			response = restMethods.logout();
			SharedPrefs.clearOAuthTokens();
			deleteLeveledReaderFilterCriteria(context);
		}
		UserPreferences.setUserIsLoggedIn(false);
		// Repeated here so the tokens are cleared on the offline path too, where the block above
		// is skipped.
		SharedPrefs.clearOAuthTokens();
		return response;
	}
	
	@Override
	protected void onPostExecute(RestResponse response) {
		super.onPostExecute(AsyncTaskEnum.LOGOUT, response);
	}

	public static void deleteLeveledReaderFilterCriteria(Context context) {
		LeveledReaderDAO leveledReaderDAO = new LeveledReaderDAO(context);
		leveledReaderDAO.purgeLeveledReaderFilterData();
	}
}
