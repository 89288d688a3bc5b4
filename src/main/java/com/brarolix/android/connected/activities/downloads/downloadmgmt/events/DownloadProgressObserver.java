/*
 * Single callback that receives a DownloadProgressBundle each time download progress is reported.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.events;

import com.brarolix.android.connected.async.download.DownloadProgressBundle;

public interface DownloadProgressObserver {
	public void onProgressUpdate(DownloadProgressBundle bundle);
}
