/*
 * Base class for background network tasks that produce a CEdHttpResponse, placing the work between
 * a loading dialog and a completion callback. Subclasses supply doInBackground. onPreExecute
 * passes the start to the AsyncLoadingDialog before the work runs, and onPostExecute passes the
 * end to it before notifying the listener on the UI thread.
 */
package com.brarolix.android.connected.async.binary.apachebased;

import android.content.Context;
import android.os.AsyncTask;

import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncLoadingDialog;
import com.brarolix.android.connected.networking.rest.Rest;
import com.landeto.networking.CEdHttpResponse;

public abstract class NetworkAsyncTaskV2<Params, Progress> extends AsyncTask<Params, Progress, CEdHttpResponse> {

	protected Context context;

	protected AsyncDisplayOption dialog;
	/**
	 * Looked up once when the task is constructed; subclasses may replace it.
	 */
	protected Rest rest = Rest.getCurrent();
	protected NetworkAsyncListener listener;
	
	public NetworkAsyncTaskV2(Context context, NetworkAsyncListener onTaskCompletedListener, AsyncDisplayOption.DisplayOption displayOption, String loadingProgressMessage) {		
		this.context = context;
		this.listener = onTaskCompletedListener;
		this.dialog = new AsyncLoadingDialog(context, this, displayOption, loadingProgressMessage);
	}
	
	/**
	 * This class never calls onTaskFailed; only subclasses that catch errors report failures
	 * through it.
	 */
	public interface NetworkAsyncListener {
		void onTaskCompleted(Context context, CEdHttpResponse result);
		void onTaskFailed(Context context, Exception e);
	}
	
	@Override
	protected void onPreExecute() {
		dialog.onPreExecute();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(CEdHttpResponse result) {
		dialog.onPostExecute();
		// The listener may be null, in which case the result is dropped after the dialog has been
		// told the task ended.
		if (listener != null) {
			listener.onTaskCompleted(context, result);
		}
	}
	
	@Override
	abstract protected CEdHttpResponse doInBackground(Params... params);
}
