/*
 * Receives selected items from SelectableAdapter, either one at a time or as a list.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

import java.util.List;

public interface SelectionObserver<T> {
	public void onItemSelected (T t);
	public void onItemsSelected (List<T> t);
}
