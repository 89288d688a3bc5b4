/*
 * Lists the states a managed download moves through: queued, downloading, paused, cancelled,
 * failed, offline, unzipping, unzipped and deleted.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

public enum UnzippableManagedDownloadState {
    DOWNLOAD_COMPLETE,
    DOWNLOAD_WAITING,
    DOWNLOAD_PAUSED,
    DOWNLOAD_CANCELLED,
    DOWNLOAD_FAILED,
    DOWNLOAD_IN_PROGRESS,
    DOWNLOAD_OFFLINE,
    DELETED,
    UNZIP_COMPLETE,
    UNZIP_FAILED,
    UNZIP_WAITING,
    UNZIP_IN_PROGRESS
}
