/*
 * Shows simple alert and confirmation dialogs. Exceptions that show() can throw when the context's
 * window is no longer usable are caught and logged, so a failed show leaves no dialog rather than
 * ending the app.
 */
package com.brarolix.android.connected.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public final class DialogUtil {
  
  	private DialogUtil() {
    	throw new UnsupportedOperationException("Instantiating utility class");
  	}

  	public static void showAlert(Context context, String title, String message) {
    	showAlert(context, title, message, null);
  	}

  	/**
  	 * The OK button runs objToExecute, when one is given, before cancelling the dialog; its return
  	 * value is ignored. The three-argument overload passes null, so its OK only closes the dialog.
  	 */
  	public static void showAlert(Context context, String title, String message, final Executable<Void> objToExecute) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setMessage(message).setCancelable(true).setTitle(title).setPositiveButton("OK",
        	new DialogInterface.OnClickListener() {
          		public void onClick(DialogInterface dialog, int id) {
            		if(objToExecute != null) {
              			objToExecute.execute();
           			}
           			dialog.cancel();
          		}
        });
    	try {
      		AlertDialog dia = builder.create();
      		dia.show();
    	} catch(IllegalArgumentException e) {
      		e.printStackTrace();
    	} catch(WindowManager.BadTokenException e) {
      		// could get WindowManager$BadTokenException if app is in the background
      		e.printStackTrace();
    	}
  	}

  	/**
  	 * A null listener makes the standard AlertDialog button just dismiss the dialog. Unlike
  	 * showAlert, this method catches only BadTokenException, not IllegalArgumentException.
  	 */
  	public static void showConfirmation(Context context, String title,  String message, String positiveButtonLabel,
    		String negativeButtonLabel, DialogInterface.OnClickListener positiveButtonListener,
    		DialogInterface.OnClickListener negativeButtonListener) {

    	AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    	dialog.setTitle(title);
    	dialog.setMessage(message);
    	dialog.setPositiveButton(positiveButtonLabel, positiveButtonListener);
    	dialog.setNegativeButton(negativeButtonLabel, negativeButtonListener);
    	try {
      		AlertDialog dia = dialog.create();
      		dia.show();
    	} catch(WindowManager.BadTokenException e) {
      		e.printStackTrace();
    	}
  	}
}
