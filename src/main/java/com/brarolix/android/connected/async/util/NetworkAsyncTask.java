/*
 * Base for AsyncTasks that return a RestResponse. It holds the REST client, the result listener
 * and a loading dialog tied to this task.
 */
package com.brarolix.android.connected.async.util;

import android.content.Context;
import android.os.AsyncTask;

import com.brarolix.android.connected.networking.RestMethods;
import com.brarolix.android.connected.networking.RestResponse;

/**
 * Execute a new asyncTask for a request with a RestResponse response
 **/
public abstract class NetworkAsyncTask<T> extends AsyncTask<T, Void, RestResponse> {
	private OnTaskCompletedListener<RestResponse> listener;
	protected RestMethods restMethods;
	protected Context context;
	protected AsyncDisplayOption dialog;

	public NetworkAsyncTask(Context context, OnTaskCompletedListener<RestResponse> callback, AsyncDisplayOption.DisplayOption option, String message) {
		this.context = context;
		restMethods = new RestMethods(this.context);
		listener = callback;
		// Passing this lets the dialog's delayed show check whether this task has finished.
		dialog = new AsyncLoadingDialog(this.context, this, option, message);
	}
	
	@Override
	protected void onPreExecute() {
		dialog.onPreExecute();
		super.onPreExecute();
	}

	/**
	 * Helper for subclasses' onPostExecute(RestResponse): it first dismisses the dialog and
	 * unblocks touches, then notifies the listener, if one is set, with the given tag.
	 */
	protected void onPostExecute(AsyncTaskEnum taskEnum, RestResponse result) {
		dialog.onPostExecute();
		if (listener != null) {
			listener.onTaskCompleted(taskEnum, result);
		}
	}
	
	abstract protected RestResponse doInBackground(T... execute);
	abstract protected void onPostExecute(RestResponse response);
}
