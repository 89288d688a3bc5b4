package com.rentalio.kitaboo.bookplayer.highlight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Observable;

/**
 * This class is a child of IManager. IManager extends observer class. Its task
 * is to select a particular TextSnapShotVo on the current page and update it
 * until it exists or until another an event occurs on the image on that page.<br> Also
 * registers with the Front Controller to receive its relevant notifications.
 */

public class HighlightManager implements IDestroyable, IManager {
	private TextSnapShotVo currImageVO; // The current Image which is selected
	private BookModel _model = null;
	private Context _context;

	private PageManager _pageManager;
	private FrontController.EventType _type = null;
	private boolean _highlightSelected = false;

	/**
	 * Instantiates a new highlight manager.
	 * 
	 * @param currActivity
	 *            Current context
	 * @param pageManager
	 *            pageManager
	 */

	public HighlightManager(Context currActivity, PageManager pageManager) {
		_model = BookModel.getInstance();
		// Registering in the constructor means every instance gets events until destroy
		// deregisters it.
		FrontController.getInstance().registerManagers(this);
		_context = currActivity;
		_pageManager = pageManager;
		_type = FrontController.EventType.DEFAULT;
	}

	public TextSnapShotVo getCurrImageVO() {
		return currImageVO;
	}

	/**
	 * Sets the selected image vo as current selection
	 * 
	 * @param currSnapImage
	 *            TextSnapShotVo
	 */
	public void setCurrImageVO(TextSnapShotVo currSnapImage) {
		this.currImageVO = currSnapImage;
	}

	/**
	 * This method initializes the TextSnapShot corresponding to new snapshot
	 * being drawn.
	 */

	public void initialize(TextSnapShotVo result) {


			currImageVO = new TextSnapShotVo();
			currImageVO.setMarkers(new ArrayList<>());
			currImageVO.setColor(_model.getCurrSelColor());
			// This null check does not protect the next statement, which reads the current page
			// without any check.
			if (_pageManager != null && _pageManager.getCurrentPageVo() != null)
				currImageVO.setPage_Id(_pageManager.getCurrentPageVo()
						.get_PageID());

			// The new snapshot is added to the page's list at once, so the page holds it while it
			// is being drawn.
			_pageManager.getCurrentPageVo().get_mTextSnapShotArray()
					.add(currImageVO);
			_highlightSelected = true;
			// Clears the undo backup so an undo cannot bring back state from before this
			// highlight.
			_model.setBackupForUndo(null);
			BookModel.getInstance().setUndoType(BookModel.UndoType.NORMAL);

			BookModel.getInstance().setCurrentHighlightSnapShotNull(false);



	}

	/**
	 * Update method of observer class. It listens to all observables. The
	 * type of the received event decides the next step.
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Assumes that every notification carries a FrontController.EventInfo.
		FrontController.EventInfo info = (FrontController.EventInfo) data;

		// Only PEN_TOOL is handled; other event types leave the selection as it is.
		switch (info.getType()) {

		// When the pen tool is selected, the current selection is cleared and
		// the page view is redrawn.
		case PEN_TOOL:
			currImageVO = null;
			_highlightSelected = false;
			
			if (_pageManager != null && _pageManager.getPageView() != null) {
				_pageManager.getPageView().invalidate();
			}
		}
	}
	/**
	 * Compare method of comparable interface which is used to align views in
	 * order of their increasing areas.
	 * 
	 */
	private class MyComparable implements Comparator<View> {
		@Override
		public int compare(View v1, View v2) {
			// Area is height times width, for example 10 by 20 gives 200; huge views could
			// overflow int.
			int area1 = v1.getHeight() * v1.getWidth();
			int area2 = v2.getHeight() * v2.getWidth();
			return area1 < area2 ? -1 : area1 == area2 ? 0 : 1;
		}
	}

	/**
	 * Releases the page manager and model references and deregisters from the
	 * Front Controller.
	 */

	@Override
	public void destroy() {
		TextSnapShotVo vo = currImageVO;
		// After destroy, the page manager and model are null, so initialize must not be called.
		_pageManager = null;
		_model = null;
		FrontController.getInstance().deRegisterManagers(this);
	}

	/**
	 * Sets the given type as the EventType of current image vo
	 * 
	 * @param type
	 *            type
	 */

	public void setType(FrontController.EventType type) {
		this._type = type;
	}

	/**
	 * Returns the Eventtype assigned to current image vo;
	 * 
	 * @return type
	 */

	public FrontController.EventType getType() {
		return _type;
	}

	public boolean isHighlightSelected() {
		return _highlightSelected;
	}

	public void setHighlightSelected(boolean _highlightSelected) {
		this._highlightSelected = _highlightSelected;
	}

	public PageManager getPageManager() {
		return _pageManager;
	}

	/**
	 * Nothing is built here; highlights are drawn through the page view.
	 */
	@Override
	public void buildView(ViewGroup view) {

	}

}
