package com.brarolix.android.connected.activities.downloads.downloadmgmt;

/**
 * An interface used to represent objects that can be paused
 */
public interface Pausable {
    /**
     * Called to pause the object.
     */
    void onPause();
}
