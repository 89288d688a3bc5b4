/*
 * Fetches an auth token for one asset through a REST call made in the background. The first
 * constructor reports the raw RestResponse to the given listener with the chosen display option.
 * The second shows nothing and adapts the response for a NativeAppLauncher.DSSAuthTokenObserver,
 * passing it a token string or null.
 */
package com.brarolix.android.connected.async.util;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.resources.NativeAppLauncher;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class DSSAuthTokenAsyncTask extends
		ReauthenticatingAsyncTask {
	private String assetId;
	private String courseId;
	
	public DSSAuthTokenAsyncTask(Context context,
			OnTaskCompletedListener<RestResponse> pObserver,
			AsyncDisplayOption.DisplayOption option, String statusText, CEdAsset asset) {
		super(context, pObserver, option, statusText,
				AsyncTaskEnum.AUTH_TOKEN);
		this.assetId = asset.getAssetID();
		this.courseId = asset.getBookID();
	}
	
	public DSSAuthTokenAsyncTask(Context context,
			final NativeAppLauncher.DSSAuthTokenObserver dssAuthTokenObserver, CEdAsset asset) {
		super(context, new OnTaskCompletedListener<RestResponse>()
		{
			@Override
			public void onTaskCompleted(AsyncTaskEnum callback, RestResponse result) {
				String authToken = null;
				int httpResponseCode = result.getHttpResponseCode();
				String stringReturnData = result.getStringReturnData();
				// Only 2xx responses yield a token, and any other code reports null. Example: a
				// body of "abc" with its quotes becomes abc, and only one quote at each end is
				// removed.
				if (httpResponseCode >= 200 && httpResponseCode < 300) {
					// remove leading and trailing quote characters from authToken
					authToken = stringReturnData.replaceAll("^\"|\"$", "");
				}
				dssAuthTokenObserver.onTaskCompleted(AsyncTaskEnum.AUTH_TOKEN, authToken);
			}
		},
				AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.AUTH_TOKEN);
		
		// Read after super().
		this.assetId = asset.getAssetID();
		this.courseId = asset.getBookID();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... execute) {
		// The executables passed to execute() are ignored; the request always uses this task's
		// asset and course IDs, taken from getAssetID and getBookID.
		return super.doInBackground(new RestfulExecutable() {
			
			@Override
			public RestResponse execute() {
				return restMethods.getDSSAuthToken(assetId, courseId);
			}
		});
	}
}
