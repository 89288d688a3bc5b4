/*
 * LessonPlanException subclass whose getMessage returns a fixed text saying the syllabus has no
 * chapter content.
 */
package com.brarolix.android.connected.exceptions.lessonplan;

public class SyllabusHasNoChaptersException extends LessonPlanException {

	public SyllabusHasNoChaptersException() {
		super();
	}
	
	@Override
	public String getMessage(){
		return "This Syllabus has no associated chapter content.";
	}
}
