/*
 * Listens to both the asset download task and the unzip task it may start, and opens the asset
 * once it is ready. A downloaded zip that exists on disk is handed to UnzipFileAsyncTask with this
 * same observer as listener. The second callback, tagged UNZIP_ASYNC, then opens the asset. Other
 * file types open straight after download.
 */
package com.brarolix.android.connected.async.download;

import android.content.Context;

import com.brarolix.android.connected.async.asset.AssetInfoBundle;
import com.brarolix.android.connected.async.util.AsyncExecuter;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.UnzipFileAsyncTask;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.Log;

import java.io.File;

public class DownloadAndUnzipObserver implements OnTaskCompletedListener<AssetInfoBundle> {

	private Context context;
	private String associatedProgramId;
	
	public DownloadAndUnzipObserver(Context context, String associatedProgramId) {
		this.context = context;
		this.associatedProgramId = associatedProgramId;
	}
	
	@Override
	public void onTaskCompleted(AsyncTaskEnum ate, AssetInfoBundle assetInfoBundle) {
		if (ate == AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC && assetInfoBundle != null) {
			String assetExt = assetInfoBundle.downloadedAsset.getAssetFileExt();
			// The comparison is case sensitive, so an extension such as "ZIP" is opened directly
			// rather than unzipped.
			if (assetExt.equals("zip")) {
				boolean exists = new File(assetInfoBundle.filepath).exists();
				
				// If the zip exists, unzip it; this observer is notified again when unzipping finishes.
				if (exists) {
					UnzipFileAsyncTask unzipAsync = new UnzipFileAsyncTask(context, assetInfoBundle, DownloadAndUnzipObserver.this);
					AsyncExecuter.executeAsync(unzipAsync);
				} else {
					AssetUtil.showUnavailableError();
				}
			} else {
				AssetUtil.openAsset(assetInfoBundle.downloadedAsset, associatedProgramId);
			}
			
		} else if (ate == AsyncTaskEnum.UNZIP_ASYNC && assetInfoBundle != null) {
			AssetUtil.openAsset(assetInfoBundle.downloadedAsset, associatedProgramId);
			
		} else {
			Log.d("Returning task: " + ate.toString());
			Log.d("Returning bundle: " + assetInfoBundle);
			AssetUtil.showUnavailableError();
		}
	}
}
