/*
 * Wraps a caller-supplied list of selectable items together with one SelectionObserver. Bulk
 * select and deselect calls fan out to each item's own onSelect or onDeselect, and items report
 * back through notifySelectObserver. The list reference is stored and returned as given, so
 * additions and removals here change the caller's list.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

import com.brarolix.android.connected.util.Executable;

import java.util.List;

public class SelectableAdapter<T extends Selectable<?>> {
	private List<T> 					elements;
	private SelectionObserver<T> observer;
	
	public SelectableAdapter (List<T> elements, SelectionObserver<T> observer) {
		this.elements = elements;
		this.observer = observer;
	}
	
	/**
	 * The observer is called without a null check, so the constructor needs a non-null observer.
	 */
	public void notifySelectObserver(T o) {
		observer.onItemSelected (o);
	}
	
	public void notifySelectObservers(List<T> o) {
		observer.onItemsSelected (o);
	}
	
	/**
	 * The same callback is handed to every item, so a non-null callback runs once per element.
	 */
	public void selectAll (Executable<Void> callback) {
		for (T i : elements) {
			i.onSelect (callback);
		}
	}
	
	public void deselectAll (Executable<Void> callback) {
		for (T i : elements) {
			i.onDeselect (callback);
		}
	}
	
	/**
	 * Items are matched by equals, and only the first match is selected.
	 */
	public void select (T e, Executable<Void> callback) {
		for (T i : elements) {
			if (i.equals (e)) {
				i.onSelect (callback);
				break;
			}
		}
	}
	
	public boolean hasItemSelected () {
		for (T i : elements) {
			 if (i.isSelected ())
				 return true;
		}
		return false;
	}
	
	/**
	 * This returns the first selected item in list order, or null when the list is empty or
	 * nothing is selected.
	 */
	public T getSelected () {
		for (T i : elements) {
			 if (i.isSelected ())
				 return i;
		}
		return null;
	}
	
	public List<T> getAll () {
		return elements;
	}
	
	public void addSelectable (T selectable) {
		elements.add (selectable);
	}
	
	public void removeSelectable (T selectable) {
		elements.remove (selectable);
	}
	
	public boolean hasSelectable (T selectable) {
		return elements.contains (selectable);
	}
	
	/**
	 * This only runs the callback. SelectableBook passes in an action that deselects every item
	 * here.
	 */
	public void onNotifyExclusive (Executable<Void> callback) {
		if (callback != null) {
			callback.execute ();
		}
	}
}
