/*
 * LessonPlanException subclass whose getMessage returns a fixed text saying no lesson plans exist.
 */
package com.brarolix.android.connected.exceptions.lessonplan;

public class CourseHasNoSyllabiException extends LessonPlanException {
	
	public CourseHasNoSyllabiException() {
		super();
	}
	
	@Override
	public String getMessage(){
		return "No Lesson Plans available for this course.";
	}
}
