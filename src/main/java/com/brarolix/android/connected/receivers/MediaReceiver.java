/*
 * Opens media in MediaActivity when the ACTION_OPEN_MEDIA broadcast arrives. An intent with a TYPE
 * extra is treated as a Rentalio resource. A PATH not starting with http opens a local
 * RentalioAsset directly, while an http path is fetched as a secure asset whose JSON, once loaded,
 * is turned into a CEdAsset and opened. An intent without TYPE carries a serialized CEdAsset and a
 * book id and is opened as is. Every path ends in startMediaActivity, which also updates
 * preferences or analytics for CEdAsset instances.
 */
package com.brarolix.android.connected.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarolix.android.connected.activities.MediaActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.Asset;
import com.brarolix.android.connected.asset.AssetTypeConstants;
import com.brarolix.android.connected.asset.RentalioAsset;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.asset.LoadSecureAssetAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;

import org.json.JSONObject;

public class MediaReceiver extends BroadcastReceiver {

	public static final String ASSOCIATED_BOOK_ID = "ASSOCIATED_BOOK_ID";
	public static final String RESOURCE_ASSET = "RESOURCE_ASSET";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared ignoring case; other actions are ignored.
		if (intent.getAction().equalsIgnoreCase("com.brarolix.android.connected.MediaReceiver.ACTION_OPEN_MEDIA")) {
			String assetType = intent.getStringExtra("TYPE");
			if (assetType != null) {
				openRentalioResource(context, intent);
			} else {
				CEdAsset asset = (CEdAsset) intent.getSerializableExtra(RESOURCE_ASSET);
				String bookId = intent.getStringExtra(ASSOCIATED_BOOK_ID);

				startMediaActivity(context, asset, bookId);
			}
		}
	}

	private void openRentalioResource(Context context, Intent intent) {
		String assetType = intent.getStringExtra("TYPE");
		String assetPath = intent.getStringExtra("PATH");

		Log.i("Asset type: " + assetType);
		Log.i("Asset path: " + assetPath);

		// Any path not beginning with http is treated as local and opened without a network fetch.
		if (!assetPath.startsWith("http")) {
			startMediaActivity(context, new RentalioAsset(assetPath, assetType), "**Unknown_Rentalio_Asset**");
		} else {
			// The asset id is the text after the last slash, e.g. a/b/123 gives 123; a path ending
			// in a slash gives an empty id.
			String assetId = assetPath.substring(assetPath.lastIndexOf('/') + 1);
			LoadSecureAssetAsyncTask loadAssetTask = new LoadSecureAssetAsyncTask(context, new AssetLoader(context), AsyncDisplayOption.DisplayOption.NONE, null,
					assetId);
			// The result arrives later in AssetLoader.onTaskCompleted, not here.
			loadAssetTask.execute(new Executable[0]);
		}
	}

	private static void startMediaActivity(Context context, Asset asset, String bookId) {
		if (asset instanceof CEdAsset) {
			CEdAsset cedAsset = (CEdAsset) asset;
			// Unsupported CEdAsset types are only logged to analytics; the activity still starts
			// for them.
			if (AssetTypeConstants.isSupported(cedAsset.getAssetType())) {
				SharedPrefs.shouldReloadBookbag(false);
			} else {
				Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCES_OPEN_UNSUPPORTED, cedAsset.getAssetType(), cedAsset.getAssetName(), null);
			}
		}
		context.startActivity(getMediaIntent(context, asset, bookId));
	}

	private static Intent getMediaIntent(Context context, Asset asset, String bookId) {
		Intent mediaIntent = new Intent(context, MediaActivity.class);
		mediaIntent.putExtra("RESOURCE_ASSET", asset);
		mediaIntent.putExtra("ASSOCIATED_BOOK_ID", bookId);
		// Needed because the context here is a receiver context, not an Activity, and starting an
		// activity from it requires a new task.
		mediaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return mediaIntent;
	}

	private class AssetLoader implements OnTaskCompletedListener<RestResponse> {
		private Context context;

		public AssetLoader(Context context) {
			this.context = context;
		}

		@Override
		public void onTaskCompleted(AsyncTaskEnum ate, RestResponse result) {
			// Other task types, a null result, or a response that is neither 2xx nor cached are
			// ignored silently.
			if (ate == AsyncTaskEnum.LOAD_ASSET_ASYNC && result != null && HttpUtil.httpCodeWas2XXorCached(result)) {
				try {
					JSONObject assetJson = new JSONObject(result.getStringReturnData());
					CEdAsset asset = (CEdAsset) AssetTransformUtil.BaseTransformer.JsonCEdAssetTransformer().transform(assetJson);

					Log.d("Opening asset: " + asset.toString());

					// Unlike the direct path, a loaded asset of unsupported type is never opened.
					// Parse or cast failures are printed and dropped.
					if (AssetTypeConstants.isSupported(asset.getAssetType())) {
						MediaReceiver.startMediaActivity(context, asset, "RENTALIO");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

}
