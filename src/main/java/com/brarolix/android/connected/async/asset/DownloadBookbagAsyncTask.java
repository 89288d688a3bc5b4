/*
 * Fetches the user's book data through the reauthenticating REST task base and converts it into a
 * list of books. doInBackground hands the base a RestfulExecutable that calls getUserBookData. The
 * first constructor wraps the caller's listener, so BookbagCache turns the raw RestResponse into
 * books before delivery. The second constructor passes no listener and the NONE display option.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.BookbagCache;
import com.brarolix.android.connected.util.Executable;

import java.util.List;

/**
 * Get the user's bookbag from our API.
 */
public class DownloadBookbagAsyncTask extends ReauthenticatingAsyncTask {

	public DownloadBookbagAsyncTask(Context aContext, final OnTaskCompletedListener<List<CEdBook>> aListener, AsyncDisplayOption.DisplayOption aDisplayOption, String aStatusText) {
		super(aContext, new OnTaskCompletedListener<RestResponse>() {

			@Override
			public void onTaskCompleted(AsyncTaskEnum ate, RestResponse data) {
				// Stays null when the transform throws, so the listener is still called and
				// receives null instead of an error.
				List<CEdBook> books = null;
				try{
					books = BookbagCache.getUsersAccessibleBooks(data);
				}catch(AssetTransformException ate2){
					ate2.printStackTrace();
				}

				aListener.onTaskCompleted(AsyncTaskEnum.DOWNLOAD_BOOKBAG, books);
			}
		}, aDisplayOption, aStatusText, AsyncTaskEnum.DOWNLOAD_BOOKBAG);
	}

	public DownloadBookbagAsyncTask(Context aContext) {

		super(aContext, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.DOWNLOAD_BOOKBAG);
	}


	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... aParams) {
		// The passed params are ignored; the base runs this executable instead, which calls the
		// server through restMethods.
		return super.doInBackground(new RestfulExecutable(){

			@Override
			public RestResponse execute() {
				return restMethods.getUserBookData();
			}

		});
	}

}
