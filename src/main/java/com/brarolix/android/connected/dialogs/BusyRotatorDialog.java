/*
 * A full-screen translucent dialog holding only a ProgressBar; because it is not cancelable, back
 * presses and outside taps leave it open, so code must dismiss it.
 */
package com.brarolix.android.connected.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

// busy dialog showing only a spinning wheel, no text and no cancel button
public class BusyRotatorDialog extends Dialog {

	public BusyRotatorDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(new ProgressBar(context));
		setCancelable(false);
	}
}
