/*
 * Carried inside TrackingDataObjNew when observers learn of a page change.
 */
package com.rentalio.kitaboo.bookparser.external.controller;

/**
 * It is enum use to update the page tracking status, either page left or page  entered.
 */
public enum PageTrackingEnumNew {
	PAGE_ENTERED, PAGE_LEFT
}
