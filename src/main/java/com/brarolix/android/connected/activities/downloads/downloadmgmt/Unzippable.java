package com.brarolix.android.connected.activities.downloads.downloadmgmt;

/**
 * Represents a class that can be unzipped, and runs inside a DownloadManager
 */
public interface Unzippable {
    /**
     * Unzip the contents of a downloaded asset
     */
    void unzip();
}
