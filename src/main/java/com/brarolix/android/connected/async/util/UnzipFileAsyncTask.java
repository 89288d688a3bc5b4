/*
 * Unzips a downloaded asset archive off the main thread. It hands the updated bundle, or null on
 * failure, to the listener under UNZIP_ASYNC.
 */
package com.brarolix.android.connected.async.util;

import android.content.Context;
import android.os.AsyncTask;

import com.brarolix.android.connected.async.asset.AssetInfoBundle;
import com.brarolix.android.connected.util.FileUtil;

public class UnzipFileAsyncTask extends AsyncTask<Void, Integer, AssetInfoBundle>{
	private AssetInfoBundle assetToUnzip;
	private OnTaskCompletedListener<AssetInfoBundle> listener;
	
	public UnzipFileAsyncTask(Context c, AssetInfoBundle unzipme, OnTaskCompletedListener<AssetInfoBundle> taskListener) {
		assetToUnzip = unzipme;
		listener = taskListener;
	}
	
	@Override
	protected AssetInfoBundle doInBackground(Void... args) {
		boolean success = FileUtil.unzipArchivedAsset(assetToUnzip.downloadedAsset);
		// The archive is deleted whether or not unzipping succeeded.
		FileUtil.deleteAssetArchive(assetToUnzip.downloadedAsset);
		if(success){
			// Drops the last extension so the path names the extracted content, e.g. books/abc.zip
			// becomes books/abc.
			assetToUnzip.filepath = assetToUnzip.filepath.substring(0, assetToUnzip.filepath.lastIndexOf("."));
			return assetToUnzip;
		} else {
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(AssetInfoBundle result) {
		listener.onTaskCompleted(AsyncTaskEnum.UNZIP_ASYNC, result);
	}

}
