/*
 * Starts a lesson detail fetch for one lesson plan id and passes the caller's listener straight to
 * the task, so that listener receives the parsed CEdLessonPlan.
 */
package com.brarolix.android.connected.async.lessons;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

public class LessonDetailRequest extends AsyncRequest {
	
	private String lessonPlanId;
	private OnTaskCompletedListener<CEdLessonPlan> listener;
	
	public LessonDetailRequest(Context context, OnTaskCompletedListener<CEdLessonPlan> listener, String lessonPlanId) {
		super(context);
		this.lessonPlanId = lessonPlanId;
		this.listener = listener;
		
	}
	
	@Override
	public void placeRequest() {
		Log.i("LessonDetailsRequest placeRequest");
		// A new task is made on each call; the task's own constructor fixes the default dialog,
		// and the empty Executable array only fills the varargs.
		new LessonDetailAsyncTask(context, listener, lessonPlanId).execute(new Executable[0]);
	}
}
