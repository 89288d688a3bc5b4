/*
 * Runs one binary-store request (GET, POST or DELETE) for a binary id and consumer key on a
 * background thread, then hands the outcome to the caller tagged with the action and id. The
 * constructor adapts the caller's bundle listener into the RestResponse listener the superclass
 * expects. doInBackground swaps whatever executables it receives for one that picks the REST call
 * from the stored action.
 */
package com.brarolix.android.connected.async.binary;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.BinaryStoreUtil;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.Executable;

public class BinaryRequestAsyncTask extends ReauthenticatingAsyncTask {

	private final String binaryId;
	private final String consumerKey;
	private final BinaryStoreUtil.REQUEST_TYPE action;
	private final String binaryDataToPost;

	public BinaryRequestAsyncTask(Context context,
									final OnTaskCompletedListener<BinaryRequestResponseBundle> listener,
									String consumerKey, final BinaryStoreUtil.REQUEST_TYPE action,
									final String binaryId, String binaryDataToPost) {
		// The inner listener captures action and binaryId, so every response reaches the caller
		// already wrapped with them and reported as BINARY_REQUEST; no loading dialog is
		// requested.
		super(context,
				new OnTaskCompletedListener<RestResponse>() {
					@Override
					public void onTaskCompleted(AsyncTaskEnum ate, RestResponse response) {
						BinaryRequestResponseBundle responseBundle = new BinaryRequestResponseBundle(action, binaryId, response);
						listener.onTaskCompleted(AsyncTaskEnum.BINARY_REQUEST, responseBundle);
					}
				}, AsyncDisplayOption.DisplayOption.NONE, null,
				AsyncTaskEnum.BINARY_REQUEST);
		this.consumerKey = consumerKey;
		this.binaryId = binaryId;
		this.binaryDataToPost = binaryDataToPost;
		this.action = action;
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// Executables passed in by the caller are ignored; only this one is forwarded to the
		// superclass.
		return super.doInBackground(new RestfulExecutable() {
			@Override
			public RestResponse execute() {
				// When the web is not reachable, or the action matches none of the three cases,
				// execute returns null instead of a response.
				if (ConnectivityUtil.isWebReachable(context)) {
					switch (action) {
					case GET:
						return restMethods.getBinaryStoreData(binaryId, consumerKey);
					case POST:
						return restMethods.postBinaryStoreData(binaryId, consumerKey, binaryDataToPost);
					case DELETE:
						return restMethods.deleteBinaryStoreData(binaryId, consumerKey);
					}
				}
				return null;
			}
		});
	}
}
