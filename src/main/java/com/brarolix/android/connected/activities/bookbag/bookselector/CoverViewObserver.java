/*
 * Receives the height, width and offset that CoverView computes after each measure pass.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

public interface CoverViewObserver {
	public void onViewDidMeasure (int intrinsicHeight, int intrinsicWidth, int topMargin);
}
