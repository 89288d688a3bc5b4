/*
 * Deletes a batch of assets from storage and from the asset database on a background thread,
 * behind a busy dialog with no cancel button. onPreExecute shows the dialog. doInBackground
 * removes each asset's files, then its database row, and publishes a running count. onPostExecute
 * dismisses the dialog, finishes the context if it is a MediaActivity, then runs the optional
 * completion callback.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;

import com.brarolix.android.connected.activities.MediaActivity;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dialogs.BusyDialog;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.FileUtil;

public class DeleteAssetsAsyncTask extends AsyncTask<CEdAsset, Integer, Void> {

	private Executable<Void> doWhenDone;

	private BusyDialog busyDialog;

	private String msg;

	private Context context;


	public DeleteAssetsAsyncTask(Context context,String msg, Executable<Void> doWhenDone) {
		this.context = context;
		this.msg = msg;
		this.doWhenDone = doWhenDone;
	}

	@Override
	protected void onPreExecute() {
		try {
			busyDialog = new BusyDialog(context);
			busyDialog.setStatusText(msg);
			busyDialog.show();
			busyDialog.setCancelBtnVisibility(View.GONE);
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(CEdAsset... assets) {

		for(int i =0; i<assets.length;i++){
			CEdAsset asset = assets[i];
			deleteAssetInDbAndFs(context, asset);
			publishProgress(i+1);
		}
		return null;
	}

	/**
	 * Static so it can be called without running the task; it removes the files first, then the
	 * database record by asset id.
	 */
	public static void deleteAssetInDbAndFs(Context context2, CEdAsset asset) {
		FileUtil.deleteAsset(asset);
		AssetDAO dao = new AssetDAO(context2);
		dao.deleteAsset(asset.getAssetID());
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// Dismissing a dialog whose window is no longer attached throws
			// IllegalArgumentException; catching it lets the finish and callback steps still run.
			busyDialog.dismiss();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		if(context instanceof MediaActivity){
			MediaActivity mediaActivity = (MediaActivity) context;
			mediaActivity.finish();
		}
		if(doWhenDone != null){
			doWhenDone.execute();
		}
	}

}
