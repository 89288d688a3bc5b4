/*
 * Manages one asset through download, unzip and recording in the local database, and reports every
 * transition to the DownloadManager. Starting pauses all other downloads and runs a
 * DownloadFileAsync task. If bytes were already written, the asset is first re-verified, and the
 * task resumes from that offset or restarts. A completed download triggers finishDownload, which
 * unzips the file, stores the asset rows and tells the manager. downloadBundle carries the
 * progress and resume offset, and it is reset to zero on enqueue and on failure.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadProgressObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.OnDownloadPauseObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.VerificationObserver;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetInfoBundle;
import com.brarolix.android.connected.async.asset.DeleteAssetsAsyncTask;
import com.brarolix.android.connected.async.download.DownloadFileAsync;
import com.brarolix.android.connected.async.download.DownloadProgressBundle;
import com.brarolix.android.connected.async.util.AsyncExecuter;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.UnzipFileAsyncTask;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.exceptions.AssetVerificationException;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.Arrays;

public class CEdManagedDownload extends ValidatedDownload implements DownloadProgressObserver, OnDownloadPauseObserver
{
	protected Context context;
	/**
	 * Holds the current download and unzip tasks so that pause and cancel can reach a running
	 * task.
	 */
	private AsyncTasks asyncTasks = new AsyncTasks();
	/**
	 * bytesWritten is the resume offset; it is replaced by the progress and pause callbacks and by
	 * the resets in onDownloadEnqueued and onDownloadFailed, and it must be set before the first
	 * start.
	 */
	public DownloadProgressBundle downloadBundle;	
	public CEdAsset asset;
	/**
	 * Result of the download task, used as input to the unzip task and then replaced by the unzip
	 * result.
	 */
	private AssetInfoBundle downloadedAssetIntermediate;
		
	public CEdManagedDownload(Context context, DownloadManager manager) {
		this.context = context;
		this.downloadManager = manager;
	}
	
	@Override
	public void unzip() {
		super.unzip();

		Log.d(getClass(), "unzip() " + asset.getAssetName());
		downloadManager.onDownloadStateChange();		
		// The manager is notified before the task starts; the result arrives in AssetUnzipHelper.
		asyncTasks.unzipTask = new UnzipFileAsyncTask(context, downloadedAssetIntermediate, new AssetUnzipHelper());
		AsyncExecuter.executeAsync(asyncTasks.unzipTask);
	}
	
	@Override
	protected void onDownloadStarted() {
		super.onDownloadStarted();

		// Only this download keeps running.
		downloadManager.pauseAllDownloadsExcept(Arrays.asList(this));
		
		Log.d(getClass(), "onDownloadStarted() " + asset.getAssetName());
		asyncTasks.downloadTask = new DownloadFileAsync(context, asset, new AssetDownloadHelper());
		asyncTasks.downloadTask.addDownloadPauseObserver(this);
		asyncTasks.downloadTask.addDownloadProgressObserver(this);
		
		// For example, a download paused after 1048576 bytes takes the verification path and
		// resumes at that offset, while a freshly enqueued one has 0 bytes and runs at once.
		if(downloadBundle.bytesWritten > 0){//Asset resuming via download resume
			verifyAssetHasntChangedSinceDownloadStart();
		}else{				
			Log.d(getClass(), "execute async");
			AsyncExecuter.executeAsync(asyncTasks.downloadTask);
		}			
	}

	/**
	 * This method will verify the asset hasn't been updated since the start of the
	 * first download. If it is unchanged the download resumes from the written offset;
	 * if the asset has been updated the download is restarted, and if it can't be
	 * verified the download fails.
	 */
	private void verifyAssetHasntChangedSinceDownloadStart() {
		Log.d(getClass(), "Resuming download of: " + asset.getAssetName() + " with byte offset of: " + downloadBundle.bytesWritten);
		AssetVerifier av = new AssetVerifier(context, asset);
		av.verify(new VerificationObserver() {				
			@Override
			public void assetDidNotChange() {
				// An AsyncTask can be executed only once, so the task prepared in
				// onDownloadStarted is replaced if it has already left PENDING.
				if(asyncTasks.downloadTask.getStatus() != AsyncTask.Status.PENDING){
					asyncTasks.downloadTask = new DownloadFileAsync(context, asset, new AssetDownloadHelper());
					asyncTasks.downloadTask.addDownloadPauseObserver(CEdManagedDownload.this);
					asyncTasks.downloadTask.addDownloadProgressObserver(CEdManagedDownload.this);
				}
				asyncTasks.downloadTask.setByteRange(downloadBundle.bytesWritten, 0);
				AsyncExecuter.executeAsync(asyncTasks.downloadTask);
			}
				
			@Override
			public void assetChanged(CEdAsset updatedAsset) {
				// failDownload resets bytesWritten to 0, so the startDownload below takes the
				// fresh path instead of verifying again; the book ID is carried over to the
				// updated asset.
				failDownload();
				
				updatedAsset.setBookID(asset.getBookID());
				asset = updatedAsset;
				startDownload();
			}	
				
			@Override
			public void assetCouldNotBeVerified(AssetVerificationException e) {
					// The failure resets progress to zero, so the next start downloads from the
					// beginning.
					failDownload();
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onDownloadDeleted() {
		super.onDownloadDeleted();

		Log.d(getClass(), "onDownloadDeleted() " + asset.getAssetName());
		Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DELETE, null, asset.getAssetTargetAudience().substring(0, 1) + ": " + asset.getAssetName(), null);
		
		// The files are deleted in the background; when that finishes, the manager is notified and
		// told to continue downloading. The table row and the manager's list entry are removed at
		// once without waiting.
		AsyncExecuter.executeAsync(new DeleteAssetsAsyncTask(context, "Deleting "+ asset.getAssetName(), new Executable<Void>(){
			@Override
			public Void execute() {
				downloadManager.onDownloadStateChange();
				downloadManager.startDownloading();
				return null;
			}}), asset);
		
		deleteAssetFromAssetTable();
		
		downloadManager.removeDeletedItems();	
		downloadManager.onDownloadStateChange();
	}
	
	private void deleteAssetFromAssetTable() {
		new AssetDAO(context).deleteAsset(asset.getAssetID());
	}

	@Override
	protected void onDownloadPaused() {
		super.onDownloadPaused();

		Log.d(getClass(), "onDownloadPaused() " +  asset.getAssetName());
		// A download paused before any task was created has nothing to stop.
		if(asyncTasks.downloadTask != null){
			asyncTasks.downloadTask.onPause();
		}
		downloadManager.onDownloadStateChange();
	}

	@Override
	protected void onDownloadCancelled() {
		super.onDownloadCancelled();
		
		Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DOWNLOAD_CANCEL, null, (asset.getAssetTargetAudience().substring(0, 1) + ":" + asset.getAssetName().trim()), null);
		Log.d(getClass(), "onDownloadCancelled() " + asset.getAssetName());
		
		// Only a RUNNING task is interrupted; deleteDownload then removes the files and the table
		// row in every case.
		if(downloadTaskIsRunning()){
			asyncTasks.downloadTask.cancel(true);
		}
				
		deleteDownload();
	}
	
	private boolean downloadTaskIsRunning(){
		return asyncTasks.downloadTask != null && asyncTasks.downloadTask.getStatus().equals(AsyncTask.Status.RUNNING);
	}	
	
	@Override
	protected void onDownloadFailed() {
		super.onDownloadFailed();

		Log.d(getClass(), "onDownloadFailed() " +  asset.getAssetName());
		downloadManager.onDownloadStateChange();		
		downloadBundle = new DownloadProgressBundle(0 /*This is being passed directly to an http Range request header*/, "");		
	}
	
	@Override
	protected void onDownloadFinished() {
		// An IllegalStateException from the superclass or from unzip deletes the download instead
		// of leaving it half finished.
		try{
			super.onDownloadFinished();

			Log.d(getClass(), "onDownloadFinished() " +  asset.getAssetName());
			downloadManager.onDownloadStateChange();			
			unzip();
		}catch(IllegalStateException e){
			deleteDownload();
		}
	}
	
	@Override
	protected void onUnzipFinished() {
		super.onUnzipFinished();
		
		Log.d(getClass(), "onUnzipFinished() " +  asset.getAssetName());
		insertAssetIntoAssetsTable();
		insertAssetForCurrentUser();
		Toast.makeText(context, "Download of " + asset.getAssetName() + " complete", Toast.LENGTH_LONG).show();
		downloadManager.onUnzipCompleted();
	}
				
	private void insertAssetForCurrentUser() {
		AssetUserDAO dao = new AssetUserDAO(context);
		dao.updateUserAsset(asset.getAssetID(), asset.getBookID(), UserPreferences.getCachedUsername());
	}
	
	private void insertAssetIntoAssetsTable(){
		Log.d(getClass(), "Inserting into Assets table: " + asset.getAssetName());
		AssetDAO dao = new AssetDAO(context);
		dao.insertAsset(asset);
	}
	
	@Override
	protected void onDownloadEnqueued() {
		super.onDownloadEnqueued();

		Log.d(getClass(), "onDownloadEnqueued() " +  asset.getAssetName());		
		downloadManager.onDownloadStateChange();
		downloadBundle = new DownloadProgressBundle(0 /*This is being passed directly to an http Range request header*/, "");		
	}
		
	@Override
	public void onProgressUpdate(DownloadProgressBundle downloadBundle) {
		this.downloadBundle = downloadBundle;
		downloadManager.onDownloadProgressChange();
	}
	
	@Override
	public void OnDownloadPaused(DownloadProgressBundle downloadBundle) {
		this.downloadBundle = downloadBundle;
		Log.d(getClass(), "Download of: " + asset.getAssetName() + " paused with " + downloadBundle.bytesWritten + " bytes written");
	}

	private class AssetDownloadHelper implements OnTaskCompletedListener<AssetInfoBundle> {
		@Override
		public void onTaskCompleted(AsyncTaskEnum ate, AssetInfoBundle assetIntermediate) {		
			// A null result fails the download; a DOWNLOAD_IN_PROGRESS state means the task
			// stopped partway, so it is treated as a pause; any other state is a complete
			// download.
			if(assetIntermediate == null){
				Log.e(getClass(), "Failed to download eBook successfully");
				failDownload();
			}else{
				if(assetIntermediate.state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS)
				{
					pauseDownload();
				}
				else
				{
					String storedBookID = asset.getBookID();
					
					// The downloaded asset replaces ours but keeps our book ID
					asset = assetIntermediate.downloadedAsset;
					asset.setBookID(storedBookID);
					
					// Kept as the input that unzip hands to UnzipFileAsyncTask.
					downloadedAssetIntermediate = assetIntermediate;
					finishDownload();
				}
			}
		}
	}
	
	private class AssetUnzipHelper implements OnTaskCompletedListener<AssetInfoBundle> {
		@Override
		public void onTaskCompleted(AsyncTaskEnum ate, AssetInfoBundle assetIntermediate) {			
			Log.i(getClass(), "AssetUnzipHelper unzipping completed");
			// A null unzip result fails the download and resets its progress.
			if(assetIntermediate != null) {
				downloadedAssetIntermediate = assetIntermediate;
				onUnzipFinished();
			}else{
				failDownload();
			}
		}
	}			

	@Override
	public String toString() {
		return "CEdManagedDownload [context=" + context + ", asset=" + asset
				+ ", downloadBundle=" + downloadBundle
				+ ", downloadedAssetIntermediate=" + downloadedAssetIntermediate
				+ ", asyncTasks=" + asyncTasks + "]";
	}

	private class AsyncTasks {
		DownloadFileAsync downloadTask;
		UnzipFileAsyncTask unzipTask;
	}
}
