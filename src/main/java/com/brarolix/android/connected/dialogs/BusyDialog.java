/*
 * Full-screen translucent dialog that shows a status message and one button that cancels it.
 * Status text set before the dialog is showing is kept in mStatus and written to the view by
 * onShow; once the dialog is showing, setStatusText writes to the view directly. Cancelling by the
 * button, the back key or a touch outside goes through onCancel, which dismisses the dialog. show
 * and dismiss catch window exceptions and only print their stack trace, so callers never see them.
 */
package com.brarolix.android.connected.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarolix.android.connected.R;

// generic simple  busy dialog
public class BusyDialog extends Dialog implements DialogInterface.OnCancelListener,DialogInterface.OnShowListener{
	private Context mContext;
	private String mStatus = null;
	private TextView statusText;
	/**
	 * Applied in onCreate rather than at construction, because actionButton does not exist until
	 * the layout is inflated.
	 */
	private int cancelButtonVisibility = View.VISIBLE;
	private Button actionButton;
	

	public BusyDialog(Context context){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		setOnShowListener(this);
	}

	public BusyDialog(Context context, String status){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mStatus = status;
		setOnShowListener(this);
	}
	
	public BusyDialog(Context context, String status, int cancelBtnVisibility){
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
		mStatus = status;
		setOnShowListener(this);
		cancelButtonVisibility = cancelBtnVisibility;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busy_dialog);
		
		statusText = (TextView) findViewById(R.id.progress_text);
		actionButton = (Button)findViewById(R.id.progress_dialog_cancel_but);	
		setCancelable(true);
		setOnCancelListener(this);
		setCanceledOnTouchOutside(true);
		setCancelBtnVisibility(cancelButtonVisibility);
		
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel(); 
			}
		});
	}

	// only VISIBLE, INVISIBLE and GONE are applied; anything else is ignored
	public void setCancelBtnVisibility(int visibility){
		
		switch(visibility){
		case View.GONE: break;
		case View.INVISIBLE: break;
		case View.VISIBLE: break;
		default: return;
		}
		
		// Requires onCreate to have run, since actionButton is only assigned there.
		actionButton.setVisibility(visibility);
	}
	public void setStatusText(String status){
		// Before the first show, statusText is not yet found, so the text waits in mStatus; for
		// example setStatusText("x") followed by show() displays x through onShow.
		if (isShowing()){
			statusText.setText(status);
		}
		else{
			mStatus = status;
		}
	}
	
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		dismiss();
	}

	public void onShow(DialogInterface dialog) {
		if (mStatus != null){
			statusText.setText(mStatus);
		}
	}
	
	@Override
	public void show() {
		try {
			super.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}
}
