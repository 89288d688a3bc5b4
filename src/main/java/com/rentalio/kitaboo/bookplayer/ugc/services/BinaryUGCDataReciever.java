/*
 * Broadcast receiver for broadcasts whose action matches the ACTION_RESPONSE string resource. It
 * logs the response data and ID extras and then forwards the intent to a UGCReceiverManager;
 * destroy releases that manager and the stored context.
 */
package com.rentalio.kitaboo.bookplayer.ugc.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.player.R;

public class BinaryUGCDataReciever extends  BroadcastReceiver implements IDestroyable {

	private Context mContext;
	private UGCReceiverManager  _ugcManager = new UGCReceiverManager();
	@Override
	public void onReceive(Context context, Intent intent) {

		mContext=context;
		
		  String action = intent.getAction();
		  if (action.equals(context.getResources().getString(R.string.ACTION_RESPONSE))) 
		  {
			  try {
				  Log.e("my binary data  ResponseData : " , intent.getStringExtra("ResponseData"));
				  Log.e("my binary data  ResponseID : ",intent.getStringExtra("ResponseID"));
				  // After destroy the manager is null, so later matching broadcasts are only
				  // logged.
				  if(_ugcManager!=null)
				  {
					  _ugcManager.performAction(intent, context);
					  // The manager is destroyed right after each handled broadcast, but the same
					  // instance stays in the field for the next one.
					  _ugcManager.destroy();
				  }
			
			} catch (Exception e) {
				Log.e("Error in Binary data Reciever : ",""+e.getMessage());
			}
		    
		  }
		
	}
	@Override
	public void destroy() {
	if(_ugcManager!=null)
		 _ugcManager.destroy();
	 _ugcManager=null;
	mContext=null;	
	}

}
