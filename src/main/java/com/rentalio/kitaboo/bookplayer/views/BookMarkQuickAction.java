/*
 * Shows a popup with a name field and Save and Delete buttons for the current page's bookmark.
 * Both buttons go through changed, which replaces the page's bookmark, sets the page's two change
 * flags, closes the popup and fires REFRESH_PAGE_ASSETS so the page redraws its assets.
 */
package com.rentalio.kitaboo.bookplayer.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

/**
 * Popup under a page's bookmark icon that names (Save) or removes (Delete) the page's bookmark. A
 * page is bookmarked when its bookmark has a non-empty name; a change marks the page's user
 * content changed, so it goes with the page's next sync.
 */
public class BookMarkQuickAction {
	private final Context _context;
	private final PageManager _pageManager;
	private int _layoutId;
	/**
	 * Holds the last popup shown, so dismiss can close it from outside.
	 */
	private PopupWindow _popup;

	public BookMarkQuickAction(Context context, PageManager pageManager) {
		_context = context;
		_pageManager = pageManager;
	}

	public void setAlertLayout(int layoutId) {
		_layoutId = layoutId;
	}

	public void show(View anchor) {
		// The page is read once, when the popup opens, and both click handlers keep that page even
		// if the current page changes while the popup is open.
		final PageVO page = _pageManager.getCurrentPageVo();
		View view = LayoutInflater.from(_context).inflate(_layoutId, null);
		final EditText name = (EditText) view.findViewById(R.id.bookmarkname);
		name.setText(page.get_mBookMark().getBookMarkData());
		view.findViewById(R.id.bookmarksave).setOnClickListener(v -> {
			BookMarkVO bookMark = new BookMarkVO();
			// The new bookmark takes the page id as its own id. An empty name is saved as it is,
			// which leaves the page unbookmarked.
			bookMark.set_bookMarkID(page.get_PageID());
			bookMark.setBookMarkData(name.getText().toString().trim());
			changed(page, bookMark);
		});
		// Delete swaps in a new default BookMarkVO rather than clearing the old one.
		view.findViewById(R.id.bookmarkdelete).setOnClickListener(v -> changed(page, new BookMarkVO()));
		// The popup is focusable, so the name field can get typing, and a touch outside closes it.
		_popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		_popup.setOutsideTouchable(true);
		_popup.showAsDropDown(anchor);
	}

	/**
	 * The popup is closed before the event fires, so the page redraws without the popup still open
	 * over it.
	 */
	private void changed(PageVO page, BookMarkVO bookMark) {
		page.set_mBookMark(bookMark);
		page.set_UGCchanged(true);
		page.setUGCSummaryModified(true);
		dismiss();
		FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_ASSETS, null);
	}

	/**
	 * Does nothing when the popup was never shown or is already closed.
	 */
	public void dismiss() {
		if (_popup != null && _popup.isShowing())
			_popup.dismiss();
	}
}
