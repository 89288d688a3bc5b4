/*
 * Builds the main player screen inside a given root view: it inflates the player layout, finds the
 * bottom gallery, toolbar, middle and search containers, and creates one child manager for each.
 * The constructor calls buildView straight away, and buildView registers this object with the
 * FrontController singleton before anything else happens. destroy tears down the child managers,
 * deregisters the search manager and then this object. Update events are accepted but do nothing
 * here.
 */
package com.rentalio.kitaboo.bookplayer.managers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.search.SearchLayout;
import com.rentalio.kitaboo.bookplayer.search.SearchManager;
import com.rentalio.kitaboo.player.R;

import java.util.Observable;

/**
 * This manager is managing the complete PlayerLayout or the Views added into the
 * PlayerLayout
 * 
 * 
 */
public class FrontManager implements IManager, IDestroyable {

	/**
	 * The child managers are created in buildView and stay set until destroy clears them, so the
	 * getters return null after destroy.
	 */
	private BottomBarManager _bottomManager;
	private TopBarManager _topManager;
	private PagerViewManager _pagerViewManager;
	/**
	 * The Activity is also the context handed to every child manager built in buildView.
	 */
	private Activity _context;
	private SearchManager _searchManager;

	public FrontManager(Activity context, ViewGroup root) {
		_context = context;
		buildView(root);
	}

	public BottomBarManager getBottomManager() {
		return _bottomManager;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rentalio.kitaboo.bookparser.interfaces.IDestroyable#destroy()
	 */
	@Override
	public void destroy() {

		// The Activity reference is dropped first, so nothing here keeps the screen alive once
		// teardown has begun.
		_context = null;
		if (_bottomManager != null) {
			_bottomManager.destroy();
			_bottomManager = null;
		}
		if (_topManager != null) {
			_topManager.destroy();
			_topManager = null;
		}
		if (_pagerViewManager != null) {
			_pagerViewManager.destroy();
			_pagerViewManager = null;
		}
		// The search manager is deregistered before it is destroyed and set to null, so the
		// controller gets the live reference and not null.
		FrontController.getInstance().deRegisterManagers(_searchManager);
		if (_searchManager != null) {
			_searchManager.destroy();
			_searchManager = null;
		}

		FrontController.getInstance().deRegisterManagers(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rentalio.kitaboo.bookplayer.interfaces.IManager#buildView(android.view
	 * .ViewGroup)
	 */
	@Override
	public void buildView(ViewGroup root) {
		// Registration comes first, before the layout is inflated or any child manager exists.
		FrontController.getInstance().registerManagers(this); 
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) root.getContext()
				.getSystemService(inflater);
		li.inflate(R.layout.dummymain, root);
		//TOTO: Find a better way to To translate UI Elements(search elements also) in such cases . (Which are not managed by Player Managers)
		boolean isSpanish = BookModel.getInstance().get_bookVo().get_webVO().get_locale().equalsIgnoreCase("spanish");
		if(isSpanish)
		{
			((ImageButton)root.findViewById(R.id.topLeftBookMark)).setBackgroundResource(R.drawable.bookmark_up_spanish);
			((ImageButton)root.findViewById(R.id.topRightBookMark)).setBackgroundResource(R.drawable.bookmark_up_spanish);
		}
		RelativeLayout bottomContainer = (RelativeLayout) root
				.findViewById(R.id.bottomGallerycontainer);
		RelativeLayout _toolBarContainer = (RelativeLayout) root
				.findViewById(R.id.toolBarcontainer);
		
		RelativeLayout middleContainer = (RelativeLayout) root
				.findViewById(R.id.middleContainer);
		SearchLayout searchContainer = (SearchLayout) root
				.findViewById(R.id.SearchContainer);
		
		// The pager goes into the middle container and the bars into their own containers. Every
		// container lookup depends on the dummymain layout that was inflated above.
		setPagerViewManager(new PagerViewManager(_context, middleContainer));
		_bottomManager = new BottomBarManager(_context, bottomContainer);
		_topManager = new TopBarManager(_context, _toolBarContainer);
		// Set TopBarManager and Container in BookModel
		BookModel.getInstance().setTopBarManager(_topManager);
		// PagerViewManager.showPopup later reads this container from BookModel to anchor the audio
		// popup.
		BookModel.getInstance().setPageContainer(middleContainer);
		
		_searchManager = new SearchManager(_context, searchContainer);
		
	}

	/* (non-Javadoc)
	 * @see com.rentalio.kitaboo.bookplayer.interfaces.IManager#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data) {

	}

	/**
	 * @return the _pagerViewManager
	 */
	public PagerViewManager getPagerViewManager() {
		return _pagerViewManager;
	}

	/**
	 * @param _pagerViewManager
	 *            the _pagerViewManager to set
	 */
	public void setPagerViewManager(PagerViewManager _pagerViewManager) {
		this._pagerViewManager = _pagerViewManager;
	}
}
