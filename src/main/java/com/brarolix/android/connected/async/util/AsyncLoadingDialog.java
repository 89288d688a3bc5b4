/*
 * Drives the loading UI for one AsyncTask: the owning task calls onPreExecute as it starts and
 * onPostExecute as it ends. The constructor picks a dialog from the DisplayOption. onPreExecute
 * blocks touches and arms a delayed show, and onPostExecute unblocks and dismisses. Touch blocking
 * only happens when the context is an MGHActivity.
 */
package com.brarolix.android.connected.async.util;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.WindowManager;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.dialogs.BusyDialog;
import com.brarolix.android.connected.dialogs.BusyRotatorDialog;

/**
 * To be used with a custom or default dialog.
 * Handles all logic for displaying loading dialog
 **/
public class AsyncLoadingDialog implements AsyncDisplayOption {
	
	private final DisplayOption option;
	private Dialog dialog;
	private final AsyncTask<?, ?, ?> task;
	private Context context;
	
	public AsyncLoadingDialog(final Context context, final AsyncTask<?, ?, ?> task, final DisplayOption option, final String message) {
		this.context = context;
		this.task = task;
		this.option = option;
		dialog = new BusyDialog(context);
		final String resMessage = context.getResources().getString(R.string.status_logging_in);

		// Traced cases: NONE and BLOCK_SCREEN leave no dialog. LOGIN_DIALOG keeps the plain
		// BusyDialog. CUSTOM_DIALOG_NO_CANCEL swaps in the three-argument BusyDialog. These and
		// CUSTOM_DIALOG set the message, or the logging-in string when the message is null.
		// CUSTOM_DIALOG with a null message then falls through to DEFAULT_DIALOG and ends as a
		// BusyRotatorDialog.
		switch (option) {
		case NONE:
		case BLOCK_SCREEN:
			dialog = null;
			break;

		case CUSTOM_DIALOG_NO_CANCEL:
			dialog = new BusyDialog(context, "", 4);
			// falls through to set the status text

		case LOGIN_DIALOG:
		case CUSTOM_DIALOG:
			String text = message != null ? message : resMessage;
			((BusyDialog) dialog).setStatusText(text);
			if (!(option == DisplayOption.CUSTOM_DIALOG && message == null)) {
				break;
			}

		case DEFAULT_DIALOG:
			dialog = new BusyRotatorDialog(context);
			break;
		}
	}

	@Override
	public void onPreExecute() {
		// BLOCK_SCREEN reaches here with a null dialog, so for it only the touch block takes
		// effect.
		if (option != DisplayOption.NONE) {
			block();
			showDialog();
		}
	}

	protected void showDialog() {
		if (dialog != null) {
			long timer = Long.parseLong(context.getResources().getString(R.string.data_retrieval_timer));
			// The timer value is parsed as milliseconds, and the dialog shows only if the task has
			// not finished by then, so quick tasks never flash it.
			new CountDownTimer(timer, timer) {

				@Override
				public void onTick(long millisUntilFinished) { }

				@Override
				public void onFinish() {
					try {
						if (task.getStatus() != AsyncTask.Status.FINISHED) {
							dialog.show();
						}
					} catch (WindowManager.BadTokenException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@Override
	public void onPostExecute() {
		if (option != DisplayOption.NONE) {
			unblock();
			dismissDialog();
		}
	}

	protected void dismissDialog() {
		// isShowing covers the case where the timer never fired or the task ended first, so
		// dismiss is only called on a shown dialog.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	protected void block() {
		// block touch events
		if(context instanceof MGHActivity) {
			((MGHActivity) context).blockTouchEvents(true);
		}
	}
	
	protected void unblock() {
		if(context instanceof MGHActivity) {
			((MGHActivity) context).blockTouchEvents(false);
		}
	}

	@Override
	public void onBack() {
		unblock();
		if (dialog != null) {
		}
	}

	@Override
	public void onCancel() {
		unblock();
		if (dialog != null) {
			dialog.cancel();
		}		
	}
}
