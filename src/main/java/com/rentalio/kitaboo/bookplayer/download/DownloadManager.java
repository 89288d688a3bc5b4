/*
 * Runs book downloads one at a time. Callers queue a request keyed by its listener, and a single
 * AsyncTask fetches the book's zip, unzips it into the books folder and reports back through that
 * listener. nextItem moves an entry from the queue into _currentTask and starts
 * AsyncBookDownloader. Its background step builds the URL, checks Wi-Fi and file paths, then
 * downloads and unzips, and its UI-thread steps relay progress and the result. When the task
 * finishes or is canceled, onTaskComplete clears both fields and starts the next entry. The
 * context is static, so the most recently constructed manager's context serves every instance.
 */
package com.rentalio.kitaboo.bookplayer.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.IBookData;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.system.SystemUtils;
import com.rentalio.kitaboo.bookplayer.util.XmlParseProp;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadManager {
    public enum DownloadState {
        NOT_STARTED, WAITING, DOWNLOADING, COMPLETED, ERROR
    }
    public enum DownloadMode {
        MODE_DRM, MODE_OLAT
    }
    private static Context _context;
    public final static String ZIPSAVEERROR="Error occurred while downloading zip file";
    /**
     * Synchronized WeakHashMap. An entry disappears once its listener is no longer strongly
     * referenced elsewhere, and iteration follows hash order rather than insertion, so queued
     * items need not start in the order they were added.
     */
    private Map<OnDownloadAndUnzipListener, DownloadInfo> _queue;
    private AsyncTask<DownloadInfo, XmlParseProp, XmlParseProp> _task;

    /**
     * The item the running task works on. Null means idle, and nextItem starts work only when it
     * is null.
     */
    private DownloadInfo _currentTask;

    public DownloadManager(Context contex) {
        super();
        _queue = Collections.synchronizedMap(new WeakHashMap<OnDownloadAndUnzipListener, DownloadInfo>());
        _context = contex;
    }

    /**
     * A second request with the same listener replaces the first in the queue. The device serial
     * number becomes the machine key and deviceKey becomes the licence key.
     */
    public void addToDownloadQueue(OnDownloadAndUnzipListener listener, String deviceKey, String productID, IBookData data, DownloadMode mode) {
        DownloadInfo curr = new DownloadInfo(listener, deviceKey, SystemUtils.getSerialNumber(_context), productID, data, mode);
        _queue.put(listener, curr);
        checkQueue();
    }

    public void updateListenerInQueue(OnDownloadAndUnzipListener listener, IBookData data) {
        // Hands a download of the same product to a new listener. The running task is matched
        // first; otherwise the first queued item with that product ID is moved under the new
        // listener.
        synchronized (_queue) {
            if (_task != null && (_task.getStatus() == AsyncTask.Status.RUNNING || _task.getStatus() == AsyncTask.Status.PENDING)
                    && _currentTask != null && TextUtils.equals(_currentTask.getProductID(), data.getProductID())) {
                _currentTask.setListener(listener);
            } else {
                for (OnDownloadAndUnzipListener queuedListener : _queue.keySet()) {
                    DownloadInfo task = _queue.get(queuedListener);
                    if (TextUtils.equals(task.getProductID(), data.getProductID())) {
                        task.setListener(listener);
                        // Re-keying changes the map while its key set is being iterated, so the
                        // loop must break straight after, or the next step would throw
                        // ConcurrentModificationException.
                        _queue.remove(queuedListener);
                        _queue.put(listener, task);
                        break;
                    }
                }
            }
        }
    }

    public void cancelCurrTask() {
        // cancel(true) interrupts the worker thread. AsyncTask then runs onCancelled instead of
        // onPostExecute, which notifies the listener and advances the queue.
        if (_task != null && (_task.getStatus() == AsyncTask.Status.RUNNING || _task.getStatus() == AsyncTask.Status.PENDING)) {
            _task.cancel(true);

        }
    }

    public void clearTaskQueue() {
        cancelCurrTask();
        _queue.clear();
    }

    /**
     * Callbacks from nextItem and AsyncBookDownloader. setDownloadState is not called anywhere in
     * this class.
     */
    public interface OnDownloadAndUnzipListener {
        public abstract void onDownloadReady();
        public abstract void onDownloadCompleted();
        public abstract void onDownloadProgress(XmlParseProp msg);
        public abstract void onDownloadFailed(XmlParseProp prop);
        public abstract void onDownloadCanceled();
        public abstract void setDownloadState(DownloadState downloadState);

    }

    private void checkQueue() {
        // Starts work only when no task exists or the last one has finished; otherwise a running
        // task reaches the queue itself through onTaskComplete.
        if (_task == null || _task.getStatus() == AsyncTask.Status.FINISHED) {
            nextItem();
        }
    }

    private synchronized void nextItem() {
        if (_currentTask == null) {
            synchronized (_queue) {
                Iterator<OnDownloadAndUnzipListener> iter = _queue.keySet().iterator();
                if (iter.hasNext()) {
                    OnDownloadAndUnzipListener listener = iter.next();
                    // The item leaves the queue before the task starts, so updateListenerInQueue
                    // finds it as the running task. Its listener gets onDownloadReady here and
                    // again from onPreExecute.
                    _currentTask = _queue.remove(listener);
                    listener.onDownloadReady();
                    _task = new AsyncBookDownloader();
                    _task.execute(_currentTask);
                }
            }
        }
    }

    /**
     * Example in DRM mode with product ID 123: SERVER_ROOT + KITABOO_DOWNLOAD_BOOK + "123.zip"
     * followed by iPadKey and licenceKey parameters. OLAT mode instead sends the ID as ISBN along
     * with format=android. appendQueryParameter encodes the values.
     */
    private String buildURL(DownloadInfo info) {

        Uri uri;
        if (info._mode == DownloadMode.MODE_OLAT) {
            uri = Uri.parse(_context.getString(R.string.SCORM_ROOT)
                    + _context.getString(R.string.SCORM_BOOK_DOWNLOAD_URL));
            uri = uri.buildUpon().build();
            uri = uri.buildUpon().appendQueryParameter("ISBN", info._productID).build();
            uri = uri.buildUpon().appendQueryParameter("format", "android").build();

        } else {
            uri = Uri.parse(_context.getString(R.string.SERVER_ROOT)
                    + _context.getString(R.string.KITABOO_DOWNLOAD_BOOK) + info._productID + ".zip");
            uri = uri.buildUpon().build();
            uri = uri.buildUpon().appendQueryParameter("iPadKey", info._machineKey).build();
            uri = uri.buildUpon().appendQueryParameter("licenceKey", info._lisenceKey).build();
        }
        return uri.toString();
    }

    /**
     * One queued request. The constructor is private, so only the manager creates these, and the
     * licence and machine keys cannot change afterwards.
     */
    public class DownloadInfo {
        private OnDownloadAndUnzipListener _listener;
        private IBookData _data;

        public OnDownloadAndUnzipListener getListener() {
            return _listener;
        }

        public void setListener(OnDownloadAndUnzipListener _listener) {
            this._listener = _listener;
        }

        private String _machineKey;
        private String _productID;

        public String getProductID() {
            return _productID;
        }

        public void setProductID(String _productID) {
            this._productID = _productID;
        }


        private String _lisenceKey;
        private DownloadMode _mode;

        private DownloadInfo(OnDownloadAndUnzipListener listener, String lic, String key, String productId,
                IBookData data, DownloadMode mode) {
            super();
            _lisenceKey = lic;
            _machineKey = key;
            _productID = productId;
            _listener = listener;
            _mode = mode;
            _data = data;
        }
        public IBookData getData() {
            return _data;
        }
        public void setData(IBookData _data) {
            this._data = _data;
        }

        public DownloadMode getMode() {
            return _mode;
        }
        public void setMode(DownloadMode _mode) {
            this._mode = _mode;
        }
    }

    /**
     * Performs one download: doInBackground runs on a worker thread and the other overrides run on
     * the UI thread. The zip lands in DATA/Downloads/<ebookID>.zip and is unzipped into
     * DATA/ROOTFOLDER/<ebookID>/.
     */
    public class AsyncBookDownloader extends AsyncTask<DownloadInfo, XmlParseProp, XmlParseProp> {
        private XmlParseProp parseData;
        String sourceFolder = Constants.DATA + "Downloads/";
        String destinationFolder = Constants.DATA + Constants.ROOTFOLDER;
        DownloadInfo _currdata;
        DownloadInfo getCurrdata(){
            return _currdata;
        }

        public void setCurrdata(DownloadInfo _currdata) {
            this._currdata = _currdata;
        }

        @Override
        protected XmlParseProp doInBackground(DownloadInfo... params) {
            String url;

            // Reads _currentTask rather than params[0]; they are the same object because nextItem
            // executes the task with _currentTask.
            url = buildURL(_currentTask);
            _currdata = params[0];
            parseData = new XmlParseProp();
            // OLAT mode first fetches metadata from the server, while DRM mode uses the built URL
            // directly as the zip address.
            if (params[0]._mode == DownloadMode.MODE_OLAT) {
                // This may return null when the server answers something other than 200 with no
                // exception. The try below then reports it as an error.
                parseData = parseDRMUrl(url);
            } else {
                parseData.zipUrl(url);

            }

            // Each failure below is thrown with a message that becomes the error string, so
            // onPostExecute reports it as a failure.
            try {
                if (parseData == null) {
                    throw new Exception("Metadata Error");
                }
                parseData.isbn(_currdata._productID);
                // The ebook ID is the licence key, and it names both the zip file and the unzip
                // folder.
                parseData.setEbookID(_currdata._lisenceKey);
                // Only a connected Wi-Fi network passes; a device on mobile data alone fails here
                // with "Wifi Error".
                if (!checkWIFI(_context)) {
                    throw new Exception("Wifi Error");
                }
                // An ID of "../x" resolves the zip to DATA/x.zip, outside Downloads, so the check
                // throws "Invalid book ID" before the zip is fetched.
                checkInsideFolder(sourceFolder, sourceFolder + this.parseData.getEbookID() + ".zip");
                checkInsideFolder(destinationFolder, destinationFolder + this.parseData.getEbookID() + "/");
                parseData.setStatusMessage("Downloading Book");
                this.checkConnAndDownload(parseData);
                this.parseData.setStatusMessage("Configuring Book...");
                ZipManager.doUnzip(_context, sourceFolder + this.parseData.getEbookID() + ".zip", destinationFolder
                        + this.parseData.getEbookID() + "/", parseData, this);
            } catch (Exception e) {
                // parseDRMUrl can return null, so a fresh object is needed to carry the error.
                if (parseData == null) {
                    parseData = new XmlParseProp();
                }
                parseData.setStatusMessage("Error Occurred");
                parseData.setErrorString(e.getMessage());
            }

            return parseData;
        }

        /**
         * Canonicalisation drops the trailing slash of the unzip folder, so a folder directly
         * inside the base passes, while the base itself or anything outside it throws.
         */
        private void checkInsideFolder(String baseFolder, String path) throws Exception {
            String base = new File(baseFolder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (!target.startsWith(base + File.separator)) {
                throw new Exception("Invalid book ID");
            }
        }

        private boolean checkWIFI(Context context) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifi.getConnectionInfo();
            NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifiOn = (ni.getState() == NetworkInfo.State.CONNECTED);

            return isWifiOn;
        }


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
             _currentTask._listener.onDownloadReady();
        }

        @Override
        protected void onProgressUpdate(XmlParseProp... values) {
            // _currentTask can already be null after destroy, in which case progress is dropped.
            if (_currentTask != null)
                _currentTask._listener.onDownloadProgress(values[0]);
        }
        /**
         * publishProgress is protected. This wrapper lets code outside the task that holds it, as
         * doUnzip receives it, publish progress. Only the first value is forwarded.
         */
        public void postPublishProgress(XmlParseProp... values){
            publishProgress(values[0]);
        }

        @Override
        protected void onPostExecute(final XmlParseProp result) {
            // Only an exactly empty error string counts as success; any other value, null
            // included, is a failure. onTaskComplete then clears state and starts the next item.
            if("".equals(result.getErrorString()))
                _currentTask._listener.onDownloadCompleted();
            else
                _currentTask._listener.onDownloadFailed(result);
            onTaskComplete();
        }

        @Override
        protected void onCancelled() {
            // destroy nulls _currentTask before the cancellation arrives, so there may be no
            // listener to notify.
            if (_currentTask == null) {
                return;
            }
            _currentTask._listener.onDownloadCanceled();
            onTaskComplete();
        }

        private void checkConnAndDownload(XmlParseProp parseData) throws Exception {

            URL url = new URL(parseData.zipUrl());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connection must open within 1000 ms, or the exception fails the download.
            connection.setConnectTimeout(1000);
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);

            connection.connect();
            // getContentLength returns -1 when the server sends no length, which the dialog shows
            // as indeterminate progress.
            parseData.setTotalSize(connection.getContentLength());

            int len1;
            byte[] buffer = new byte[1024];

            File f1 = new File(sourceFolder);
            // mkdir creates only the last path level, so DATA itself must already exist.
            if (!f1.exists()) {
                f1.mkdir();
            }
            parseData.setStatusMessage("Downloading Book, Please wait...");
            FileOutputStream fos = new FileOutputStream(sourceFolder + parseData.getEbookID() + ".zip");
            InputStream inputStream = connection.getInputStream();

            int totalReadBytes = 0;
            // Each chunk of up to 1024 bytes raises the running total and publishes the same
            // parseData object; for example, a 3000-byte file might report 1024, 2048 and then
            // 3000.
            while ((len1 = inputStream.read(buffer)) != -1) {
                totalReadBytes += len1;
                parseData.setCurrSize(totalReadBytes);

                publishProgress(parseData);
                fos.write(buffer, 0, len1);
            }
            fos.close();
            inputStream.close();
            connection.disconnect();

        }

    }

    /**
     * Returns parsed metadata on HTTP 200 and null on any other code that throws nothing. After an
     * exception it makes a second request and parses that for errors; if that also throws, an
     * empty XmlParseProp is returned.
     */
    public XmlParseProp parseDRMUrl(String url) {
        XmlParseProp prop = null;
        HttpURLConnection urlObj;
        try {
            urlObj = getConnObjectFromURL(url);
            if (urlObj.getResponseCode() == 200) {
                // parse for metadata
                prop = new XmlParseProp(urlObj);
            }
        } catch (Exception e) {
            // parse for errors
            prop = new XmlParseProp();
            try {
                prop = prop.parseFileForErrors(getConnObjectFromURL(url));
            } catch (Exception e1) {
            }
        }
        return prop;
    }

    private HttpURLConnection getConnObjectFromURL(String url) throws Exception {
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        con.setRequestMethod("GET");
        con.setDoOutput(false);
        // Ten-second read timeout; no connect timeout is set here.
        con.setReadTimeout(10000);
        con.connect();
        return con;
    }



    /**
     * Runs on the UI thread from onPostExecute or onCancelled. Clearing both fields lets nextItem
     * start the next queued entry.
     */
    private void onTaskComplete() {
        _task = null;
        _currentTask = null;
        nextItem();
    }

    /**
     * Nulls the queue, so the manager must not be used afterwards; a later addToDownloadQueue or
     * clearTaskQueue would fail on null.
     */
    public void destroy() {
        cancelCurrTask();
        _currentTask = null;
        _task = null;
        _queue = null;
    }

}
