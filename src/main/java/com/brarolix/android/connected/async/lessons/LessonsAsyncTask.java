/*
 * Fetches the lessons of one chapter on the reauthenticating task base, tagged LESSONS, and
 * delivers the raw RestResponse to its listener without parsing. The chapter id is fixed at
 * construction.
 */
package com.brarolix.android.connected.async.lessons;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class LessonsAsyncTask extends ReauthenticatingAsyncTask{
	
	private String chapterId;
	
	/**
	 * The caller supplies the listener, display option and message.
	 */
	public LessonsAsyncTask(Context context, OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption, String message, String chapterId) {
		super(context, listener, displayOption, message, AsyncTaskEnum.LESSONS);
		this.chapterId = chapterId;
	}
	
	/**
	 * Silent variant with no listener, display or message.
	 */
	public LessonsAsyncTask(Context context, String chapterId) {
		super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.LESSONS);
		this.chapterId = chapterId;
	}
	
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// The superclass's doInBackground executes this wrapper, which calls
		// getSyllabusChapterLessons with the stored chapter id.
		return super.doInBackground(new RestfulExecutable(){
			@Override
			public RestResponse execute() {
				return restMethods.getSyllabusChapterLessons(chapterId);
			}
		});
	}
}
