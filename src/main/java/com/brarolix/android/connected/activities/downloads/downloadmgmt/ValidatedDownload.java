/*
 * Guards the lifecycle hooks of a managed download by checking the current state before moving
 * `state` to its next value, throwing IllegalStateException when the move isn't allowed. Failure
 * and enqueueing are recorded from any state; every other hook accepts only listed source states.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

/**
 * A download whose state changes are checked against the current state
 */
public abstract class ValidatedDownload extends AbstractUnzippableManagedDownload {
    @Override
    public void unzip() {
        // Only a finished download may be unzipped; here unzip only moves the state to
        // UNZIP_IN_PROGRESS.
        if (this.state != UnzippableManagedDownloadState.DOWNLOAD_COMPLETE) {
            throw new IllegalStateException("Cannot unzip in state: " + this.state);
        }
        state = UnzippableManagedDownloadState.UNZIP_IN_PROGRESS;
    }

    @Override
    protected void onDownloadStarted() {
        // Starting is allowed from waiting, paused or failed, so a failed download can be retried;
        // starting from DOWNLOAD_COMPLETE, for example, throws.
        if (this.state != UnzippableManagedDownloadState.DOWNLOAD_WAITING && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_PAUSED && this.state != UnzippableManagedDownloadState.DOWNLOAD_FAILED) {
            throw new IllegalStateException("Cannot download in state: " + this.state);
        }
        state = UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS;
    }

    @Override
    protected void onDownloadDeleted() {
        // Only a fully unzipped or cancelled download can be deleted;
        // DownloadManager.removeDeletedItems then drops entries in DELETED.
        if (this.state != UnzippableManagedDownloadState.UNZIP_COMPLETE && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_CANCELLED) {
            throw new IllegalStateException("Cannot delete download in state: " + this.state);
        }

        state = UnzippableManagedDownloadState.DELETED;
    }

    @Override
    protected void onDownloadPaused() {
        // Pausing applies to active or queued downloads; pausing one that is already paused
        // throws.
        if (this.state != UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_WAITING) {
            throw new IllegalStateException("Cannot pause in state: " + this.state);
        }
        state = UnzippableManagedDownloadState.DOWNLOAD_PAUSED;
    }

    @Override
    protected void onDownloadCancelled() {
        // Cancelling is allowed from in-progress, paused, waiting, offline, failed or
        // unzip-failed; any other state, including already cancelled, throws.
        if (this.state == UnzippableManagedDownloadState.DOWNLOAD_CANCELLED || this.state
                != UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_PAUSED && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_WAITING && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_OFFLINE && this.state
                != UnzippableManagedDownloadState.DOWNLOAD_FAILED && this.state
                != UnzippableManagedDownloadState.UNZIP_FAILED) {
            throw new IllegalStateException("Cannot cancel download in state: " + this.state);
        }

        state = UnzippableManagedDownloadState.DOWNLOAD_CANCELLED;
    }

    @Override
    protected void onDownloadFailed() {
        // No check, so a failure is recorded from any state, and onDownloadStarted accepts
        // DOWNLOAD_FAILED so a retry can follow.
        state = UnzippableManagedDownloadState.DOWNLOAD_FAILED;
    }

    @Override
    protected void onDownloadFinished() {
        // Only a running download can finish, and DOWNLOAD_COMPLETE is the only state unzip
        // accepts.
        if (this.state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS) {
            state = UnzippableManagedDownloadState.DOWNLOAD_COMPLETE;
        } else {
            throw new IllegalStateException("Download cannot finish in state: " + this.state);
        }
    }

    @Override
    protected void onUnzipFinished() {
        // Closes the unzip begun by unzip(); UNZIP_COMPLETE also allows deletion.
        if (state != UnzippableManagedDownloadState.UNZIP_IN_PROGRESS) {
            throw new IllegalStateException("Cannot finish unzip in state " + this.state);
        }
        state = UnzippableManagedDownloadState.UNZIP_COMPLETE;
    }

    @Override
    protected void onDownloadEnqueued() {
        // No check: enqueueing resets any state to DOWNLOAD_WAITING, from which starting and
        // pausing are both allowed.
        state = UnzippableManagedDownloadState.DOWNLOAD_WAITING;
    }
}
