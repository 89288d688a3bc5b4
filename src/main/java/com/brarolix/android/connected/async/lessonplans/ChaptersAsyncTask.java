/*
 * Fetches the chapters of one syllabus as an unparsed RestResponse on the reauthenticating task
 * base, tagged CHAPTERS; the syllabus id is fixed at construction and read only when the
 * background call runs.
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

public class ChaptersAsyncTask extends ReauthenticatingAsyncTask{
	
	private String syllabusId;
	
	/**
	 * The caller chooses the listener, display option and message, and the listener gets the raw
	 * RestResponse.
	 */
	public ChaptersAsyncTask(Context context, OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption, String message, String syllabusId) {
		super(context, listener, displayOption, message, AsyncTaskEnum.CHAPTERS);
		this.syllabusId = syllabusId;
	}
	
	/**
	 * Silent variant with no listener, no display and no message.
	 */
	public ChaptersAsyncTask(Context context, String syllabusId) {
		super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.CHAPTERS);
		this.syllabusId = syllabusId;
	}
	
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// The REST call is wrapped in a RestfulExecutable and handed to the superclass's
		// doInBackground, which performs it.
		return super.doInBackground(new RestfulExecutable(){
			@Override
			public RestResponse execute() {
				return restMethods.getSyllabusChapters(syllabusId);
			}
		});
	}
}
