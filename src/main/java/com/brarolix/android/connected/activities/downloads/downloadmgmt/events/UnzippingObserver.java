/*
 * Single callback signalling that an unzip operation has finished.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.events;

public interface UnzippingObserver {
	
	public void onUnzipCompleted();

}
