/*
 * Android service that runs download, delete and update requests for CEdAsset objects on a
 * background HandlerThread and relays DownloadManager events to listeners. Callers put a
 * DownloadServiceRequest into an intent extra. onStartCommand wraps it in a Message, and
 * ServiceHandler passes it back to handleMessage on the worker looper, so requests are handled one
 * at a time in arrival order. Each DownloadObserver callback the service receives is rebroadcast
 * to a static, synchronized observer set shared across the process. Bound clients reach the
 * service and its manager through DownloadServiceBinder, and on destroy all downloads are paused
 * and every observer is dropped.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.brarolix.android.connected.activities.downloads.downloadmgmt.CEdManagedDownload;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.DownloadManager;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadObserver;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CEdDownloadService extends Service implements DownloadObserver {
	/**
	 * Assigned in onCreate, so it is null until the service has been created.
	 */
	private DownloadManager manager;

	private final IBinder dsBinder = new DownloadServiceBinder();
	/**
	 * Static, so registrations are shared process-wide and outlive a single service instance.
	 * Every access also locks the set itself, so iteration never interleaves with additions or
	 * removals.
	 */
	private static Set<DownloadObserver> observers = Collections
			.synchronizedSet(new HashSet<DownloadObserver>());

	// Various HandlerThread and associated variables
	private Looper requestProcessor;
	/**
	 * Bound to the HandlerThread's looper, so every request runs off the main thread.
	 */
	private ServiceHandler serviceHandler;

	@Override
	public void onCreate() {
		// The service is passed in twice because it is both an Android Context and a
		// DownloadObserver.
		this.manager = DownloadManager.getInstance(this, this);

		// The thread must be started before getLooper, which waits until the thread has prepared
		// its looper.
		HandlerThread t = new HandlerThread("ServiceArgs",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		t.start();

		requestProcessor = t.getLooper();
		serviceHandler = new ServiceHandler(this, requestProcessor);
	}

	@Override
	public void onDestroy() {
		manager.pauseAllDownloads();
		// Empties the static set, so clients must register again after the service is recreated.
		removeAllObservers();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return dsBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startid) {
		// When the system restarts a sticky service with no pending command, it delivers a null
		// intent, and nothing is queued in that case.
		if (intent != null) {

			// Null if the extra is missing or has another type. handleMessage then only logs an
			// error, because instanceof is false for null.
			DownloadServiceRequest request = getRequest(intent);
			Message msg = serviceHandler.obtainMessage();
			msg.arg1 = startid;
			msg.obj = request;

			serviceHandler.sendMessage(msg);
		}

		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	private static DownloadServiceRequest getRequest(final Intent intent) {
		final Serializable extra = intent
				.getSerializableExtra(DownloadServiceRequest.DOWNLOAD_SERVICE_REQUEST);
		return extra instanceof DownloadServiceRequest ? (DownloadServiceRequest) extra
				: null;
	}

	public static void addObserver(DownloadObserver observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public static void removeObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}
	}

	/**
	 * May run on any thread that reports a state change. The loop walks a copy, so the one-shot
	 * observer from the update case can remove itself partway through.
	 */
	private static void notifyObserversOfStateChange() {
		synchronized (observers) {
			// Iterate over a copy, observers may unregister themselves when notified
			for (DownloadObserver o : new ArrayList<DownloadObserver>(observers)) {
				// The set's lock is still held here. A removeObserver call from inside the
				// callback re-enters the same monitor, which Java allows on the same thread.
				o.onDownloadStateChange();
			}
		}
	}

	private static void notifyObserversOfProgressChange() {
		synchronized (observers) {
			// Iterates the live set under its lock, so a progress callback must not add or remove
			// observers.
			for (DownloadObserver o : observers) {
				o.onDownloadProgressChange();
			}
		}
	}

	private static void removeAllObservers() {
		synchronized (observers) {
			observers.removeAll(observers);
		}
	}

	public DownloadManager getManager() {
		return manager;
	}

	/**
	 * Gives bound clients access to the service instance.
	 */
	public class DownloadServiceBinder extends Binder {
		public CEdDownloadService getService() {
			return CEdDownloadService.this;
		}
	}

	// Handler that receives messages from the thread
	private static class ServiceHandler extends Handler {

		/**
		 * Weak, so a queued message does not keep a destroyed service alive. Messages that arrive
		 * after the service has been collected are dropped.
		 */
		private final WeakReference<CEdDownloadService> service;

		public ServiceHandler(CEdDownloadService s, Looper looper) {
			super(looper);

			service = new WeakReference<CEdDownloadService>(s);
		}

		@Override
		public void handleMessage(Message msg) {

			final CEdDownloadService s = service.get();

			if (s != null) {
				s.handleMessage(msg);
			};
		}
	}

	/**
	 * Runs on the worker looper one message at a time, so one request's handling never overlaps
	 * another's.
	 */
	private void handleMessage(final Message msg) {

		if (msg.obj instanceof DownloadServiceRequest) {

			final DownloadServiceRequest request = (DownloadServiceRequest) msg.obj;

			switch (request.requestType) {
			case download:
				downloadOrOpenIfReady(request);
				break;

			case delete:
				manager.deleteAsset(request.asset);
				break;

			// Update stops all transfers, then replaces the asset held in request.extra with
			// request.asset. The observer is registered before the deletion so that the first
			// state change after it starts the new download. It removes itself first, so later
			// changes do not restart the download.
			case update:

				manager.pauseAllDownloads();

				addObserver(new DownloadObserver() {
						@Override public void onDownloadStateChange() {
						removeObserver(this);

						downloadOrOpenIfReady(request);
					}
					@Override public void onDownloadProgressChange() {
					}
				});

				// extra must hold the CEdAsset being replaced; any other non-null type throws
				// ClassCastException here.
				manager.deleteAsset((CEdAsset) request.extra);

				break;
			default:
				break;
			}
		} else {
			Log.e(getClass(), "Unable to respond to msg: " + msg.toString());
		}
	}

	/**
	 * Opens the book when its files exist locally and the manager reports that unzipping finished.
	 * Otherwise it queues a download.
	 */
	private void downloadOrOpenIfReady(final DownloadServiceRequest request) {

		final CEdAsset asset = request.asset;

		// Open directly if it's already downloaded and unzipped
		if (FileUtil.assetExistsLocally(asset) && bookIsReadyToOpen(asset)) {

			AssetUtil.openAsset(asset, asset.getBookID());

		} else {
			
			// An IllegalStateException from the manager leads to the asset being deleted rather
			// than propagating, so the worker thread keeps processing messages.
			try { manager.downloadAsset(asset); }

			catch(IllegalStateException e) { manager.deleteAsset(asset); }
		}
	}

	/**
	 * True only when the manager already tracks the asset and its managed download is in
	 * UNZIP_COMPLETE. An untracked asset always gives false; that branch only logs the tracked
	 * assets for diagnosis.
	 */
	private boolean bookIsReadyToOpen(final CEdAsset asset) {

		boolean result = false;

		if (manager.assetAlreadyQueued(asset)) {

			result = manager.getManagedDownload(asset).state == UnzippableManagedDownloadState.UNZIP_COMPLETE;

			Log.d(getClass(),
					"Asset state: " + manager.getManagedDownload(asset).state);

		} else {

			Log.d(getClass(), "Asset is not queued");

			Log.d(getClass(), "Looking for: " + asset.toString());

			List<CEdAsset> list = new ArrayList<CEdAsset>();

			for (CEdManagedDownload del : manager.getAssets()) {
				list.add(del.asset);
			}

			Log.d(getClass(), "In list: " + list.toString());

		}

		Log.d(getClass(), "Book is ready to open? " + result);

		return result;
	}

	/**
	 * Forwards to every registered observer. The update case depends on this hook to start its
	 * download.
	 */
	@Override
	public void onDownloadStateChange() {

		notifyObserversOfStateChange();
	}

	@Override
	public void onDownloadProgressChange() {

		notifyObserversOfProgressChange();
	}
}
