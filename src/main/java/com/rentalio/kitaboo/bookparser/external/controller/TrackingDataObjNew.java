/*
 * Passed to PageParsingControllerNew.updateObservers as the notification argument. Only the page
 * number accessors lock on the instance. The status accessors do not.
 */
package com.rentalio.kitaboo.bookparser.external.controller;

/**
 * Holds a page tracking status together with the display number of the page.
 */
public class TrackingDataObjNew {
	private PageTrackingEnumNew _enumObj;

	private String _pageDisplayNum;

	public synchronized String get_pageDisplayNum() {
		return _pageDisplayNum;
	}

	public synchronized void set_pageDisplayNum(String pageDisplayNum) {
		this._pageDisplayNum = pageDisplayNum;
	}

	public TrackingDataObjNew(PageTrackingEnumNew pEnumObj, String pageDisplayNum) {
		super();
		_enumObj = pEnumObj;
		_pageDisplayNum = pageDisplayNum;
	}

	public void set_enumObj(PageTrackingEnumNew _enumObj) {
		this._enumObj = _enumObj;
	}

	public PageTrackingEnumNew get_enumObj() {
		return _enumObj;
	}
}
