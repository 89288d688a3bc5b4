/*
 * Carries one progress report between the download task and its observers: a percentage capped at
 * 100, a display ratio string and, for pause reports, the bytes on disk.
 */
package com.brarolix.android.connected.async.download;

public class DownloadProgressBundle {

	private static final int DOWNLOAD_COMPLETE = 100;
	public int percentage = 0;
	public long bytesWritten = 0;
	public String ratio;

	public DownloadProgressBundle(int percentage, String ratio) {
		this.percentage = percentage > DOWNLOAD_COMPLETE ? DOWNLOAD_COMPLETE : percentage;
		this.ratio = ratio;
	}

	public DownloadProgressBundle(int percentage, String ratio, long bytesWritten) {
		this.percentage = percentage > DOWNLOAD_COMPLETE ? DOWNLOAD_COMPLETE : percentage;
		this.ratio = ratio;
		this.bytesWritten = bytesWritten;
	}

}
