/*
 * Plays a video in a MediaPlayer view centred inside a full-size RelativeLayout, taking the path
 * from the videopath intent extra. The player is sized from the display and orientation when
 * created and again on configuration changes. It takes the whole display when the player reports
 * full-screen mode. Dismissal from the back key starts a background thread that waits for the
 * player's own thread to end, then messages a handler that destroys the player and finishes the
 * activity.
 */
package com.rentalio.kitaboo.bookreader.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.bookshelf.fullscreenvideo.MediaPlayer;

public class VideoPlayerDialog extends Activity  implements IDestroyable{
	private MediaPlayer mp = null;
	/**
	 * Set once dismissal has begun, so repeated back presses do not start the wait thread again; a
	 * Thread object can be started only once.
	 */
	private boolean isRunning = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		
		setContentView(initializePlayer());
		if(extras != null) {
			mp.setVideoPath(extras.getString("videopath"));
		}
	}

	public void show(){
	}
	@Override
	public void onBackPressed() {
		dismiss();
	}

	
	public void dismiss() {
		if(!isRunning) {		
			if(!thread.isAlive())
				thread.start();

			isRunning = true;
		}
	}

	
	/**
	 * Created with the activity on the main thread, so its messages, and the destroy they trigger,
	 * run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			destroy();
		}
	};
	
	// Waits for the player's own thread to end, then tears down on the UI thread
	public Thread thread = new Thread() {

		@Override
		public void run() {
			while(mp.getThread().isAlive());			
			handler.sendEmptyMessage(0);
		}

	};
	private RelativeLayout initializePlayer() {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);
		mp = new MediaPlayer(this);
		int orientation = this.getResources().getConfiguration().orientation;

		LayoutParams params = null;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// For example, a 1280×800 landscape display gives an 853×533 player, which is two
			// thirds of each side.
			int x = (int) (dislay().getWidth() / 1.5);
			int y = (int) (dislay().getHeight() / 1.5);
			params = new LayoutParams(x, y);
		
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			// Portrait keeps the full width and two thirds of the height, so an 800×1280 display
			// gives 800×853.
			int xP = dislay().getWidth();
			int yP = (int) (dislay().getHeight() / 1.5);
			params = new LayoutParams(xP, yP);
			
			break;

		default:
			break;
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mp.setLayoutParams(params);
		relativeLayout.addView(mp);
		return relativeLayout;
	}
	

	private void zoomToFullScreen() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mp.setLayoutParams(params);
		 
	}
	

	private Display dislay() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	private void setDialogAttributes(LinkVO linkVO) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		lp.width = linkVO.getWidth();
		lp.width = linkVO.getHeight();
		getWindow().setAttributes(lp);

	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = this.getResources().getConfiguration().orientation;
		LayoutParams params = null;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			// In full-screen mode the player takes the whole display size in either orientation.
			if(!mp.isInfullScreen()) {				
				int x = (int) (dislay().getWidth() / 1.5);
				int y = (int)(dislay().getHeight() / 1.5);
				 params = new LayoutParams(x, y);
			}
			else {
				int x = dislay().getWidth() ;
				int y = dislay().getHeight();
				params = new LayoutParams(x, y);
			}
	
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if(!mp.isInfullScreen()) {
				int xP = dislay().getWidth() ;
				int yP = (int) (dislay().getHeight() / 1.5);
				params = new LayoutParams(xP, yP);
			}
			else {
				int xP = dislay().getWidth() ;
				int yP = dislay().getHeight();
				params = new LayoutParams(xP, yP);
			}			
			break;

		default:
			break;
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mp.setLayoutParams(params);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void destroy() {
		// Releases the player before finishing the activity.
		mp.destroy();
		this.finish();
	}

}
