package com.brarolix.android.connected.asset;

import android.app.Activity;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;

/**
 * Opens an e-book through WebAsset's course-id path and records no analytics of its own.
 */
class EBookAsset extends WebAsset {

	EBookAsset(final CEdAsset asset) {
		super(asset);
	}

	public void open(final Activity activity) {

		openWithCourseId(activity, this);
	}

}
