/*
 * Fetches one asset by id through the reauthenticating task base, asking for the secure encoding,
 * large thumbnails and absolute media URLs. The RestResponse goes unchanged to the caller's
 * listener, tagged LOAD_ASSET_ASYNC.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.HttpClient;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.util.Executable;
import com.landeto.networking.ServiceConstants;

/**
 * Loads the secure version of an asset by its asset id.
 */
public class LoadSecureAssetAsyncTask extends ReauthenticatingAsyncTask{

	/**
	 * Captured at construction and read later on the background thread inside the executable.
	 */
	private final String assetId;

	public LoadSecureAssetAsyncTask(Context aContext, OnTaskCompletedListener<RestResponse> aListener, AsyncDisplayOption.DisplayOption aDisplayOption, String aStatusText, String assetId) {
		super(aContext, aListener, aDisplayOption, aStatusText, AsyncTaskEnum.LOAD_ASSET_ASYNC);

		this.assetId = assetId;
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... aParams) {
		return super.doInBackground(new RestfulExecutable(){

			@Override
			public RestResponse execute() {

				// Uses a fresh HttpClient on the task's context and builds the request from
				// Rest.getCurrent() instead of restMethods, but still runs inside the base's
				// doInBackground.
				return (new HttpClient(context)).getResponseDataFromStream(Rest.getCurrent().asset_id(assetId, ServiceConstants.Encoding.secure, ServiceConstants.ThumbnailSize.large, ServiceConstants.ABSOLUTE_MEDIA_URL));
			}

		});

	}
}
