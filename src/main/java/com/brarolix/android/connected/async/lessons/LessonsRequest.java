/*
 * Starts a lesson list fetch for one chapter, with the LessonPlanParser as the RestResponse
 * listener; the same parser type also listens for the chapter and syllabus requests.
 */
package com.brarolix.android.connected.async.lessons;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.lessonplans.LessonPlanParser;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

public class LessonsRequest extends AsyncRequest {
	
	private String chapterId;
	private LessonPlanParser lessonParser;
	
	public LessonsRequest(Context context, LessonPlanParser lessonParser, String chapterId) {
		super(context);
		this.chapterId = chapterId;
		this.lessonParser = lessonParser;
		
	}
	
	@Override
	public void placeRequest() {
		Log.i("LessonsRequest placeRequest");
		// Builds and runs a new task on each call, with the default dialog and no message; the
		// empty Executable array only fills the varargs.
		new LessonsAsyncTask(context, lessonParser, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, chapterId).execute(new Executable[0]);
	}
}
