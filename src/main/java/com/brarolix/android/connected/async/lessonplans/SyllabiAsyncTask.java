/*
 * Fetches the syllabi for one program id through the reauthenticating task base, tagged SYLLABI,
 * and hands the unparsed RestResponse to its listener. The id is stored at construction and read
 * only when the background call runs.
 */
package com.brarolix.android.connected.async.lessonplans;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class SyllabiAsyncTask extends ReauthenticatingAsyncTask{
	
	private String programId;
	
	/**
	 * The caller controls the listener, display option and message.
	 */
	public SyllabiAsyncTask(Context context,
			OnTaskCompletedListener<RestResponse> listener,
			AsyncDisplayOption.DisplayOption displayOption, String message, String programId) {
		super(context, listener, displayOption, message, AsyncTaskEnum.SYLLABI);
		this.programId = programId;
	}
	
	/**
	 * Silent variant with no listener, display or message.
	 */
	public SyllabiAsyncTask(Context context, String programId) {
		super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.SYLLABI);
		this.programId = programId;
	}
	
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// Wraps getCourseSyllabi in a RestfulExecutable so the superclass's doInBackground
		// performs the call.
		return super.doInBackground(new RestfulExecutable(){
			@Override
			public RestResponse execute() {
				return restMethods.getCourseSyllabi(programId);
			}
		});
	}
}
