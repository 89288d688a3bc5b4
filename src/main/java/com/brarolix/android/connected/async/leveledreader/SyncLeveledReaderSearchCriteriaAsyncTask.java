/*
 * Fetches leveled reader filter data in the background by wrapping
 * restMethods.getLeveledReaderFilterData in a RestfulExecutable and passing it to the inherited
 * doInBackground. The call takes no arguments, so the task keeps no state of its own.
 */
package com.brarolix.android.connected.async.leveledreader;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class SyncLeveledReaderSearchCriteriaAsyncTask extends ReauthenticatingAsyncTask{

	public SyncLeveledReaderSearchCriteriaAsyncTask(Context context,
			OnTaskCompletedListener<RestResponse> listener,
			AsyncDisplayOption.DisplayOption displayOption, String waitingText) {
		// Tags the task as LEVELED_READER_SYNC for the base class; the listener, display option
		// and waiting text pass through unchanged.
		super(context, listener, displayOption, waitingText,
				AsyncTaskEnum.LEVELED_READER_SYNC);
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... params) {
		Executable<RestResponse> exe = new RestfulExecutable() {

			@Override
			public RestResponse execute() {
				RestResponse response = restMethods.getLeveledReaderFilterData();
				return response;
			}

		};
		// Whatever arrives in params is not used; only exe is forwarded.
		return super.doInBackground(exe);
	}
	
}
