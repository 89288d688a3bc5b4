/*
 * A dialog that takes a product ID and a licence key from two text fields, hands them to a
 * DownloadManager and shows the download's progress until it ends. Pressing download copies the
 * fields into the book data object, switches the view and queues the dialog itself as the
 * listener. The manager then calls back with ready, progress, completed, failed or canceled. Each
 * of the last three closes the dialog through the parent's dismiss, while this class's own dismiss
 * also cancels the manager's current task, so setManager must run before a download or a dismiss.
 */
package com.rentalio.kitaboo.bookplayer.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.IBookData;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.managers.BookListVo;
import com.rentalio.kitaboo.bookplayer.util.XmlParseProp;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.io.IOException;

public class DownloadDialog extends Dialog implements DownloadManager.OnDownloadAndUnzipListener, View.OnClickListener{
    private ViewSwitcher _viewSwitcher;
    private ProgressBar _progress;
    private Button _btnCancel, _btnDownload;
    private TextView _progressText;
    private Context _context;

    private EditText _txtlisence, _txtIsbn;
    /**
     * Book data filled from the text fields. fillVOWithData casts it to BookListVo, so a VO passed
     * to the two-argument constructor must be that type.
     */
    private IBookData _bookListVO;
    private DownloadManager _dManager;
    /**
     * Stays true unless onDownloadCompleted runs, so callers can read isError() after the dialog
     * closes to learn whether the book arrived.
     */
    private boolean isError=true;

    public DownloadDialog(Context context) {
        super(context);
        initCreation(context);
    }

    public DownloadDialog(Context context, IBookData VO) {
        super(context);
        this._bookListVO = VO;
        initCreation(context);
    }

    public DownloadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initCreation(context);
    }

    private void initCreation(Context ctx) {

        _context = ctx;
        setContentView(R.layout.downloadview);
        _btnCancel = (Button) findViewById(R.id.btn_download_popup_cancel);
        _btnCancel.setOnClickListener(this);

        _btnDownload = (Button) findViewById(R.id.btn_download_popup_download);
        _btnDownload.setOnClickListener(this);

        _viewSwitcher = (ViewSwitcher) findViewById(R.id.vsDownloadViews);
        _txtlisence = (EditText) findViewById(R.id.txtlisence);
        _txtIsbn = (EditText) findViewById(R.id.txtIsbn);

        _progress = (ProgressBar) findViewById(R.id.prog_download_view_popup_progressbar);
        _progressText = (TextView) findViewById(R.id.txt_download_view_popup_downloadprogress);

        // Only the two-argument constructor sets _bookListVO before this runs, so the other two
        // constructors always get a fresh, empty BookListVo.
        if(_bookListVO==null)
            _bookListVO = new BookListVo();
    }

    // /////////////////////////////////////////////////////////////////////////////
    // /// Download LISTENER ///
    //
    @Override
    public void onDownloadReady() {
        // The manager calls this both when it takes the item from the queue and again from the
        // task's onPreExecute, so rebuilding the drawables must be repeatable.
        initProgressBar();
    }

    @Override
    public void onDownloadCompleted() {
        isError=false;
        // Drop the cached online images of this book once it is available locally
        String cacheFolder = Constants.DATA+Constants.ROOTFOLDER+"onlineImagesCache";
        // The cache entry is named by the product ID. An ID such as "../x" resolves beside
        // onlineImagesCache rather than inside it, so isInsideFolder rejects it and nothing is
        // deleted.
        File cacheFile = new File(cacheFolder+File.separator+_bookListVO.getProductID());
        if(cacheFile.exists() && isInsideFolder(cacheFile, cacheFolder)){
            cacheFile.delete();
        }
        // The parent dismiss is used because the task has already finished; the overriding dismiss
        // would also call cancelCurrTask.
        super.dismiss();
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links. The appended
     * separator stops a sibling such as "cacheX" from matching a base of "cache", and it also
     * rejects the base folder itself. Any I/O failure while resolving a path counts as outside.
     */
    private static boolean isInsideFolder(File file, String baseFolder) {
        try {
            String base = new File(baseFolder).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDownloadProgress(XmlParseProp data) {
        setProgress(data.getCurrSize(), data.getTotalSize(), data.getStatusMessage());
    }

    @Override
    public void onDownloadCanceled() {
        super.dismiss();
    }

    @Override
    public void onDownloadFailed(XmlParseProp error) {
        sendToastForError(error.getErrorString());
        super.dismiss();
    }

    private void sendToastForError(String errMsg) {
        // A null error string is shown as a connection error. Otherwise the string, with newlines
        // removed and compared without case, picks one of four DRM messages, and any other value
        // shows the unknown-error text.
        if (errMsg != null) {
            if (errMsg.replace("\n", "").equalsIgnoreCase("DRM-VL100")) {
                Toast.makeText(_context, _context.getString(R.string.DRM_VL100),
                        Toast.LENGTH_SHORT).show();
            } else if (errMsg.replace("\n", "").equalsIgnoreCase("DRM-VL101")) {
                Toast.makeText(_context, _context.getString(R.string.DRM_VL101),
                        Toast.LENGTH_SHORT).show();
            } else if (errMsg.replace("\n", "").equalsIgnoreCase("DRM-VL102")) {
                Toast.makeText(_context, _context.getString(R.string.DRM_VL102),
                        Toast.LENGTH_SHORT).show();
            } else if (errMsg.replace("\n", "").equalsIgnoreCase("DRM-VL103")) {
                Toast.makeText(_context, _context.getString(R.string.DRM_VL103),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(_context, _context.getString(R.string.unknownerror),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(_context, _context.getString(R.string.connectionnerror),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left empty so the back key cannot close the dialog. It closes only through a callback or the
     * cancel button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void setDownloadState(DownloadManager.DownloadState download) {
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///// Dialog Methods ///

    @Override
    public void dismiss()
    {
        // Closes the dialog and cancels the running task. AsyncTask then reports
        // onDownloadCanceled, which calls the parent dismiss again. This requires setManager to
        // have been called.
        super.dismiss();
        _dManager.cancelCurrTask();
    }

    ///////////////////////////////////////////////////////////////////////////////
    ///// ON CLICK ///

    @Override
    public void onClick(View v) {
        if (v.equals(_btnDownload)) {
            fillVOWithData();
            startDownload();
        } else if (v.equals(_btnCancel)) {
            // Closes through the parent dismiss, leaving any queued or running download untouched.
            super.dismiss();
        }
    }

    public void startDownload(){
        // Shows the switcher's next child before queueing. The security key is passed as the
        // manager's deviceKey argument, which DownloadInfo stores as its licence key; the manager
        // adds the device serial itself.
        _viewSwitcher.showNext();
        _dManager.addToDownloadQueue(this, _bookListVO.get_securityKey(), _bookListVO.getProductID(), _bookListVO, DownloadManager.DownloadMode.MODE_DRM);
    }

    /**
     * The ISBN field becomes both the product ID and the ISBN, and the licence field becomes the
     * security key. Description and publisher are blanked.
     */
    private void fillVOWithData() {
        ((BookListVo)_bookListVO).setProductID(_txtIsbn.getText().toString());
        ((BookListVo)_bookListVO).set_securityKey(_txtlisence.getText().toString());
        ((BookListVo)_bookListVO).set_isbn(_bookListVO.getProductID());
        ((BookListVo)_bookListVO).set_description("");
        ((BookListVo)_bookListVO).setPublisher("");
    }

    private void toggleVisibility() {
        _btnDownload.setVisibility(View.INVISIBLE);
        _btnCancel.setVisibility(View.INVISIBLE);

        _progressText.setVisibility(View.VISIBLE);
        _progress.setVisibility(View.VISIBLE);
    }

    private void setProgress(int currSize, int totalSize, String msg) {
        // Example: 512 of 2048 bytes gives 25 and shows "msg : 25 %", while 2048 of 2048 shows msg
        // alone. A total of -1, which HttpURLConnection reports for an unknown length, makes perc
        // negative, so the bar turns indeterminate.
        int perc = (int) (((double) currSize / (double) totalSize) * 100);
        if (perc > 0) {
            _progress.setIndeterminate(false);
            if (currSize == totalSize) {
                _progressText.setText(msg);
            } else {
                _progressText.setText(msg + " : " + perc + " %");
            }
        } else {
            _progress.setIndeterminate(true);
            _progressText.setText(msg);
        }
        _progress.setMax(totalSize);
        _progress.setProgress(currSize);
    }

    /**
     * Replaces the bar's drawables with dark top-to-bottom gradients. The progress layer is a
     * ClipDrawable anchored left, which the ProgressBar reveals by level as progress grows.
     */
    private void initProgressBar() {
        int progBarBgStart = Color.parseColor("#FF404040"), progBarBgEnd = Color
                .parseColor("#FF606060"), progStart = Color.parseColor("#FF505050"), progEnd = Color
                .parseColor("#FF000000");
        int bgColor[] = { progBarBgStart, progBarBgEnd };
        int progColor[] = { progStart, progEnd };
        GradientDrawable bgGradientDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColor);
        GradientDrawable progGradientDraw = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, progColor);

        ClipDrawable progDraw = new ClipDrawable(progGradientDraw, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable bgDraw = new ClipDrawable(bgGradientDraw, Gravity.FILL_HORIZONTAL, ClipDrawable.HORIZONTAL);

        // 10000 is ClipDrawable's full level, so the background is drawn unclipped.
        bgDraw.setLevel(10000);
        _progress.setProgressDrawable(progDraw);
        _progress.setBackgroundDrawable(bgDraw);
    }

    public void setManager(DownloadManager manager) {
        _dManager = manager;
    }

    public boolean isError() {
        return isError;
    }

}
