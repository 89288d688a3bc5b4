package com.brarolix.android.connected.asset;

import android.app.Activity;

import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Opens an ILINK resource in the web view after logging a resource-viewed screen and an
 * internal-open event.
 */
class ILinkAsset extends WebAsset {

	ILinkAsset(final CEdAsset asset) {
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

		// The URL comes from WebAsset.appendLaunchParam rather than the bare media URL that
		// LinkAsset opens.
		final String url = appendLaunchParam(this);
		WebAsset.openWebsite(activity, url);
	}

}
