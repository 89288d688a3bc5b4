/*
 * Callback pair for download state changes and progress changes, which the download service passes
 * on to its registered observers.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.events;

public interface DownloadObserver
{
	public void onDownloadStateChange();
	public void onDownloadProgressChange();
}
