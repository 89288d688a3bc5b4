package com.brarolix.android.connected.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.util.UXUtil;

/**
 * Custom transparent dialog modeled after BusyDialog, but is meant
 * as a Progress Bar for downloading.
 */
public class DownloadProgressDialog extends ProgressDialog {

	private Context mContext;

	private ProgressBar mProgressBar;

	private TextView mProgressText;

	private TextView mMbProgressText;

	private Button actionButton;

	public DownloadProgressDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_dialog1);

		mProgressBar = (ProgressBar) findViewById(R.id.download_dialog_progress_bar);
		mProgressText = (TextView) findViewById(R.id.download_dialog_progress_text);
		mMbProgressText = (TextView) findViewById(R.id.download_dialog_mb_progress_text);
		actionButton = (Button) findViewById(R.id.progress_dialog_cancel_but);
		setCancelable(true);
		// Unlike BusyDialog, a stray touch outside never cancels a download.
		setCanceledOnTouchOutside(false);
		// Progress is a 0-100 percent scale, matching the "%" label set in setProgress.
		mProgressBar.setMax(100);
	}

	/**
	 * Must be called after the dialog is created; before that actionButton is null.
	 */
	public void setCancelAction(View.OnClickListener clickListener) {
		actionButton.setOnClickListener(clickListener);
	}
	
	/**
	 * This method shows the download percentage on mProgressText
	 * @param percent download progress in percent
	 */
	@Override
	public void setProgress(int percent) {
		mProgressBar.setProgress(percent);
		mProgressText.setText(percent + "%");
	}

	/**
	 * This method sets the secondary progress text (for example, the amount of MB
	 * downloaded by a download task.)
	 * @param displayText - text to show by the secondary progress report field.
	 */
	public void setSecondaryProgress(String displayText) {
		if (mMbProgressText != null) {
			mMbProgressText.setText(displayText);
		}
	}
	
	/**
	 * Requires the layout to be inflated, so call only after the dialog has been shown.
	 */
	public void setMsgDownloadingMobileEbook() {
		TextView tv = (TextView) findViewById(R.id.download_text);
		tv.setText(mContext.getResources().getString(R.string.download_book_prompt));
	}

	/**
	 * Orientation is locked before showing so a rotation cannot recreate the activity
	 * mid-download.
	 */
	@Override
	public void show() {
		try {
			UXUtil.lockScreenOrientation(mContext);
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			// Unlocking is deferred one second after dismissal; it is posted before super.dismiss
			// so it is scheduled even if that throws.
			new Handler().postDelayed(new Runnable() {
				
				public void run() {
					UXUtil.unlockScreenOrientation(mContext);
				}
			}, 1000);
			super.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
