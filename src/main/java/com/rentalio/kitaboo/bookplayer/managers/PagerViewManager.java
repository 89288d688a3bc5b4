/*
 * Places a paging view in the middle container and feeds it the book's pages. Pages are grouped
 * one per screen in portrait, or in spreads in landscape, and the pager opens on the group that
 * holds the current page. It registers with FrontController and reacts to player events in update.
 * Those events switch the shared BookModel in and out of default mode, push pen or sticky-note
 * tools into the visible page views, toggle page assets around zooming, and navigate between
 * pages. It also builds the audio player popup and anchors it to the page container kept in
 * BookModel.
 */
package com.rentalio.kitaboo.bookplayer.managers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.Cues;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.linkViews.Audiomanager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;
import com.rentalio.viewpager.BookPagesAdapter;
import com.rentalio.viewpager.ControlledViewPager;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This {@link Manager} class will be responsible for all the receiving and
 * sending events from/to Flipview to other Managers
 */
public class PagerViewManager implements IManager, IDestroyable {

	private ControlledViewPager _viewPager;
	private Context _context;
	/**
	 * Holds the list of page groups that repopulateCollection builds, and maps page IDs back to
	 * pager positions.
	 */
	private BookPagesAdapter mPagerAdapter;

	private BookModel _model =  BookModel.getInstance();
	/**
	 * Records the orientation the current page groups were built for, so update can tell whether
	 * that grouping still matches the screen. It stays 0 (Configuration's undefined value) until
	 * the first rebuild.
	 */
	private int PAGE_COLL_ORIANTATION = 0;

	/**
	 * When {@link PagerViewManager} object was created for the show the {@link FlipView} 
	 * @param context
	 * @param root
	 */
	public PagerViewManager(Context context, RelativeLayout root) {
		// The context is stored before buildView because buildView uses it for the pager, the
		// window service and the resources.
		_context = context;
	buildView(root);
	}

	/* (non-Javadoc)
	 * @see com.rentalio.kitaboo.bookplayer.interfaces.IDestroyable#destroy()
	 */
	@Override
	public void destroy() {
	
		// The pager is destroyed and dropped before deregistration, and the null check makes a
		// second destroy call harmless for the pager.
		_context = null;
		if(_viewPager!=null){
		_viewPager.destroy();
		_viewPager = null;
		}
		
		FrontController.getInstance().deRegisterManagers(this);

	}

	/**
	 * @return the _viewPager
	 */
	public ControlledViewPager getViewPager() {
		return _viewPager;
	}

	/**
	 * @param _viewPager
	 *            the _viewPager to set
	 */
	public void setViewPager(ControlledViewPager _viewPager) {
		this._viewPager = _viewPager;
	}

	public void buildView(ViewGroup root) {

	FrontController.getInstance().registerManagers(this);
		// The pager keeps a back-reference to this manager and fills the whole middle container.
		_viewPager = new ControlledViewPager(_context);
		_viewPager.setPagerViewManager(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		_viewPager.setLayoutParams(layoutParams);
		root.addView(_viewPager);

		WindowManager window = (WindowManager) _context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		// The adapter gets the display size, the book document from the model and the pager
		// itself.
		mPagerAdapter = new BookPagesAdapter(new Point(display.getWidth(),
				display.getHeight()), _context, _model.getM_doc(),
				_viewPager);
		_viewPager.setAdapter(mPagerAdapter);

		Configuration config = _context.getResources().getConfiguration();
		// Page groups are built only for portrait or landscape. For any other orientation value
		// the adapter stays without a collection and PAGE_COLL_ORIANTATION stays 0.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			repopulateCollection(config.orientation, mPagerAdapter,
					_viewPager);
		else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			repopulateCollection(config.orientation, mPagerAdapter,
					_viewPager);
		// Resets the shared interaction state for a fresh pager: fling and zoom are on, default
		// mode is on, the highlight snapshot and selected pen path are cleared, undo goes back to
		// NORMAL, and this session's drawings are emptied.
		_model.setFlingEnabled(true);
		_model.setZoomEnabled(true);
		_model.setInDefaultMode(true);
		_model.setCurrentHighlightSnapShotNull(true);
		_model.setSelectedPenPath(null);
		_model.setUndoType(BookModel.UndoType.NORMAL);
		_model.getCurrentSessionDrawings().clear();

	}

	/**
	 * Groups the pages into single pages (portrait) or spreads (landscape)
	 * and moves the pager to the group holding the current page.
	 */
	private void repopulateCollection(int orientation,
			BookPagesAdapter mPagerAdapter2, final ControlledViewPager viewPager2) {
		// Storing the orientation here lets update compare it with the live configuration when
		// asked to navigate.
		PAGE_COLL_ORIANTATION = orientation;
		ArrayList<PageVO[]> collection = new ArrayList<PageVO[]>();
		int pageCol = 0;// pages per collection entry
		int pageIndex = 0;

		_model.setTotalPageNum(_model.getM_doc().countPages());
		ArrayList<PageVO> pagevos =_model.getAllPages();
		int piv = pagevos.size();
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			pageCol = 1;
		else
			pageCol = 2;
		// Worked example, landscape with 5 pages: i takes 0, 2 and 4, giving [p0], [p1,p2] and
		// [p3,p4]. So the first page stands alone and later pages pair up, each with the page
		// before it. In portrait the step is 1 and every group holds one page.
		for (int i = 0; i < piv; i = i + pageCol) {

			PageVO[] pageIds;
			if (i == 0) {
				pageIds = new PageVO[] { pagevos.get(i) };
				
			} else if (i + 1 <= piv) {
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
					pageIds = new PageVO[] { pagevos.get(i)};
				else
					pageIds = new PageVO[] { pagevos.get(i - 1),
							pagevos.get(i)};
			} else
				pageIds = new PageVO[] { pagevos.get(i)};
			collection.add(pageIds);
		}
		// With an even page count in landscape, the last page is left out of the pairs, so it is
		// added alone. With 4 pages the groups are [p0], [p1,p2] and [p3].
		if (piv % pageCol == 0 && pageCol != 1)
			collection.add(new PageVO[] { pagevos.get(piv - 1) });
		// Finds the first group whose page ID, read as an integer, equals the model's current page
		// number. If no group matches, pageIndex stays 0 and the pager opens at the first group.
		int currentPageNon = BookModel.getInstance().get_currPageNo();
		for(int i=0;i<collection.size();i++){
			boolean isFound =false;
			for(int j=0;j<collection.get(i).length;j++){
				// Page IDs that are not numbers are skipped instead of ending the search.
				try {
					int pageNo = Integer.parseInt(collection.get(i)[j].get_PageID());
					if(currentPageNon == pageNo){
						isFound = true;
						pageIndex = i;
						break;
					}
				} catch (NumberFormatException e) {
					continue;
				}
			}
			if(isFound)
				break;
		
		}
		WindowManager window = (WindowManager) _context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		mPagerAdapter2.set_size(new Point(display.getWidth(), display
				.getHeight()));
		// The collection is first cleared to null, then replaced, with the adapter's size
		// refreshed to the current display.
		mPagerAdapter2.setColl(null);
		mPagerAdapter2.setColl(collection);
		final int pos = pageIndex;
		// Moving the pager is posted to the pager's message queue, so it runs after this method
		// returns and after the new collection is in place.
		viewPager2.post(new Runnable() {
			
			@Override
			public void run() {
				viewPager2.setCurrentItem(pos);
				
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.rentalio.kitaboo.bookplayer.interfaces.IManager#update(java.util.
	 * Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable observable, Object data) {

		// The data must be a FrontController.EventInfo. The page views are read once and may be
		// null, so each case that uses them checks for that.
		FrontController.EventInfo eve = (FrontController.EventInfo) data;
		ArrayList<PDFPageView> pcolls = _model.getCurrPageViewsColl();
		switch ((eve).getType()) {

		// Every non-null page view that has an assets layer gets the pen tool. Then the model
		// leaves default mode.
		case PEN_TOOL:
			if (pcolls != null) {
				for (int i = 0; i < pcolls.size(); i++) {
					if (pcolls.get(i) != null) {
						if (pcolls.get(i).getAssetsLayer() != null)
							pcolls.get(i).getAssetsLayer().insertPenTool();

					}
				}
			}
			// This case, and the sticky-note, search, pen-mark and highlight cases, all set
			// default mode to false. Only DEFAULT turns it back on, together with fling and zoom.
			_model.setInDefaultMode(false);
			break;

		
		case SHOW_SEARCH:
			_model.setInDefaultMode(false);
			break;

		case STICKY_NOTE_NEW:

			if (pcolls != null) {
				for (PDFPageView aPageView : pcolls) {
					if (aPageView != null)
						if (aPageView.getAssetsLayer() != null) {
							aPageView.getAssetsLayer().insertNewStickyNote();
						}

				}
			}
			_model.setInDefaultMode(false);
			break;

		 

		case PEN_MARK_UNDERLINE:
		case PEN_MARK_RECT:
		case PEN_MARK_OVAL:
		case HIGHLIGHT_NEW_OR_EDIT:
		case DELETE_OR_UPDATE_SELECTED_HIGHLIGHT:
			_model.setInDefaultMode(false);
			break;

		case DEFAULT:
			_model.setFlingEnabled(true);
			_model.setZoomEnabled(true);
			_model.setInDefaultMode(true);
			break;

		case NAVIGATE_TO_PAGE:
			try {
				
				// The event data is read as a number, and one is added to it to get the page ID.
				// For example, data "4" targets page ID 5. Any parse or lookup exception ends the
				// case quietly.
				int currentPageno = Integer.parseInt(eve.getData().toString());
				// If orientation changes the fetching the index value for
				// flipview
				if (PAGE_COLL_ORIANTATION != _context.getResources()
						.getConfiguration().orientation) {
					_model.set_currPageNo(currentPageno+1);
				} else {

					int index = mPagerAdapter.getPageIndexByPageID(currentPageno+1);
					_viewPager.setCurrentItem(index, true);

				}
			} catch (Exception e) {
				break;
			}

			break;
		
		// Page assets are removed from every current view when zooming starts, and ZOOM_END puts
		// them back.
		case ZOOM_START:
			if (pcolls != null) {
				for (int i = 0; i < pcolls.size(); i++) {
					pcolls.get(i).getPageView().getManager().cleanPageAssets();
				}
			}
			break;
		case ZOOM_END:
			if (pcolls != null) {
				for (int i = 0; i < pcolls.size(); i++) {
					pcolls.get(i).getPageView().getManager().setPageAssets();
				}
			}
			break;
		case PAGE_CHANGED:
			// After a page change, only the first view in the current collection is fitted back to
			// the page.
			if(pcolls != null && pcolls.get(0) !=null){
				pcolls.get(0).getZoomViewer().fitPage();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Configures the audio manager with its cues, start position and state before building its
	 * view from the audio layout. It then wraps that view in a popup sized to its content, hands
	 * the popup to the audio manager, and publishes the manager through BookModel.
	 */
	public void createAudioPlayer(String audioName, String audioTitle, int audioPosition, Cues audioCues,Audiomanager.AudioPlayerState audioState,PageManager pageMang)
	{
		Audiomanager audioLayoutManager = new Audiomanager(_context, audioName, null,pageMang);
		audioLayoutManager.setCues(audioCues);
		audioLayoutManager.setCurrentPosition(audioPosition);
		audioLayoutManager.setAudioPlayerState(audioState);
		audioLayoutManager.buildView(R.layout.audiolayout);
		
		audioLayoutManager.setAudioTitle(audioTitle);
		PopupWindow audioPopUP = new PopupWindow(audioLayoutManager.getView(),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		audioLayoutManager.setPoupWindow(audioPopUP);
		BookModel.getInstance().setAudioManager(audioLayoutManager);
		showPopup(_context, audioLayoutManager.getView(),audioLayoutManager.getPopupWindow());
	}
	
	
	private void showPopup(Context context, View layout,final PopupWindow popUp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		int density = displayMetrics.densityDpi;
		popUp.setContentView(layout);
		popUp.setOutsideTouchable(true);
		// The popup sits at the bottom-left of the page container that FrontManager stored in
		// BookModel. Touches outside the popup are enabled.
		popUp.showAtLocation(BookModel.getInstance().getPageContainer(),Gravity.BOTTOM|Gravity.LEFT,-1,-1);
	}
}
