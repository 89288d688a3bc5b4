package com.brarolix.android.connected.asset;

import android.app.Activity;

/**
 * Abstract an object able to open itself.
 */
public interface Openable {
	/**
	 * Implementations may finish or replace the activity's content.
	 */
	void open(Activity activity);
}
