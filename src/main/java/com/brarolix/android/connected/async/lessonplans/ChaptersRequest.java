/*
 * Starts a chapter fetch for one syllabus, with the LessonPlanParser acting as the task's
 * RestResponse listener.
 */
package com.brarolix.android.connected.async.lessonplans;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.lessonplans.LessonPlanParser;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

public class ChaptersRequest extends AsyncRequest{
	
	private String syllabusId;
	private LessonPlanParser lessonParser;
	
	public ChaptersRequest(Context context, LessonPlanParser lessonParser, String syllabusId) {
		super(context);
		this.syllabusId = syllabusId;
		this.lessonParser = lessonParser;
	}
	
	@Override
	public void placeRequest() {
		Log.i("ChaptersRequest placeRequest");
		// A new task is built and run on every call, showing the default dialog with no message;
		// the empty Executable array only fills the varargs, since the task builds its own
		// executable.
		new ChaptersAsyncTask(context, lessonParser, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, syllabusId).execute(new Executable[0]);
	}
}
