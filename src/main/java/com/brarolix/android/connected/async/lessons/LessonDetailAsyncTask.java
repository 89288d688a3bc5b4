/*
 * Loads one lesson and, with a typed listener, parses the RestResponse into a CEdLessonPlan
 * through JsonParser.getLessons before reporting it under LESSON_PLAN_DETAIL. The typed
 * constructor puts a wrapper between the superclass and the caller that turns the RestResponse
 * into a CEdLessonPlan. The silent constructor passes no listener, so no parsing happens. In both
 * cases the background call fetches the lesson for the stored id.
 */
package com.brarolix.android.connected.async.lessons;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.asset.iatlas.json.JsonParser;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class LessonDetailAsyncTask extends ReauthenticatingAsyncTask {
	
	private String lessonId;
	
	/**
	 * The listener must be non-null, because the wrapper calls it without a check. It always
	 * receives LESSON_PLAN_DETAIL, and the default dialog is shown.
	 */
	public LessonDetailAsyncTask(Context context, final OnTaskCompletedListener<CEdLessonPlan> listener, String lessonId) {
		super(context, new OnTaskCompletedListener<RestResponse>() {
			@Override
			public void onTaskCompleted(AsyncTaskEnum asyncTaskEnum, RestResponse response) {
				listener.onTaskCompleted(AsyncTaskEnum.LESSON_PLAN_DETAIL, JsonParser.getLessons(response));
			}
		}, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, AsyncTaskEnum.LESSON_PLAN_DETAIL);
		this.lessonId = lessonId;
	}
	
	public LessonDetailAsyncTask(Context context, String lessonId) {
		super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.LESSON_PLAN_DETAIL);
		this.lessonId = lessonId;
	}
	
	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... executables) {
		// The superclass's doInBackground runs this wrapper, which calls getLesson with the stored
		// lesson id.
		return super.doInBackground(new RestfulExecutable(){
			@Override
			public RestResponse execute() {
				return restMethods.getLesson(lessonId);
			}
		});
	}
}
