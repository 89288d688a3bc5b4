package com.brarolix.android.connected.activities.downloads.downloadmgmt;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.UnzippingObserver;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The download manager is a singleton that keeps track of all the downloads a
 * user queues up. Think of it as a facade for all downloading.
 */
public final class DownloadManager implements DownloadObserver, UnzippingObserver {
    /**
     * Kept in a synchronized LinkedHashSet so iteration order is insertion order; sortDownloadList
     * relies on this by removing and re-adding elements to reorder them.
     */
    private final Set<CEdManagedDownload> downloads;

    private static volatile DownloadManager singleton;

    private DownloadObserver observer;

    private Context context;

    /**
     * Calling this method will always return the same DownloadManager object.
     *
     * @return a Singleton instance of a DownloadManager
     */
    public static synchronized DownloadManager getInstance(Context context, DownloadObserver observer) {
        // The context and observer are only used on the first call; later calls return the
        // existing instance and ignore both arguments.
        if (singleton == null) {
            singleton = new DownloadManager(context, observer);
        }
        return singleton;
    }

    /**
     * Pauses all downloads currently in progress or waiting.
     */
    public synchronized void pauseAllDownloads() {
        for (CEdManagedDownload dm : downloads) {
            if (dm.state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS
                    || dm.state == UnzippableManagedDownloadState.DOWNLOAD_WAITING) {
                dm.pauseDownload();
            }
        }
    }

    /**
     * Starts the first waiting download, or the first paused one if nothing is working.
     */
    public synchronized void startDownloading() {
        for (CEdManagedDownload dm : downloads) {
            // Because && binds tighter than ||, a waiting download always starts, while a paused
            // one starts only when nothing is downloading or unzipping.
            if (dm.state == UnzippableManagedDownloadState.DOWNLOAD_WAITING || dm.state
                    == UnzippableManagedDownloadState.DOWNLOAD_PAUSED && numberOfDownloadsCurrentlyWorking()
                    == 0) {
                dm.startDownload();
                // Only one download is started per call; the rest wait for the next
                // onUnzipCompleted.
                break;
            }
        }
    }

    /**
     * @return all Assets currently queued to download
     */
    public synchronized Set<CEdManagedDownload> getAssets() {
        // We might have "deleted" an item. Don't let it hang around.
        removeDeletedItems();

        return downloads;
    }

    /**
     * Goes through the downloads list and removes any assets that were deleted
     */
    protected void removeDeletedItems() {
        // Items are collected first and removed afterwards, because removing from the set while
        // iterating it would throw ConcurrentModificationException.
        List<CEdManagedDownload> toRemove = new ArrayList<CEdManagedDownload>();
        for (final CEdManagedDownload dm : downloads) {
            if (dm.state == UnzippableManagedDownloadState.DELETED) {
                toRemove.add(dm);
            }
        }

        downloads.removeAll(toRemove);
    }

    public synchronized void downloadAsset(CEdAsset asset) {
        Log.d(getClass(), "downloadAsset() ");
        Log.d(getClass(), "space available? " + FileUtil.isStorageSpaceAvailable() + " " + FileUtil.getAvailableSpace());

        ToastAlerts alerts = ToastAlerts.getInstance(context);
        CharSequence text;
        // The storage check runs before the queue check, so an already queued asset gets the
        // low-space message instead of being resumed.
        if (!FileUtil.isStorageSpaceAvailable()) {
            // No space.
            Log.d(getClass(), "storage space available: " + FileUtil.getAvailableSpace());
            text = alerts.limitedSpace;
        } else if (assetAlreadyQueued(asset)) {
            // If it's already queued, see if we need to inform user, or
            // resume.
            if (getManagedDownload(asset).state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS) {
                text = alerts.downloadAlreadyStarted;
            } else if (getManagedDownload(asset).state == UnzippableManagedDownloadState.UNZIP_IN_PROGRESS) {
                text = alerts.unzipping;
            } else {
                // Any queued state other than downloading or unzipping is resumed, including a
                // download that is waiting, paused or failed.
                text = new StringBuilder().append(alerts.resuming).append(" ").append(asset.getAssetName()).toString();
                resumeDownload(asset);
            }
        } else {
            // Not queued, and is a new download.
            text = new StringBuilder().append(alerts.startDownload).append(" ").append(asset.getAssetName()).toString();
            startDownload(asset);
        }

        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes a queued asset. Throws an IllegalStateException if the asset is
     * not queued.
     *
     * @param asset
     */
    public void deleteAsset(CEdAsset asset) {
        // This method is not synchronized, so the queue check and the lookup below are separate
        // steps and another thread may change the set between them.
        if (!assetAlreadyQueued(asset)) {
            throw new IllegalStateException(
                    "Could not delete asset: " + asset.toString() + " because it was not found in list: " + downloads.toString());
        }

        getManagedDownload(asset).deleteDownload();

        // Make sure the deleted items are actually deleted.
        removeDeletedItems();

        // Track it.
        String assetTargetAudience = asset.getAssetTargetAudience();
        // Throws StringIndexOutOfBoundsException if the target audience is empty; only its first
        // character is used.
        String owsCategory = assetTargetAudience.substring(0, 1);
        String eventName = owsCategory + ": " + asset.getAssetName();

        Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DELETE, null, eventName, null);
    }

    private DownloadManager(Context context, DownloadObserver observer) {
        this.context = context;
        this.observer = observer;

        // Loaded downloads all start as UNZIP_COMPLETE, so sorting places them last.
        this.downloads = Collections.synchronizedSet(new LinkedHashSet<CEdManagedDownload>());
        // Add the assets we've already downloaded.
        downloads.addAll(getLocalAssets());
    }

    /**
     * Returns assets that have already been downloaded.
     */
    private synchronized List<CEdManagedDownload> getLocalAssets() {
        AssetDAO dao = new AssetDAO(context);

        List<CEdAsset> assets = dao.getAllDownloadedAssets();
        List<CEdManagedDownload> downloads = new ArrayList<CEdManagedDownload>();

        for (final CEdAsset a : assets) {
            // Each restored download reports back to this manager, so its state changes reach the
            // observer.
            CEdManagedDownload download = new CEdManagedDownload(context, this);
            download.state = UnzippableManagedDownloadState.UNZIP_COMPLETE;
            download.asset = a;
            downloads.add(download);
        }

        return downloads;
    }

    /**
     * Assumes that the asset is not queued.
     */
    private synchronized void startDownload(CEdAsset asset) {
        Log.d(getClass(), "startDownload()");
        CEdManagedDownload dm = new CEdManagedDownload(context, this);
        dm.asset = asset;
        downloads.add(dm);

        // Enqueueing first moves the new download to DOWNLOAD_WAITING, which startDownload then
        // accepts as a valid starting state.
        dm.enqueueDownload();

        // For example, a second asset added while the first is still downloading stays waiting
        // until that first one finishes unzipping.
        if (isOnlyAssetWaitingToDownload()) {
            dm.startDownload();
        }
        sortDownloadList();
        observer.onDownloadStateChange();

        String assetTargetAudience = asset.getAssetTargetAudience();
        String owsCategory = assetTargetAudience.substring(0, 1);

        // The event name here has no space after the colon and a trimmed name, unlike the one
        // deleteAsset sends.
        String eventName = owsCategory + ":" + asset.getAssetName().trim();
        Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DOWNLOAD, null, eventName, null);
    }

    /**
     * @return true if there is only one download in the list, or none is
     * currently downloading or unzipping.
     */
    private boolean isOnlyAssetWaitingToDownload() {
        // The size is checked after the new download has been added, so a value of 1 means this is
        // the only entry.
        boolean onlyDownload = downloads.size() == 1;
        if (!onlyDownload) {
            onlyDownload = numberOfDownloadsCurrentlyWorking() == 0;
        }
        Log.d(getClass(), "isOnlyAssetWaitingToDownload() - " + onlyDownload);
        return onlyDownload;
    }

    private int numberOfDownloadsCurrentlyWorking() {
        int inProgress = 0;
        for (CEdManagedDownload dm : downloads) {
            if (dm.state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS || dm.state
                    == UnzippableManagedDownloadState.UNZIP_IN_PROGRESS) {
                inProgress++;
            }
        }
        return inProgress;
    }

    /**
     * Assumes that the asset is queued
     */
    private synchronized void resumeDownload(CEdAsset asset) {
        Log.d(getClass(), "resumeDownload()");

        // pause downloads that are in progress
        pauseAllDownloads();
        CEdManagedDownload dlManager = getManagedDownload(asset);
        dlManager.startDownload();
    }

    public synchronized boolean assetAlreadyQueued(CEdAsset asset) {
        boolean inQueue = false;
        for (CEdManagedDownload dm : downloads) {
            // Does not stop at the first match; the result is true if any entry matches.
            if (dm.asset.equals(asset)) {
                inQueue = true;
            }
        }

        return inQueue;
    }

    /**
     * Tries to get the managed instance of an asset. This method assumes that
     * the asset is queued. Otherwise it will toss an IllegalStateException
     *
     * @param asset
     * @return
     */
    public CEdManagedDownload getManagedDownload(CEdAsset asset) {
        for (CEdManagedDownload dm : downloads) {
            if (dm.asset.equals(asset)) {
                return dm;
            }
        }

        // Callers must check assetAlreadyQueued first, since a miss throws instead of returning
        // null.
        throw new IllegalStateException(
                "Could not get managed asset: " + asset.getAssetName() + " because it was not found in list: " + downloads);
    }

    @Override
    public void onDownloadStateChange() {
        observer.onDownloadStateChange();
    }

    @Override
    public void onUnzipCompleted() {
        // The unzipped item is sorted to the end first, so the next waiting download is found near
        // the front.
        sortDownloadList();
        startDownloading();
        onDownloadStateChange();
    }

    /**
     * Sorts the list so that the active downloads are listed first, then the
     * waiting ones, then the paused ones, then any other state, and the
     * completely unzipped ones last. Important to note that the downloads in
     * the download list is a LinkedHashSet, and so there is no sorting applied
     * to any of the elements once they are part of a certain list. They are
     * listed in order of addition to the set.
     */
    private void sortDownloadList() {
        List<CEdManagedDownload> active = new ArrayList<CEdManagedDownload>();
        List<CEdManagedDownload> current = new ArrayList<CEdManagedDownload>();
        List<CEdManagedDownload> queued = new ArrayList<CEdManagedDownload>();
        List<CEdManagedDownload> rest = new ArrayList<CEdManagedDownload>();
        List<CEdManagedDownload> complete = new ArrayList<CEdManagedDownload>();

        for (CEdManagedDownload download : this.downloads) {
            switch(download.state) {
                case DOWNLOAD_IN_PROGRESS:
                    active.add(download);
                    break;
                case DOWNLOAD_PAUSED:
                    current.add(download);
                    break;
                case DOWNLOAD_WAITING:
                    queued.add(download);
                    break;
                case UNZIP_COMPLETE:
                    complete.add(download);
                    break;
                default:
                    rest.add(download);
                    break;
            }
        }
        // Every element is removed and then added back group by group, which gives the order
        // active, waiting, paused, other, complete.
        this.downloads.removeAll(downloads);

        this.downloads.addAll(active);
        this.downloads.addAll(queued);
        this.downloads.addAll(current);
        this.downloads.addAll(rest);
        this.downloads.addAll(complete);

        // A state change is sent here, and onUnzipCompleted sends a second one afterwards.
        observer.onDownloadStateChange();
    }

    /**
     * Use this method when a downloadablebook has started downloading but is
     * still in a waiting state in the download manager.
     *
     * @param exceptions DownloadableBooks that will not be paused even if they are in a
     *                   DOWNLOAD_IN_PROGRESS state.
     */
    public void pauseAllDownloadsExcept(List<CEdManagedDownload> exceptions) {
        for (CEdManagedDownload dm : downloads) {
            // Only in-progress downloads are paused here; waiting ones are left alone, unlike in
            // pauseAllDownloads.
            if (!exceptions.contains(dm)) {
                if (dm.state == UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS) {
                    dm.pauseDownload();
                }
            }
        }
    }

    @Override
    public void onDownloadProgressChange() {
        observer.onDownloadProgressChange();
    }

    private static final class ToastAlerts {
        private static ToastAlerts instance;

        public CharSequence downloadAlreadyStarted;
        public CharSequence unzipping;
        public CharSequence resuming;
        public CharSequence startDownload;
        public CharSequence limitedSpace;

        private ToastAlerts(Context context) {
            Resources res = context.getResources();
            this.downloadAlreadyStarted = res.getString(R.string.download_already_started);
            this.unzipping = res.getString(R.string.unzipping_in_progress);
            this.resuming = res.getString(R.string.resuming_download);
            this.startDownload = res.getString(R.string.start_download);
            this.limitedSpace = res.getString(R.string.limited_space_msg);
        }

        public static ToastAlerts getInstance(Context cntxt) {
            // The strings are read once from the first context passed in and then reused for every
            // later call.
            if (instance == null) {
                instance = new ToastAlerts(cntxt);
            }
            return instance;
        }
    }
}
