/*
 * LessonPlanException subclass whose fixed message reports a course having only a user-defined
 * syllabus as unsupported.
 */
package com.brarolix.android.connected.exceptions.lessonplan;

public class NoPrimarySyllabusException extends LessonPlanException {
	
	public NoPrimarySyllabusException() {
		super();
	}
	
	@Override
	public String getMessage() {
		return "This course has only a user-defined syllabus, and is not supported at this time.";
	}
}
