/*
 * Starts a class fetch for one course, using the drawer's ClassesLoader as the listener that
 * receives the parsed List of CEdClass.
 */
package com.brarolix.android.connected.async.lessonplans;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.weeksreads.ThisWeeksReadsDrawer;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

public class ClassesRequest extends AsyncRequest {
	
	private String courseId;
	private ThisWeeksReadsDrawer.ClassesLoader classesLoader;
	
	public ClassesRequest(Context context, ThisWeeksReadsDrawer.ClassesLoader classesLoader, String courseId) {
		super(context);
		this.courseId = courseId;
		this.classesLoader = classesLoader;
	}
	
	@Override
	public void placeRequest() {
		Log.i("ClassesRequest placeRequest");
		// The display option and message are fixed inside the task's constructor, so this request
		// cannot change them; a new task runs on each call.
		new ClassesAsyncTask(context, classesLoader, courseId).execute(new Executable[0]);
	}
}
