package com.brarolix.android.connected.activities.todolist;

/**
 * Two states only; the activity keeps the current one as the tag on the list title and flips it
 * between them.
 */
public enum ToDoFilterEnum
{
		/**
		 * Enum for ToDo list filter state
		 */
	CURRENT, PAST
}
