/*
 * Keeps one lazily created instance that holds a tracking list shared by callers. updateObservers
 * sends a TrackingDataObjNew to registered observers. destroy empties the list and removes the
 * observers but keeps the instance, so getInstance afterwards returns the same object and
 * getTrackingVOList starts a fresh list.
 */
package com.rentalio.kitaboo.bookparser.external.controller;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.ITrackingVO;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Singleton observable that holds the tracking list and notifies observers
 * of page tracking events. It can be destroyed.
 */
public class PageParsingControllerNew extends Observable implements IDestroyable {
	private static PageParsingControllerNew controller;
	private ArrayList<ITrackingVO> trackingVOList;

	@Override
	public void notifyObservers(Object arg) {
		super.notifyObservers(arg);
	}

	@Override
	protected void setChanged() {
		super.setChanged();
	}

	private PageParsingControllerNew() {

	}

	public static PageParsingControllerNew getInstance() {
		if (controller == null) {
			controller = new PageParsingControllerNew();
		}

		return controller;
	}

	public void registerObserver(Observer obs) {
		// The observer is added to the static instance, which is the same object as this when it
		// was obtained from getInstance.
		controller.addObserver(obs);
	}

	public ArrayList<ITrackingVO> getTrackingVOList() {
		if (trackingVOList == null) {
			trackingVOList = new ArrayList<ITrackingVO>();
		}
		return trackingVOList;
	}

	public void setTrackingVOList(ArrayList<ITrackingVO> trackingVOList) {
		this.trackingVOList = trackingVOList;
	}

	@Override
	public void destroy() {
		if (trackingVOList != null) {
			// Each element is destroyed before its slot is cleared, so a null element throws
			// NullPointerException.
			for (int i = 0; i < trackingVOList.size(); i++) {
				trackingVOList.get(i).destroy();
				trackingVOList.set(i, null);
			}
			trackingVOList.clear();
			trackingVOList = null;
		}
		deleteObservers();
	}

	public void updateObservers(TrackingDataObjNew data) {
		// Observable only notifies after setChanged, so without this line observers would receive
		// nothing.
		setChanged();
		notifyObservers(data);
	}
}
