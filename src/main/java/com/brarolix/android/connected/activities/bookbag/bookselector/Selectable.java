package com.brarolix.android.connected.activities.bookbag.bookselector;

import android.view.View;

import com.brarolix.android.connected.util.Executable;

/**
 * An item the SelectableAdapter can select, deselect and query; T is the wrapped element.
 */
public interface Selectable<T> {
	/**
	 * Called when every this item is selected.
	 * Whatever implements this interface should 
	 * get itself into the right selected state
	 */
	public void onSelect (Executable<Void> callback);
	/**
	 * Called when every this item is deselected.
	 * Whatever implements this interface should 
	 * get itself into the right deselected state
	 */
	public void onDeselect (Executable<Void> callback);
	
	public boolean isSelected ();
	
	public View getView ();
	
	/**
	 * Returns the wrapped element, which may be the object itself.
	 */
	T getElement ();
}
