/*
 * Hands a video asset to an external player. When MediaUtil reports an app for the player delegate
 * intent, the user picks one from a chooser and this activity finishes. Otherwise an alert
 * explains that the file is protected or needs another app. Both paths are tracked with Analytics.
 */
package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.content.Intent;

import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.MediaUtil;

class VideoAsset extends CEdAsset implements Openable {
    private static final String NO_VIDEO_PLAYER_FOUND = "No video player found";

    VideoAsset(CEdAsset asset) {
        super(asset);
    }

    @Override
    public void open(final Activity thisActivityContext) {
        Intent intent = MediaUtil.getPlayerDelegateIntent(this, thisActivityContext);
        if (MediaUtil.isPlayerAvailable(intent)) {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_EXTERNAL, getAssetType(), getAssetName(), null);
            thisActivityContext.startActivity(Intent.createChooser(intent,
                    "Select an app to use:"));
            // Finishing here means the user is not brought back to this activity from the player.
            thisActivityContext.finish();
        } else {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, getAssetType(), getAssetName(), null);
            DialogUtil.showAlert(thisActivityContext, NO_VIDEO_PLAYER_FOUND, "Either the file is protected and cannot be opened or a third-party app is necessary to play it.",
                    new Executable<Void>() {
                        @Override
                        public Void execute() {
                            // Dismissing the alert triggers the activity's back handling instead
                            // of leaving it on screen.
                            thisActivityContext.onBackPressed();
                            return null;
                        }
                    });
        }
    }
}
