/*
 * Abstract base whose getMessage just returns Exception's own message; subclasses override it.
 */
package com.brarolix.android.connected.exceptions.lessonplan;

public abstract class LessonPlanException extends Exception {
	
	public LessonPlanException() {
		super();
	}
	
	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
