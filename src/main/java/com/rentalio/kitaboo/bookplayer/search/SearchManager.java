/*
 * Creates the search panel inside the reader's main layout and keeps it in step with search-data
 * loading and reader events. A broadcast receiver, registered in the constructor, turns loading
 * broadcasts into the model's search-support flag, the search button's visibility and progress
 * updates on the panel. As an observer registered with FrontController, update shows or hides the
 * panel in response to events. destroy unregisters the receiver and tears the panel down.
 */
package com.rentalio.kitaboo.bookplayer.search;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.util.Observable;

/**
 * This is a manager of search feature
 */
public class SearchManager implements IManager, IDestroyable {

	/** Reference of activity */
	private Activity _context = null;

	/**
	 * Panel built in buildView; null after destroy, which is why each use checks it.
	 */
	private SearchLayout _searchLayout = null;

	public BroadcastReceiver myReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			try {

				// Extras are checked in order: hasSearchData of 1 or 0 wins; otherwise success of
				// 1 or 0 also reports completion to the panel; a broadcast with neither is treated
				// as a progress update using its total, progress and completed extras. A null
				// intent leaves both values at -1 and reaches the last branch, where the
				// NullPointerException raised there is caught.
				int result = -1;
				int hasData = -1;

				if (intent != null) {
					hasData = intent.getIntExtra("hasSearchData", -1);
					result = intent.getIntExtra("success", -1);
				}

				if (hasData == 1) {
					BookModel.getInstance().setBookSupportsSearch(true);
					FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_SEARCH_BUTTON, true);
				} else if (hasData == 0) {
					BookModel.getInstance().setBookSupportsSearch(false);
					FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_SEARCH_BUTTON, false);
				} else if (result == 1) {
					BookModel.getInstance().setBookSupportsSearch(true);
					FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_SEARCH_BUTTON, true);
					if (_searchLayout != null) {
						_searchLayout.dataLoadingCompleted(true);
					}
				} else if (result == 0) {
					BookModel.getInstance().setBookSupportsSearch(false);
					FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_SEARCH_BUTTON, false);
					if (_searchLayout != null) {
						_searchLayout.dataLoadingCompleted(false);
					}
				} else {
					int total = intent.getIntExtra("total", 0);
					int prog = intent.getIntExtra("progress", 0);
					boolean loadingCompleted = intent.getBooleanExtra("completed", false);
					if (_searchLayout != null) {
						_searchLayout.updateProgress(total, prog, loadingCompleted);
					}
				}
			} catch (NullPointerException e) {
			}
		}
	};

	/**
	 * Method - Constructor
	 * 
	 * @param context
	 *            Reference of {@link Activity}
	 * @param mainView
	 *            Reference of {@link RelativeLayout}
	 */
	public SearchManager(Activity context, RelativeLayout mainView) {
		// _context is set first because buildView measures the screen through it; registering with
		// the controller comes last, once the panel exists.
		_context = context;
		_context.registerReceiver(myReceiver, new IntentFilter("com.rentalio.kitaboo.bookplayer.search.MyReceiver"));
		buildView(mainView);
		FrontController.getInstance().registerManagers(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// The cast is unchecked, so every notification is expected to carry an EventInfo.
		FrontController.EventInfo _evntInfo = (FrontController.EventInfo) data;
		switch (_evntInfo.getType()) {
		case STICKY_NOTE_NEW:
			if (_searchLayout != null && _searchLayout.getVisibility() == View.VISIBLE) {
				_searchLayout.setVisibility(View.GONE);
			}
			break;
		case PEN_TOOL:
			if (_searchLayout != null && _searchLayout.getVisibility() == View.VISIBLE) {
				_searchLayout.setVisibility(View.GONE);
			}
			break;
		// Both toolbars are requested before the panel becomes visible.
		case SHOW_SEARCH:
			if (_searchLayout != null) {
				FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_BOTTOM_BAR, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.SHOW_TOP_BAR, null);
				_searchLayout.setVisibility(View.VISIBLE);
			}
			break;
		case HIDE_SEARCH:
			// DEFAULT is fired only when the panel was actually visible.
			if (_searchLayout != null && _searchLayout.getVisibility() == View.VISIBLE) {
				_searchLayout.setVisibility(View.GONE);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.DEFAULT, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void destroy() {
		// unregisterReceiver throws if the receiver is not registered; that exception is ignored
		// so the panel teardown below still runs.
		try {
			if (_context != null) {
				if (myReceiver != null) {
					_context.unregisterReceiver(myReceiver);
				}
			}
		} catch (Exception e) {
		}
		_context = null;
		if (_searchLayout != null) {
			_searchLayout.removeAllViewsInLayout();
			_searchLayout.destroy();
			_searchLayout = null;
		}
	}

	@SuppressWarnings("deprecation")
	private Display getScreenDisplay() {
		WindowManager wManager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
		return wManager.getDefaultDisplay();
	}

	@Override
	public void buildView(ViewGroup view) {
		LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Panel is two-thirds of the screen width and half its height, right-aligned, with a top
		// margin equal to the title bar image's intrinsic height. Example: a 1080 by 1920 screen
		// gives 720 by 960.
		double result = getScreenDisplay().getWidth() / 1.5;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) result, getScreenDisplay().getHeight() / 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		
		Drawable titleDrawableImage = view.getResources().getDrawable(R.drawable.titlebar_bg);
		int height = titleDrawableImage.getIntrinsicHeight();
		params.setMargins(0, height, 0, 0);

		
		// initViews looks up the panel's children by id, so it must run after inflation.
		_searchLayout = (SearchLayout) inflater.inflate(R.layout.search_mgh, view);
		_searchLayout.setLayoutParams(params);
		_searchLayout.initViews();

	}

}
