/*
 * Starts a syllabus fetch for one program id, with the LessonPlanParser acting as the RestResponse
 * listener, as ChaptersRequest does for chapters.
 */
package com.brarolix.android.connected.async.lessonplans;

import android.content.Context;

import com.brarolix.android.connected.activities.bookbag.drawers.lessonplans.LessonPlanParser;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;

public class SyllabiRequest extends AsyncRequest{
	
	private String programId;
	private LessonPlanParser lessonParser;
	
	public SyllabiRequest(Context context, LessonPlanParser lessonParser, String programId) {
		super(context);
		this.programId = programId;
		this.lessonParser = lessonParser;
	}
	
	@Override
	public void placeRequest() {
		Log.i("SyllabiRequest placeRequest");
		// Each call builds and runs a new task with the default dialog and no message; the empty
		// Executable array only fills the varargs.
		new SyllabiAsyncTask(context, lessonParser, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, programId).execute(new Executable[0]);
	}
}
