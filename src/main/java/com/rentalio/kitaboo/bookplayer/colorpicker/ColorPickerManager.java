/*
 * Runs the color picker panel: it builds its ColorPickerLayout and registers with FrontController,
 * which sends events to update. Mode events write a fixed preset color into BookModel and onto the
 * matching slider. PAGE_CHANGED refills the page manager list, and UPDATE_HIGH_LIGHT remembers the
 * highlight being edited. Slider moves come back through colorChanged, which stores the color and
 * then recolors the remembered text highlight or the selected rectangle highlights, saving the
 * latter to the database. ColorPickerGridView reads the same page list through getPageManagerColl.
 */
package com.rentalio.kitaboo.bookplayer.colorpicker;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventInfo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.managers.TopBarManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;
import com.rentalio.kitaboo.recthighlight.RectHighlightImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Manages Book ColorPicker Panel.... It UpdateHighlight listens Different
 * Event and Update color of Highlight,Pen Marks, Pen Tool...
 */

public class ColorPickerManager implements IManager, IDestroyable, ColorSlider.OnColorChangedListener {

	private ColorPickerLayout _colorPickerLayout = null;
	private ArrayList<PageManager> _pageManagerColl = null;
	private TopBarManager _topBarManager = null;
	private Context _context;

	/**
	 * Set by UPDATE_HIGH_LIGHT and cleared by DEFAULT; while it is null, colorChanged recolors no
	 * text highlight.
	 */
	private TextSnapShotVo currentTextSnapVo = null;

	public ColorPickerManager(final Context context,  IManager topBarManager) {
		_context = context;
		// The layout is handed this manager, so its parts can reach getPageManagerColl and
		// getTopBarManager.
		_colorPickerLayout = new ColorPickerLayout(context, this);
		_topBarManager = (TopBarManager) topBarManager;
		// After registration, FrontController events are delivered to update.
		FrontController.getInstance().registerManagers(this);
		// The list is created once and refilled in place on PAGE_CHANGED, so anyone holding this
		// reference sees the new pages unless setPageManager replaces it.
		_pageManagerColl  = new ArrayList<PageManager>();
	}

	/**
	 * Responsible for navigating user to slider position..
	 * @param color
	 */
	public void navigateSlidertoSelColor(int color) {
		_colorPickerLayout.navigateSlidertoSelColor(color);
	}

	@Override
	public void buildView(final ViewGroup parent) {
	}


	public ColorPickerLayout getColorPickerLayout() {
		return _colorPickerLayout;
	}

	@Override
	public void destroy() {
		// The null check lets destroy run more than once without failing.
		if (_colorPickerLayout != null) {
			_colorPickerLayout.destroy();
			_colorPickerLayout = null;
		}
	    _topBarManager = null;
		
	}

	public ArrayList<PageManager> getPageManagerColl() {
		return _pageManagerColl;
	}

	public void setPageManager(final ArrayList<PageManager> pageManagerColl) {
		// Replaces the reference; lists handed out earlier by getPageManagerColl keep their old
		// contents.
		_pageManagerColl = pageManagerColl;
	}

	public TopBarManager getTopBarManager() {
		return _topBarManager;
	}

	@Override
	public void update(Observable observable, Object data) {

		// Assumes every notification carries an EventInfo; any other payload raises a
		// ClassCastException here.
		EventInfo eventInfo = (EventInfo) data;

		switch (eventInfo.getType()) {
		case NAVIGATE_COLOR_SLIDER: {
			navigateSlidertoSelColor(BookModel.getInstance().getCurrSelColor());
		}
			break;
		case UPDATE_HIGH_LIGHT: {
			currentTextSnapVo = (TextSnapShotVo) eventInfo.getData();

		}
			break;
		case PEN_MARK_RECT:{
			// Each pen-mark shape has its own fixed preset, written to both the model and the
			// pen-marks slider so that the two stay equal.
			BookModel.getInstance().setCurrSelColor(-16716967);
			_colorPickerLayout.getPenMarksColorSlider().setColor(-16716967);
		}
		break;
		case PEN_MARK_OVAL:{
			BookModel.getInstance().setCurrSelColor(-6645249);
			_colorPickerLayout.getPenMarksColorSlider().setColor(-6645249);
		}
		break;
		case PEN_MARK_UNDERLINE:{
			BookModel.getInstance().setCurrSelColor(-3434036);
			_colorPickerLayout.getPenMarksColorSlider().setColor(-3434036);
		}
		break;
		case HIGHLIGHT_NEW_OR_EDIT:
		// Both highlight modes share one preset and the highlight slider.
		case DELETE_OR_UPDATE_SELECTED_HIGHLIGHT:{
			BookModel.getInstance().setCurrSelColor(-1291846337);
			_colorPickerLayout.getHighlightColorSlider().setColor(-1291846337);
		}
		break;
		case PEN_TOOL:{
			// The pen tool's default comes from a color resource rather than a literal.
			BookModel.getInstance().setCurrSelColor(_context.getResources().getColor(R.color.default_colorpicker_color));
			_colorPickerLayout.getPenColorSlider().setColor(_context.getResources().getColor(R.color.default_colorpicker_color));
		}
		break;
		case PAGE_CHANGED:{
			// Rebuilds the list in place, one manager per current page view and in the same order
			// as BookModel's collection.
			_pageManagerColl.clear();
			ArrayList<PDFPageView> currPageViewsColl = BookModel.getInstance().getCurrPageViewsColl();
			for(int i=0;i<currPageViewsColl.size();i++){
				_pageManagerColl.add(currPageViewsColl.get(i).getManager());
			}
		}
		break;
		case DEFAULT:
		{
			currentTextSnapVo =null;
		}
		default:

		}

	}

	/**
	 * @see ColorSlider.OnColorChangedListener#colorChanged(int)
	 */
	@Override
	public void colorChanged(int color) {
		// The model is updated first because changeHighlightColor reads the color back from
		// BookModel.
		BookModel.getInstance().setCurrSelColor(color);

		// The flag decides whether a slider change applies to text snapshots or to rectangle
		// highlights.
		if (Constants.IS_TEXT_HIGHLIGHT) {
			TextSnapShotVo textSnapVo = null;
			textSnapVo = currentTextSnapVo;

			if (textSnapVo != null) {
				changeHighlightColor(textSnapVo);
			}
		} else {
			changeRectHighlightColor(color);
		}

	}
	/**
	 * This method will return currentTextSnapVo object of selected highlight
	 * @return currentTextSnapVo object
	 */

	private TextSnapShotVo getCurrTextSnapShotVo() {

		// Scans every page, so when several pages have a selected highlight, the last one in the
		// list is returned.
		TextSnapShotVo textSnapVo = null;
		if (_pageManagerColl != null) {
			for (int i = 0; i < _pageManagerColl.size(); i++) {
				if (_pageManagerColl.get(i).getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT
						|| _pageManagerColl.get(i).getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT) {
					try {
						if (_pageManagerColl.get(i).getHighLightManager().isHighlightSelected()
								&& _pageManagerColl.get(i).getHighLightManager() != null) {
							textSnapVo = _pageManagerColl.get(i).getHighLightManager().getCurrImageVO();
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return textSnapVo;
	}

	private void changeRectHighlightColor(int selColor) {
		_pageManagerColl = _colorPickerLayout.getColorPickerManager().getPageManagerColl();

		if (_pageManagerColl != null) {
			for (int i = 0; i < _pageManagerColl.size(); i++) {
				// Only pages in DELETE_OR_UPDATE_SELECTED_HIGHLIGHT mode that have a selected
				// rectangle highlight are recolored; failures are logged and the loop moves on to
				// the next page.
				if (_pageManagerColl.get(i).getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT) {
					try {
						if (_pageManagerColl.get(i).getRectHighlightManager().isHighlightSelected()) {
							changeRectHighlightColor(_pageManagerColl.get(i).getRectHighlightManager().getCurrImageVO(), _pageManagerColl.get(i).getRectHighlightManager().getBtnImageView(), selColor);
						}
					} catch (Exception e) {
						Log.e("changeRectHighlightColor(int color)  ", " " + e);

					}
				}
			}
		}

	}

	public void changeRectHighlightColor(final HighLightVO highLightVO, RectHighlightImageView _btnImageView, int color) {

		// The button view is repainted first, then the value object takes the color and the change
		// is saved through the database manager.
		_btnImageView.setBackgroundColor(color);
		_btnImageView.invalidate();
		highLightVO.setColor(color);
		NewRentalioDBManager.getInstance().updateRectHighLight(highLightVO);

	}

	/**
	 * This method will change highlight color of all page of vertical scrolling
	 * @param textSnapShotVo current textSnapShotVo object
	 */
	public void changeHighlightColor(final TextSnapShotVo textSnapShotVo) {
		// For each page, every snapshot is compared with that page's current highlight; each match
		// invalidates the page view so it redraws with the new color.
		textSnapShotVo.setColor(BookModel.getInstance().getCurrSelColor());
		for (int in = 0; in < _pageManagerColl.size(); in++) {
			List<TextSnapShotVo> textSnapShotVoColl = _pageManagerColl
					.get(in).getCurrentPageVo().get_mTextSnapShotArray();

			for (int i = 0; i < textSnapShotVoColl.size(); i++) {

				boolean isMatch = textSnapShotVoColl.get(i)
						.equals(_pageManagerColl.get(in)
								.getHighLightManager().getCurrImageVO());
				if (isMatch) {
					_pageManagerColl.get(in).getPageView().invalidate();
				}
			}

		}

	}

}
