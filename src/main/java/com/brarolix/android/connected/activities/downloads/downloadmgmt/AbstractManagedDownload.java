/*
 * Defines a download lifecycle in which each public final trigger calls exactly one protected
 * hook. Callers drive the transitions, and subclasses supply what each transition does.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

abstract public class AbstractManagedDownload {
	/**
	 * Set by subclasses and notified by them as the download changes state.
	 */
	protected DownloadManager downloadManager;
	
	protected abstract void onDownloadStarted();	
	protected abstract void onDownloadPaused();
	protected abstract void onDownloadCancelled();
	protected abstract void onDownloadFailed();	
	protected abstract void onDownloadDeleted();
	protected abstract void onDownloadFinished();	
	protected abstract void onDownloadEnqueued();
	
	/**
	 * Final, so no subclass can change which hook a trigger runs.
	 */
	public final void startDownload() { onDownloadStarted(); }	
	public final void deleteDownload() { onDownloadDeleted(); }
	public final void pauseDownload() { onDownloadPaused(); }
	public final void cancelDownload() { onDownloadCancelled(); }
	public final void finishDownload() { onDownloadFinished(); }	
	public final void failDownload() { onDownloadFailed(); }
	public final void enqueueDownload() { onDownloadEnqueued(); }
}
