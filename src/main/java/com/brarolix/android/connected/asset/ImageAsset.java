package com.brarolix.android.connected.asset;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Shows an image inside the app by decoding its local file into an ImageView and making that view
 * the activity's content, with an alert when memory runs out.
 */
class ImageAsset extends CEdAsset implements Openable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both fields are package-private and replaced on each call to open.
	 */
	Handler handler;
	Runnable renderView;

	ImageAsset(final CEdAsset asset) {
		super(asset);
	}

	@Override
	public void open(final Activity activity) {

		try {
			
			// A no-argument Handler binds to the current thread's Looper, so open must run on a
			// thread that has one, normally the UI thread.
			handler = new Handler();

			//track page view
			Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.RESOURCE_VIEWED, UserPreferences.getUserLoginType().getValue());
			
			//track open resource event
			Analytics.trackEvent(
					AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_INTERNAL, 
					getAssetType(), 
					getAssetName(), 
					null);

			final ImageView imageView = new ImageView(activity);
			// Decodes the whole file at full size: a large image can throw OutOfMemoryError,
			// caught below, and an unreadable file gives a null bitmap, leaving the view empty.
			imageView.setImageBitmap(BitmapFactory.decodeFile(MediaUtil
					.getFullFileName(ImageAsset.this)));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			renderView = new Runnable() {
				@Override
				public void run() {
					activity.setContentView(imageView);
				}
			};
			// The view becomes the content 500 ms later rather than at once.
			handler.postDelayed(renderView, 500L);
			
		} catch (OutOfMemoryError oom) {
			// OOM prevention
			System.gc();
			oom.printStackTrace();
			
			// The Executable passed here finishes the activity when DialogUtil runs it.
			DialogUtil.showAlert(
					activity,
					activity.getResources().getString(R.string.launch_error),
					activity.getResources().getString(R.string.insufficient_memory),
					new Executable<Void>() {
						@Override
						public Void execute() {
							activity.finish();
							return null;
						}
					});
		}
	}

}
