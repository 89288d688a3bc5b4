/*
 * Downloads one file over HTTPS into the FileUtil storage directory as an AsyncTask. If a partial
 * file is already on disk, it resumes with a Range header. The background step builds the request
 * and, on a redirect, starts a fresh task that keeps the same observers. It then streams the body
 * (gunzipping when flagged) to disk and compares the final file size with the expected total.
 * UI-thread callbacks then drive a progress dialog, a notification and the completion observer,
 * while onPause cancels with a flag set so the cancel path reports a pause instead of deleting the
 * asset.
 */
package com.brarolix.android.connected.async.download;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.Pausable;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadProgressObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.OnDownloadPauseObserver;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetInfoBundle;
import com.brarolix.android.connected.async.asset.DeleteAssetsAsyncTask;
import com.brarolix.android.connected.async.util.AsyncExecuter;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.dialogs.DownloadProgressDialog;
import com.brarolix.android.connected.networking.HttpConstants;
import com.brarolix.android.connected.networking.RequestHelper;
import com.brarolix.android.connected.networking.http.HttpUrlDownloadRequest;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.CEdCookieManager;
import com.brarolix.android.connected.util.ConnectivityUtil;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.NotificationUtil;
import com.brarolix.android.connected.util.SharedPrefs;
import com.landeto.networking.CEdDownloadResponse;
import com.landeto.networking.CEdHeader;
import com.landeto.networking.CEdHttpRequest;
import com.landeto.networking.RedirectError;
import com.landeto.networking.ServiceHeaders;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DownloadFileAsync extends AsyncTask<Void, DownloadProgressBundle, DownloadFileAsync.DownloadResult>
		implements Pausable, HttpConstants {
	private static final String CONTENT_LENGTH = "Content-Length";

	/**
	 * Divisor used only to render byte counts as MiB with one decimal in the progress ratio
	 * string.
	 */
	private static final int ONE_MEBIBYTE = 1048575;

	/**
	 * Error value of a result returned when the read loop sees cancellation; AsyncTask then runs
	 * onCancelled rather than onPostExecute.
	 */
	private static final String DOWNLOAD_CANCELLED = "DOWNLOAD-CANCELLED";

	/**
	 * Each result built in doInBackground holds either the saved path or a non-null error: a
	 * message, an exception, an HTTP status code or the redirect error.
	 */
	public static class DownloadResult {
		final String destinationPath;
		final Object error;

		public DownloadResult(String destinationPath, Object error) {
			this.destinationPath = destinationPath;
			this.error = error;
		}

		public boolean isError() {
			return error != null;
		}
	}

	/**
	 * Selects the notification title and ongoing flag in updateNotification.
	 */
	private static enum DOWNLOAD_STATE {
		STARTED, CANCELLED, FINISHED, PAUSED, LIMITED_SPACE
	};

	private Context context;

	private OnTaskCompletedListener<AssetInfoBundle> observer;

	private PowerManager pm;

	private PowerManager.WakeLock wl;

	private final String urlToDownload;

	/**
	 * Left at zero unless setByteRange is called or a partial file exists on disk; any value above
	 * zero makes the request a resume.
	 */
	private long startByteRange;

	private long endByteRange;

	private CEdAsset assetToDownload;

	private DownloadProgressDialog downloadDialog;

	/**
	 * Set by onPause just before cancelling, so the read loop and onCancelled treat the
	 * cancellation as a pause rather than a user cancel.
	 */
	private boolean shouldNotifyPauseObservers;

	/**
	 * Written to SharedPrefs as the bookbag reload flag in both onPostExecute and onCancelled.
	 */
	private boolean shouldAllowBookbagRefresh = false;

	/**
	 * Set when an IOException occurs while the web is unreachable; that path has already told the
	 * observer, so onPostExecute skips its null report.
	 */
	private boolean pausedOffline = false;

	/**
	 * Copied wholesale into the replacement task when the server redirects.
	 */
	private List<DownloadProgressObserver> progressObservers = Collections
			.synchronizedList(new ArrayList<DownloadProgressObserver>());

	private List<OnDownloadPauseObserver> downloadPauseObservers = Collections
			.synchronizedList(new ArrayList<OnDownloadPauseObserver>());

	/**
	 * True only for a BookbagActivity context; gates the progress dialog and the MGHActivity cast
	 * in onPostExecute.
	 */
	private boolean isActivity = false;

	private final String destinationFileName;

	private final long fileSize;

	/**
	 * Leaves assetToDownload null; the redirect path assigns it right after constructing a task
	 * with this constructor.
	 */
	public DownloadFileAsync(Context context, String urlToDownload, String destinationFileName, long fileSize,
			OnTaskCompletedListener<AssetInfoBundle> observer) {
		this.context = context;
		this.urlToDownload = urlToDownload;
		this.observer = observer;
		this.destinationFileName = destinationFileName;
		this.fileSize = fileSize;
		this.isActivity = (context instanceof BookbagActivity);
	}

	/**
	 * Derives the URL, destination name and expected size from the asset.
	 */
	public DownloadFileAsync(Context context, CEdAsset assetToDownload,
			OnTaskCompletedListener<AssetInfoBundle> observer) {
		this.urlToDownload = assetToDownload.getAssetMediaURL();
		this.observer = observer;

		if (context instanceof BookbagActivity) {
			isActivity = true;
		}

		this.context = context;
		this.assetToDownload = assetToDownload;

		// Set destination filename using asset's id + file type extension.
		// ie 47366.ppt
		this.destinationFileName = assetToDownload.getAssetID() + "." + assetToDownload.getAssetFileExt();
		// Used as the end of the Range header when a partial file on disk is resumed.
		this.fileSize = assetToDownload.getAssetFileSize();
		Log.d(this.getClass(), "NEW downloadFileAsync " + assetToDownload.getAssetMediaURL());
	}

	/**
	 * Optional byte ranges for specifying how much of the file to download.
	 * 
	 * @param start
	 * @param end
	 */
	public void setByteRange(long start, long end) {
		// doInBackground overwrites both values if the destination file already exists.
		this.startByteRange = start;
		this.endByteRange = end;
	}

	public void addDownloadPauseObserver(OnDownloadPauseObserver observer) {
		downloadPauseObservers.add(observer);
	}

	private void removeDownloadPauseObservers() {
		// Removing the list's own contents empties it.
		downloadPauseObservers.removeAll(downloadPauseObservers);
	}

	/**
	 * Called from doInBackground, so pause observers run on the worker thread.
	 */
	private void notifyDownloadPauseObservers(DownloadProgressBundle bundle) {
		for (OnDownloadPauseObserver observer : downloadPauseObservers) {
			observer.OnDownloadPaused(bundle);
		}
	}

	public void addDownloadProgressObserver(DownloadProgressObserver observer) {
		progressObservers.add(observer);
	}

	private void removeProgressObservers() {
		progressObservers.removeAll(progressObservers);
	}

	/**
	 * Called from onProgressUpdate, so progress observers run on the UI thread.
	 */
	private void notifyProgressObservers(DownloadProgressBundle downloadProgressBundle) {
		for (DownloadProgressObserver observer : progressObservers) {
			observer.onProgressUpdate(downloadProgressBundle);
		}
	}

	@Override
	protected void onPreExecute() {
		// The wake lock is taken before anything else so the device cannot sleep between setup and
		// the start of the transfer.
		setPartialWakeLock();
		setScreenAlwaysOn();
		updateNotification(DOWNLOAD_STATE.STARTED, 0);
		Log.d(getClass(), "onPreExecute() completed");
	}

	private void setScreenAlwaysOn() {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			});
		}
	}

	private void setPartialWakeLock() {
		// Prevent the device from going to sleep while we're downloading
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().toString());
		wl.acquire();
	}

	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the previous
	 * pending intent, and FLAG_ONE_SHOT lets it fire once.
	 */
	private PendingIntent getPendingDownloadIntent(Intent intent) {
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		return pending;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected DownloadResult doInBackground(Void... someGarbo) {
		Log.d(this.getClass(), "doInBackground started");

		String downloadUrl;
		if (urlToDownload.startsWith("https")) {
			downloadUrl = urlToDownload;
		} else {
			downloadUrl = "https://" + DevUtil.getEnvironment().getHost() + urlToDownload;
		}

		/*
		 * Initialize HTTP request with the download url.
		 */
		CEdHttpRequest httpRequest = new HttpUrlDownloadRequest(downloadUrl);

		String dirName = FileUtil.getStorageDirectory().getPath();
		String filename = destinationFileName;
		String fullFilePath = dirName + File.separator + filename;

		File destinationFile = new File(fullFilePath);
		// A file already on disk is resumed from its length: 40000 bytes on disk of a 100000-byte
		// asset requests the range 40000 to 100000.
		if (destinationFile.exists()) {
			Log.d(getClass(), "File on disk: " + destinationFile.length());
			startByteRange = destinationFile.length();
			endByteRange = fileSize; // this should be the filesize of the
			// asset
			downloadIsBeingResumed();
		}

		ServiceHeaders serviceHeaders = new ServiceHeaders(DevUtil.getEnvironment());
		List<CEdHeader> headers = serviceHeaders.httpRequestHeaders();
		for (CEdHeader header : headers) {
			httpRequest.addHeader(header);
		}

		try {
			String host = new URI(downloadUrl).getHost();
			// If the URL cannot be parsed, the Host header is simply omitted and the request still
			// goes out.
			httpRequest.addHeader("Host", host);
		} catch (URISyntaxException e) {
			Log.d(this.getClass(), "URISyntaxException " + e.getMessage());
		}

		Log.d(getClass().getName(), "download url: " + downloadUrl);
		Log.d(getClass().getName(), "filename: " + filename);

		httpRequest.addHeader(serviceHeaders.cookieHeader(CEdCookieManager.getCookies(context)));

		if (downloadIsBeingResumed()) {
			httpRequest.addHeader(serviceHeaders.rangeHeader(startByteRange, endByteRange));
		}

		CEdDownloadResponse response = RequestHelper.placeDownload(httpRequest);

		// check to see if we got a redirect
		if (response != null && response.isRedirect()) {
			// On a redirect, a new task downloads from the redirect URL into the same file with
			// this task's observer, asset and copied observer lists. This task returns the
			// RedirectError so onPostExecute leaves all reporting to the new task.
			Object error = response.getError();
			RedirectError re = (RedirectError) error;
			DownloadFileAsync task = new DownloadFileAsync(this.context, re.getRedirectUrl(), this.destinationFileName,
					this.fileSize, this.observer);
			task.assetToDownload = this.assetToDownload;
			task.progressObservers.addAll(this.progressObservers);
			task.downloadPauseObservers.addAll(this.downloadPauseObservers);
			task.execute();
			return new DownloadResult(null, response.getError());
		}

		// The body is read only if it is an InputStream; anything else leaves this null, which
		// fails the download below.
		InputStream responseInputStream = null;
		if (response != null) {
			if (response.getBody() instanceof InputStream) {
				responseInputStream = (InputStream) response.getBody();
			}
		}
		// Stays 0 when no response came back, which is not 2xx, so the result's error is then the
		// code 0.
		int responseCode = 0;
		if (response != null) {
			responseCode = response.getStatusCode();
		}

		if (response != null && HttpUtil.httpCodeWas2XX(responseCode)) {
			if (isActivity)
				showDownloadProgressDialog();

			// A server that ignores the Range header sends the whole file, which is then written
			// from the start.
			if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
				startByteRange = 0;
			}

			Log.d(getClass().getName(), "fullFilePath: " + fullFilePath);

			// A missing header or an unparseable value (including one beyond int range) leaves
			// this 0, which fails the download just below.
			int contentLengthInt = 0;
			try {
				CEdHeader contentLength = response.getFirstHeader(CONTENT_LENGTH);
				contentLengthInt = Integer.parseInt(contentLength.getValue());
				Log.d(getClass().getName(), "Content Length: " + contentLengthInt);
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}

			// Expected final file size, e.g. a 40000-byte resume start plus a 60000-byte
			// Content-Length gives 100000.
			long totalFileSize = startByteRange + contentLengthInt;
			Log.d(getClass().getName(), "totalFileSize: " + totalFileSize);
			long previousPercentageBytesDownloaded = startByteRange;
			int percentageDownloaded = 0;
			String fileSizeByRatio = null;
			// The progress counter starts at the resume offset, so bytes already on disk count
			// toward the first update.
			long current = previousPercentageBytesDownloaded;
			if (responseInputStream == null || contentLengthInt <= 0) {
				return new DownloadResult(null, "no response received");
			} else {
				try {
					CEdHeader contentEncoding = response.getFirstHeader("Content-Encoding");
					if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						responseInputStream = new GZIPInputStream(responseInputStream);
					}

					File f = new File(fullFilePath);

					Log.d("Saving download to: " + fullFilePath);
					/*
					 * Check to see if a partial file already exists on disk and
					 * create a FileOutputStream based on that
					 */
					FileOutputStream fis;
					// A resume appends to the partial file; otherwise the file is truncated and
					// written from the start, including when a non-206 reply reset startByteRange
					// to 0.
					if (f.exists() && downloadIsBeingResumed()) {
						Log.d(getClass(), "File on disk: " + f.length());
						Log.d(getClass(),
								"Writing bytes to existing file: " + fullFilePath + " at offset: " + startByteRange);       
						fis = new FileOutputStream(fullFilePath, true);
					} else {
						Log.d(getClass(), "Writing bytes to new file");
						fis = new FileOutputStream(fullFilePath);
					}

					DecimalFormat df = new DecimalFormat("#0.0");
					byte data[] = new byte[2048];
					int count;
					double total = 0;
					// Roughly one percent of the expected size, e.g. 1000 bytes for a 100000-byte
					// total.
					long updateThreshold = totalFileSize / 100;

					// Cancellation is checked once per chunk read, before that chunk is written.
					while ((count = responseInputStream.read(data)) != -1) {

						if (isCancelled()) {
							// Channel size is the whole file length, including any bytes from an
							// earlier partial download.
							long totalDownloadedBytes = fis.getChannel().size();
							if (shouldNotifyPauseObservers) {
								notifyDownloadPauseObservers(new DownloadProgressBundle(percentageDownloaded,
										fileSizeByRatio, totalDownloadedBytes));
							}
							httpRequest.abort();
							response.finish();

							responseInputStream.close();
							fis.flush();
							fis.close();
							return new DownloadResult(null, DOWNLOAD_CANCELLED);
						}
						fis.write(data, 0, count);
						current += count;
						// Each time more than one percent has accumulated, the truncated share is
						// added and the counter reset. With a 100000-byte total and 2048-byte
						// reads, each chunk adds int(2.048) = 2, giving 2, 4, 6 and so on. On a
						// resume from 40000, the first update adds 42.
						if (current > updateThreshold) {
							total += current;
							percentageDownloaded += ((int) ((current / (float) totalFileSize) * 100));
							current = 0;
							fileSizeByRatio = df.format(total / ONE_MEBIBYTE) + "MiB"
									+ "/" + df.format(((float)contentLengthInt) / ONE_MEBIBYTE) + "MiB";
							// Goes through publishProgress so the dialog and notification update
							// on the UI thread.
							updateDownloadDialog(percentageDownloaded, fileSizeByRatio);
						}
					}
					Log.d(getClass(), "Finished Download with: " + fis.getChannel().size() + " bytes on disk");
					long totalDownloadedBytes = fis.getChannel().size();
					responseInputStream.close();
					fis.flush();
					fis.close();
					response.finish();
					// A file shorter than the expected total counts as a failed download, e.g.
					// 99000 bytes on disk against an expected 100000.
					if (totalDownloadedBytes < totalFileSize) {
						Log.d(getClass(), "Bytes downloaded don't match the filesize. Failing download");
						observer.onTaskCompleted(AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC, null);
						return new DownloadResult(null, "Bytes downloaded don't match the filesize. Failing download");
					} else {
						return new DownloadResult(fullFilePath, null);
					}
				} catch (IllegalStateException ise) {
					ise.printStackTrace();
					return new DownloadResult(null, ise);
				} catch (final IOException e) {
					// An I/O error while the web is unreachable is treated as a pause. The
					// notification shows paused, pause observers are told, and the observer gets a
					// DOWNLOAD_IN_PROGRESS bundle so the download can be resumed later.
					if (!ConnectivityUtil.isWebReachable(context)) {
						pausedOffline = true;
						updateNotification(DOWNLOAD_STATE.PAUSED, percentageDownloaded);
						notifyDownloadPauseObservers(new DownloadProgressBundle(percentageDownloaded, fileSizeByRatio,
								current));
						AssetInfoBundle bundle = new AssetInfoBundle(assetToDownload, fullFilePath,
								UnzippableManagedDownloadState.DOWNLOAD_IN_PROGRESS);
						observer.onTaskCompleted(AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC, bundle);
						httpRequest.abort();
						response.finish();
					} else {
						e.printStackTrace();
					}
					return new DownloadResult(null, e);
				}
			}
		} else {
			return new DownloadResult(null, responseCode);
		}
	}

	/**
	 * Checked again after a non-206 reply has reset startByteRange, so that case writes a new
	 * file.
	 */
	private boolean downloadIsBeingResumed() {
		return (startByteRange > 0);
	}

	/**
	 * Only mobile books get a notification; finished and cancelled notifications are sent with
	 * ongoing set true, in-progress and paused ones with it false, and cancelling also dismisses
	 * the dialog.
	 */
	private void updateNotification(DOWNLOAD_STATE state, int percentageDownloaded) {
		if (shouldShowNotification()) {
			String title = "Downloading " + assetToDownload.getAssetName();
			boolean ongoing = false;
			if (state == DOWNLOAD_STATE.FINISHED) {
				title = "Finished downloading " + assetToDownload.getAssetName();
				ongoing = true;
			} else if (state == DOWNLOAD_STATE.CANCELLED) {
				title = "Download stopped: " + assetToDownload.getAssetName();
				ongoing = true;
				if (isActivity && downloadDialog != null) {
					downloadDialog.dismiss();
				}
			} else if (state == DOWNLOAD_STATE.PAUSED) {
				title = "Download paused: " + assetToDownload.getAssetName();
				ongoing = false;
			}
			String text = "Touch to resume ConnectED Mobile";
			NotificationUtil.sendProgressNotification(percentageDownloaded, context, title, text, ongoing);
		}
	}

	private void updateDownloadDialog(int percentageDownloaded, String fileSizeByRatio) {
		// Set the provided percentage in progress
		publishProgress(new DownloadProgressBundle(percentageDownloaded, fileSizeByRatio));
	}

	private boolean shouldShowNotification() {
		return AssetUtil.assetIsMobileBook(assetToDownload);
	}

	/**
	 * Runs on the UI thread after cancel(true). A pause only records analytics, while a user
	 * cancel marks the notification stopped and deletes the asset's files through
	 * DeleteAssetsAsyncTask.
	 */
	@Override
	protected void onCancelled() {
		if (isActivity && downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}

		AnalyticsEnums.AnalyticsEvent event;
		if (shouldNotifyPauseObservers) {
			event = AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DOWNLOAD_PAUSE;
		} else {
			updateNotification(DOWNLOAD_STATE.CANCELLED, 0);
			event = AnalyticsEnums.AnalyticsEvent.MOBILE_BOOKS_DOWNLOAD_CANCEL;
			AsyncExecuter.executeAsync(new DeleteAssetsAsyncTask(context, "Cancelling download...", null),
					new CEdAsset[] { assetToDownload });
		}

		// The event label is the first character of the target audience, or "U" when it is null,
		// then the asset name, e.g. "Student" gives "S: " + name.
		Analytics.trackEvent(event, null,
				(assetToDownload.getAssetTargetAudience() != null ? assetToDownload.getAssetTargetAudience()
						: "UNKNOWN").substring(0, 1)
						+ ": " + assetToDownload.getAssetName(), null);

		SharedPrefs.shouldReloadBookbag(shouldAllowBookbagRefresh);

		releaseWakeLock();
	}

	/**
	 * Releases the wake lock first so it is freed whatever the result. Both this and onCancelled
	 * release it, since only one of them runs per task.
	 */
	@Override
	protected void onPostExecute(DownloadResult result) {
		releaseWakeLock();
		/*
		 * Flag whether the bookbag should be reloaded.
		 */
		SharedPrefs.shouldReloadBookbag(shouldAllowBookbagRefresh);

		// Touch events are unblocked through a cast to MGHActivity whenever the context is a
		// BookbagActivity.
		if (isActivity) {
			((MGHActivity) context).blockTouchEvents(false);
			if (null != downloadDialog)
				downloadDialog.dismiss();
		}

		// A failure without a RedirectError is reported to the observer with a null bundle; a
		// redirect is left to the task it started, and an offline pause has already been reported.
		if (null == result.destinationPath) {
			if (!(result.error instanceof RedirectError) && !pausedOffline) {
				this.observer.onTaskCompleted(AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC, null);
			}
		} else {
			// Success produces a finished notification and a DOWNLOAD_COMPLETE bundle that carries
			// the saved path.
			updateNotification(DOWNLOAD_STATE.FINISHED, 0);
			AssetInfoBundle bundle = new AssetInfoBundle(assetToDownload, result.destinationPath,
					UnzippableManagedDownloadState.DOWNLOAD_COMPLETE);
			observer.onTaskCompleted(AsyncTaskEnum.DOWNLOAD_ASSET_ASYNC, bundle);
		}
	}

	/**
	 * Observers and the notification update only when the percentage is an exact multiple of 5, so
	 * with steps of 2 they fire at 10, 20 and so on. The dialog updates on every call.
	 */
	@Override
	protected void onProgressUpdate(DownloadProgressBundle... values) {
		int percentage = values[0].percentage;
		String ratio = values[0].ratio;
		if (isActivity) {
			downloadDialog.setProgress(percentage);
			downloadDialog.setSecondaryProgress(ratio);
		}
		Log.i(getClass(), "Updating progress: " + percentage);
		if (percentage % 5 == 0) { // every time we hit another 5%
			notifyProgressObservers(values[0]);
			updateNotification(DOWNLOAD_STATE.STARTED, percentage);
		}
	}

	/**
	 * Exceptions from release are logged instead of being thrown out of the lifecycle callback.
	 */
	private void releaseWakeLock() {
		if (wl != null) {
			Log.i("releasing wake lock");
			try {
				wl.release();
			} catch (Exception e) {
				Log.e("PARTIAL_WAKE_LOCK: " + e.getMessage());
			}
		} else {
			Log.i("no wake lock to release");
		}
	}

	/**
	 * The flag must be set before cancel so the worker thread and onCancelled both see a pause.
	 */
	@Override
	public void onPause() {
		shouldNotifyPauseObservers = true;
		cancel(true);
	}

	/**
	 * The dialog is created on the UI thread. Its cancel button calls cancel without the pause
	 * flag, so it counts as a user cancel that deletes the asset.
	 */
	private void showDownloadProgressDialog() {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				downloadDialog = new DownloadProgressDialog((Activity) context);
				downloadDialog.show();
				downloadDialog.setCancelAction(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel(true);
					}
				});
			}
		});
	}
}
