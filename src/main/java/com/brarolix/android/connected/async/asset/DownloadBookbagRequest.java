/*
 * Request wrapper whose placeRequest starts a DownloadBookbagAsyncTask with the default dialog and
 * the stored listener, which then receives the converted book list.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

import java.util.List;

public class DownloadBookbagRequest extends AsyncRequest {

	private OnTaskCompletedListener<List<CEdBook>> listener;

	public DownloadBookbagRequest(Context aContext,
			OnTaskCompletedListener<List<CEdBook>> aListener) {

		super(aContext);
		listener = aListener;
	}

	@Override
	public void placeRequest() {
		Log.i("BookbagRequest placeRequest");
		// The empty Executable array is never used, because the task builds its own REST call in
		// doInBackground.
		new DownloadBookbagAsyncTask(context, listener, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null).execute(new Executable[0]);

	}

}
