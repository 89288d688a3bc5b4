package com.brarolix.android.connected.activities.bookbag.bookselector;

import com.brarolix.android.connected.util.Executable;

/**
 * A Selectable that can ask its adapter to run a callback before it becomes the only selected
 * item.
 */
public interface ExclusiveSelectable<T> extends Selectable<T> {
	/**
	 * Tells the adapter that this object should be the only one selected
	 * by the list.
	 */
	public void notifyExclusive (Executable<Void> callback);
}
