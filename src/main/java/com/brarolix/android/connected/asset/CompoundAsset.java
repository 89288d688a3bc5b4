package com.brarolix.android.connected.asset;

import android.app.Activity;

import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Opens a compound resource inside the app by logging a resource-viewed screen and an
 * internal-open event, then handing itself to WebAsset's course-id opener.
 */
class CompoundAsset extends WebAsset {

	CompoundAsset(final CEdAsset asset) {
		super(asset);
	}

	public void open(final Activity activity) {

		//track page view
		Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.RESOURCE_VIEWED, UserPreferences.getUserLoginType().getValue());
		
		//track open resource event
		Analytics.trackEvent(
				AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_INTERNAL, 
				getAssetType(), 
				getAssetName(), 
				null);
		
		// When analytics is disabled the tracking calls above return without effect, and opening
		// still goes ahead.
		openWithCourseId(activity, this);
	}

}
