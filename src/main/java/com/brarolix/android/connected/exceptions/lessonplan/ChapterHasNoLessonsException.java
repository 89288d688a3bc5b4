/*
 * LessonPlanException subclass whose getMessage returns a fixed text saying the chapter has no
 * lessons.
 */
package com.brarolix.android.connected.exceptions.lessonplan;

public class ChapterHasNoLessonsException extends LessonPlanException {

	public ChapterHasNoLessonsException() {
		super();
	}
	
	@Override
	public String getMessage() {
		return "This chapter has no associated lessons";
	}
}
