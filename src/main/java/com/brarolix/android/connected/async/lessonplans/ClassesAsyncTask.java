/*
 * Loads the classes of one course and, when built with a typed listener, turns the RestResponse
 * into a List of CEdClass before reporting it. The typed constructor wraps the caller's listener
 * in a RestResponse listener handed to the superclass. Parsing therefore happens when the
 * superclass invokes that callback, not inside doInBackground. The silent constructor passes no
 * listener, so nothing is parsed.
 */
package com.brarolix.android.connected.async.lessonplans;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.asset.iatlas.json.JsonParser;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

import java.util.List;

public class ClassesAsyncTask extends ReauthenticatingAsyncTask {
	
	private String courseId;
	
	/**
	 * The listener must be non-null, because the wrapper calls it without a check. It always
	 * receives CLASSES, whatever enum the superclass passes in, and the default dialog is shown.
	 */
	public ClassesAsyncTask(Context context, final OnTaskCompletedListener<List<CEdClass>> listener, String courseId) {
		super(context, new OnTaskCompletedListener<RestResponse>() {
			@Override
			public void onTaskCompleted(AsyncTaskEnum asyncTaskEnum, RestResponse response) {
				listener.onTaskCompleted(AsyncTaskEnum.CLASSES, JsonParser.getClasses(response));
			}
		}, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, AsyncTaskEnum.CLASSES);
		this.courseId = courseId;
	}
	
	public ClassesAsyncTask(Context context, String courseId) {
		super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.CLASSES);
		this.courseId = courseId;
	}
	
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// Runs getCourseClasses for the stored course id through the superclass's doInBackground.
		return super.doInBackground(new RestfulExecutable(){
			@Override
			public RestResponse execute() {
				return restMethods.getCourseClasses(courseId);
			}
		});
	}
}
