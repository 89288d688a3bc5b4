/*
 * A singleton event hub built on java.util.Observable. Managers register as observers, and any
 * caller publishes an event by passing a type and payload to fireEventInfo, which wraps them in an
 * EventInfo and notifies every registered observer. Nothing is queued, so an observer receives
 * only the events fired after it registers. The single instance also carries shared UI state: the
 * pages-container width and height and a button-state flag, which any holder of the instance can
 * read or overwrite.
 */
package com.rentalio.kitaboo.bookplayer.controller;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;

import java.util.Observable;

/**
 * This class acts as an event manager to the all the class. will have 
 * Management Class objects as the observers 
 *
 */
public class FrontController extends Observable implements IDestroyable {

	private static FrontController instance;
	
	private int mContainerWidth;
	private int mContainerHeight;
	
	private boolean mButtonStateChanged = false;

	public boolean ismButtonStateChanged() {
		return mButtonStateChanged;
	}

	public void setmButtonStateChanged(boolean mButtonStateChanged) {
		this.mButtonStateChanged = mButtonStateChanged;
	}

	public enum EventType {
		DEFAULT, 
		FIT_PAGE, 
		MDOC_COMPLETE, 
		TOGGLE_NAV_BARS, 
		HIDE_NAV_BARS, 
		STICKY_NOTE_NEW,
		STICKY_NOTE_EDIT,
		PEN_TOOL,
		HIGHLIGHT_NEW_OR_EDIT,
		HIDE_BOTTOM_BAR, DELETE_OR_UPDATE_SELECTED_HIGHLIGHT, 
		CURR_WORKING_PAGE, NAVIGATE_TO_PAGE, 
		PAGE_CHANGED, 
		VOICE_NOTE, 
		REFRESH_PAGE_THUMBNAILS_GALLERY, 
		REFRESH_PAGE_ASSETS, 
		SHOW_BOOK_MARK, 
		HIDE_BOOK_MARK, 
		ZOOM_IN_PROGRESS,
		ZOOM_END, 
		ZOOM_START,
		DRAW_BITMAP, 
		NAVIGATE_COLOR_SLIDER, 
		STICKY_NOTE_DRAG, 
		RESET_ALL_VIEWS, 
		BOOK_BAG, 
		SHOW_SEARCH, 
		UGC_RECEIVED, 
		BACK_PRESSED, 
		REFRESH_INECTIVE_COMPONENTS, 
		HIDE_TOP_BAR, 
		SHOW_BOTTOM_BAR, 
		HIDE_SEARCH, 
		CHECK_TEMP_PENTOOL,
		SHOW_TOP_BAR, 
		HIDE_SOFT_KEYBOARD, 
		OPEN_SOFT_KEYBOARD, 
		PAGE_CHANGING, 
		AUDIO_SYNC, 
		UPDATE_HIGH_LIGHT, 
		CLEAR_SEARCH,
		DATA_RECEIVED, HIGHLIGHT_DATA_LOADED, SHOW_SEARCH_BUTTON, PEN_MARK_OVAL, PEN_MARK_RECT, PEN_MARK_UNDERLINE, PEN_MARK_FREE_HAND, PAGE_ZOOMIN, PAGE_ZOOM_OUT, DATA_RECEIVING, HIDE_POPUP, DATA_GETTING, DATA_SENDING
		
	};

	/**
	 * Both dimensions stay 0 until a setter runs, so readers must handle a zero size before layout
	 * is reported.
	 */
	public int getPagesContainerWidth() {
		return mContainerWidth;
	}

	public int getPagesContainerHeight() {
		return mContainerHeight;
	}

	public void setPagesContainerWidth(int containerWidth) {
		this.mContainerWidth = containerWidth;
	}

	public void setPagesContainerHeight(int containerHeight) {
		this.mContainerHeight = containerHeight;
	}

	/**
	 * This method is used to obtain the instance of singleton class
	 * 
	 * @return the instance of the singleton
	 */
	public static synchronized FrontController getInstance() {
		// Because the method is synchronized, two threads calling it at once cannot both see null
		// and create separate instances.
		if (instance == null) {
			instance = new FrontController();
		}
		return instance;
	}

	/**
	 * The private constructor leaves getInstance as the only way to obtain the hub.
	 */
	private FrontController() {
	}

	/**
	 * inner class used as the data object to be sent to the listeners or
	 * observers of controller
	 * 
	 */
	public class EventInfo {
		private EventType _type;
		private Object _data;

		/**
		 * EventInfo is a non-static inner class, so each instance holds a reference to its
		 * FrontController and needs one to be constructed.
		 */
		public EventInfo(EventType type, Object data) {
			_type = type;
			_data = data;
		}

		public EventType getType() {
			return _type;
		}

		/**
		 * Every observer receives the same EventInfo object, so a change made through these
		 * setters is seen by observers notified later.
		 */
		public void setType(EventType type) {
			_type = type;
		}

		public Object getData() {
			return _data;
		}

		public void setData(Object data) {
			_data = data;
		}
	}

	public void fireEventInfo(EventType type, Object ob) {
		EventInfo info = new EventInfo(type, ob);
		// setChanged must come first, because Observable.notifyObservers does nothing unless the
		// changed flag is set, and it clears the flag afterwards.
		setChanged();
		// Observers run synchronously on the calling thread, and this call returns only after all
		// of them have handled the event.
		notifyObservers(info);
	}

	public void registerManagers(IManager manager) {
		// addObserver ignores an observer that is already registered, so registering a manager
		// twice does not deliver each event twice.
		addObserver(manager);
	}

	public void deRegisterManagers(IManager manager) {
		deleteObserver(manager);
	}

	@Override
	public void destroy() {
		
	}
}
