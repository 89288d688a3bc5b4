/*
 * Shows the download manager's assets in a list and keeps that list current by observing
 * CEdDownloadService. The activity binds to the service in onStart and unbinds in onStop. Once
 * connected, it registers itself as an observer and loads the list. A state change rebuilds the
 * whole list, while a progress change only redraws the progress rows. Progress redraws are held
 * off while a context menu is open, and onResume and onPause add or remove the observer only when
 * the service is already connected.
 */
package com.brarolix.android.connected.activities.downloads;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.CEdManagedDownload;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.ContextMenuObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends MGHActivity implements DownloadObserver, ContextMenuObserver
{
	private TextView mEmptyMessageTV;
	private ListView mBooksLV;
	private AssetLoader assetLoader;
	private DownloadManagerViewAdapter downloadAdapter;
	private CEdDownloadService downloadService;
	/**
	 * Cleared by onMenuShow and set again by onMenuDismiss; volatile so that a read on any thread
	 * sees the latest write.
	 */
	private volatile boolean viewShouldRefresh = true;
	/**
	 * onPause unregisters networkCheck only while this flag is true and then clears it, so one
	 * registration is never unregistered twice.
	 */
	public boolean isReceiverRegistered = false;
	public BroadcastReceiver networkCheck;
	
	private class AssetLoader {
		
		/**
		 * Copies the manager's assets into a new list on the calling thread, then replaces the
		 * adapter on the UI thread; it dereferences downloadService, so it needs a connected
		 * service.
		 */
		public void loadAssets(){
			final List<CEdManagedDownload> assets = new ArrayList<CEdManagedDownload>();			
			for(CEdManagedDownload download: downloadService.getManager().getAssets()){
				assets.add(download);
			}
			DownloadsActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					// The first visible position and an offset are read before setAdapter and
					// handed to setSelectionFromTop afterward, so the list keeps its place when
					// the adapter is replaced.
					int selection = mBooksLV.getFirstVisiblePosition();									
					View v = mBooksLV.getChildAt(selection);
					float topViewOffset = v != null ? v.getScrollY() : 0;				
					downloadAdapter = new DownloadManagerViewAdapter(DownloadsActivity.this, assets, DownloadsActivity.this);				
					mBooksLV.setAdapter(downloadAdapter);
					// Progress rows are drawn once straight after the swap instead of waiting for
					// the next progress callback.
					downloadAdapter.refreshDownloadProgressView(mBooksLV);					
					mBooksLV.setSelectionFromTop(selection, (int)topViewOffset);
					showMsgIfNoAssets();
				}
			});
		}
		
		private void showMsgIfNoAssets() {
			// With zero rows the list is hidden and the empty message shown; with one or more rows
			// it is the other way round.
			if(mBooksLV.getAdapter().getCount() <= 0){
				mBooksLV.setVisibility(View.GONE);
				mEmptyMessageTV.setVisibility(View.VISIBLE);
			}else{
				mBooksLV.setVisibility(View.VISIBLE);
				mEmptyMessageTV.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedState){
		super.onCreate(savedState);		
	    setContentView(R.layout.dl_maintenance);
	    
	    mEmptyMessageTV = (TextView) findViewById(R.id.maintenance_empty_message);	    
	    mBooksLV = (ListView) findViewById(R.id.dl_maint_asset_lv);
	    
	    assetLoader = new AssetLoader();
	}	
	
	@Override
	protected void onResume() {
		// On the first start the service is not bound yet, so onServiceConnected adds the observer
		// instead.
		if(downloadService != null)
			downloadService.addObserver(this);

		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(downloadService != null)
			downloadService.removeObserver(this);		
		
		if(networkCheck != null)
		{
			if(isReceiverRegistered)
			{
				unregisterReceiver(networkCheck);
				isReceiverRegistered = false;
			}
		}
		
		super.onPause();
	}
	
	public void refreshLocalAssets()
	{
		assetLoader.loadAssets();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.MAINTENANCE, UserPreferences.getUserLoginType().getValue());
	
		Intent i = new Intent(this, CEdDownloadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the matching unbindService
		// call is in onStop.
		bindService(i, sConnection, BIND_AUTO_CREATE);
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		
		unbindService(sConnection);
	}

	private ServiceConnection sConnection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name) 
		{
			// Clearing the reference makes the null checks in onResume and onPause skip the
			// service until it connects again.
			if(downloadService != null)
			{
				downloadService.removeObserver(DownloadsActivity.this);
				downloadService = null;
			}	
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) 
		{
			downloadService = ((CEdDownloadService.DownloadServiceBinder) binder).getService();
			downloadService.addObserver(DownloadsActivity.this);	
			
			// The first list load waits until here because loadAssets reads from downloadService.
			refreshLocalAssets();
		}
	};
	
	@Override
	public void onDownloadStateChange(){
		// A state change can arrive before the first load has built the adapter.
		if(downloadAdapter != null)
			downloadAdapter.dismissDialogs();
		assetLoader.loadAssets();
	}

	@Override
	public void onMenuShow() {
		viewShouldRefresh = false;
	}

	@Override
	public void onMenuDismiss() {
		// Progress updates skipped while the menu was open are caught up by a full reload rather
		// than a progress redraw.
		viewShouldRefresh = true;
		onDownloadStateChange();
	}

	@Override
	public void onDownloadProgressChange() {
		// Skipped while a menu is open, or before the first load has created the adapter.
		if(viewShouldRefresh && downloadAdapter != null)
			downloadAdapter.refreshDownloadProgressView(mBooksLV);
	}
}
