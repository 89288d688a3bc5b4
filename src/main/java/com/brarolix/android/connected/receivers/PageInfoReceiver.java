/*
 * Records the last page read for an asset when a matching broadcast arrives. For ACTION_LAST_PAGE
 * it reads the AssetID and PageNumber extras, loads the asset, sets its last accessed page as a
 * string, and saves it for the cached username.
 */
package com.brarolix.android.connected.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;

public class PageInfoReceiver extends BroadcastReceiver {
	public static final String ACTION_LAST_PAGE = "com.brarolix.android.connected.PageInfoReceiver.ACTION_LAST_PAGE";
	private Context mContext;
	private Intent mIncomingIntent;
	private String mAction;

	/**
	 * This function is called when the BroadcastReceiver is receiving an Intent broadcast
	 *
	 * @param context     ...Context in which receiver is running
	 * @param incomeIntent ...Intent being received
	 */
	@Override
	public void onReceive(Context context, Intent incomeIntent) {
		// The fields hold only the latest broadcast's values; nothing reads them across calls.
		mContext = context;
		mIncomingIntent = incomeIntent;

		//Get the action
		mAction = mIncomingIntent.getAction();
		Log.d("Intent action: " + mAction);

		//Perform action
		if (mAction.equalsIgnoreCase(ACTION_LAST_PAGE)) {
			Log.d("**Action last page");

			Bundle bundle = mIncomingIntent.getExtras();

			try {
				String assetId = bundle.getString("AssetID");
				// A missing PageNumber extra reads as 0.
				int pageNumber = bundle.getInt("PageNumber");

				//accessing the database layer to get the asset.
				AssetDAO assetDAO = new AssetDAO(mContext);
				AssetUserDAO assetUserDAO = new AssetUserDAO(mContext);
				CEdAsset asset = assetDAO.getAssetByAssetId(assetId);

				asset.setAssetLastAccessedPage(Integer.valueOf(pageNumber).toString());
				assetUserDAO.setLastAccessedPageByUserAndAsset(asset, UserPreferences.getCachedUsername());
			} catch (Exception e) {
				Log.e("PageInfoReceiver PageNumber error " + e.getMessage());
			}
		}
	}
}
