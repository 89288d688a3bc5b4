/*
 * Receives a finished task's result, tagged with the AsyncTaskEnum naming the task.
 */
package com.brarolix.android.connected.async.util;

public interface OnTaskCompletedListener<T> {
		public void onTaskCompleted(AsyncTaskEnum callback, T result);
}
