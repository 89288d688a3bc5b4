/*
 * Opens a document by handing it to an external viewer app, with one path for Chrome devices and
 * another for the rest, and shows an alert when no viewer is found.
 */
package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.MediaUtil;

class DocAsset extends CEdAsset implements Openable {

	private static final long serialVersionUID = 1L;
	private static final String NO_DOCUMENT_VIEWER_FOUND = "No document viewer found";
	
	DocAsset(final CEdAsset asset) {
		super(asset);
	}
	
	@Override
	public void open(final Activity activity) {
		
		//build the intent
		Intent delegateIntent = MediaUtil.getPlayerDelegateIntent(this, activity);

		// On Chrome the player check is skipped: the event is recorded, the current screen is
		// backed out of, and the delegate intent is launched directly.
		if (DeviceUtil.isChrome()) {
			
			//track open resource event
			Analytics.trackEvent(
					AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_EXTERNAL, 
					getAssetType(), 
					getAssetName(), 
					null);
			
			//close the view
			activity.onBackPressed();

			try {
				activity.startActivity(delegateIntent);
			} catch (ActivityNotFoundException ex) {
				// alternate mechanism for launching the media url
				Intent viewIntent = new Intent();
				// The fallback intent carries only the media URL; if this launch also fails, its
				// ActivityNotFoundException is not caught here.
				viewIntent.setData(Uri.parse(this.getAssetMediaURL()));
				activity.startActivity(viewIntent);
			}
		} else {
			// On other devices the viewer is launched only after isPlayerAvailable confirms a
			// handler; otherwise an alert is shown and the activity stays open.
			if (MediaUtil.isPlayerAvailable(delegateIntent)) {
				
				//track open resource event
				Analytics.trackEvent(
						AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_EXTERNAL, 
						getAssetType(), 
						getAssetName(), 
						null);
				
				// A chooser lets the user pick the viewer each time, and the hosting activity then
				// finishes so it is removed from the back stack.
				activity.startActivity(Intent.createChooser(delegateIntent, activity.getResources().getString(R.string.app_chooser_title)));
				activity.finish();
			} else {
				DialogUtil.showAlert(
						activity,
						NO_DOCUMENT_VIEWER_FOUND,
						"Either the file is protected and cannot be opened or a third-party app is necessary to play it.");
			}
		}
	}
}
