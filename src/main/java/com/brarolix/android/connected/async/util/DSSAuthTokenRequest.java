/*
 * Wraps DSSAuthTokenAsyncTask in a request object that keeps the observer and asset until
 * placeRequest is called.
 */
package com.brarolix.android.connected.async.util;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.resources.NativeAppLauncher;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Log;

public class DSSAuthTokenRequest extends AsyncRequest {
	
	private NativeAppLauncher.DSSAuthTokenObserver dssAuthTokenObserver;
	private CEdAsset asset;

	public DSSAuthTokenRequest(Context context, NativeAppLauncher.DSSAuthTokenObserver dssAuthTokenObserver, CEdAsset asset) {
		super(context);
		this.dssAuthTokenObserver = dssAuthTokenObserver;
		this.asset = asset;
	}

	public void placeRequest() { 
		// Each call starts a fresh task, since an AsyncTask can only be executed once. The task
		// runs with no dialog and uses plain execute() rather than AsyncExecuter.
		Log.i("ClassesRequest placeRequest");
		(new DSSAuthTokenAsyncTask(context, dssAuthTokenObserver, asset)).execute();
	}
}
