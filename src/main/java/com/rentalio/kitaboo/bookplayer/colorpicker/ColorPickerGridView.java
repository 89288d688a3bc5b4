/*
 * Backs the grid of preset highlight swatches: it makes one cell per entry of
 * Constants.HIGHLIGHT_COLORS and paints cells 0 to 5 with fixed platform colors. A tapped cell
 * goes through onItemClick to setSelColor, which records the index here and in the shared
 * BookModel and redraws the white selection border. It then goes to changeHighlightColor for each
 * page that is in a highlight mode. The page list comes from the layout's ColorPickerManager and
 * is fetched again on every click, so a list swapped in through setPageManager is picked up.
 */
package com.rentalio.kitaboo.bookplayer.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagesgallery.PageManager;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible to add color item which is dynamically load color
 * palate in highlight, pen mark and pen tool selection.
 */
public class ColorPickerGridView extends BaseAdapter implements
		AdapterView.OnItemClickListener, IDestroyable {

	private Context _mcontext;
	private LayoutInflater mInflater;
	/**
	 * Holds a grid position (0 to count-1), not a color value; the default of 0 makes the first
	 * swatch start out selected.
	 */
	private int _selColor = 0;
	private BookModel _model = BookModel.getInstance();
	private ArrayList<PageManager> _pageManagerColl = null;
	private ColorPickerLayout _colorPickerLayout = null;

	/**
	 * Constructor
	 * @param c
	 * @param colorPickerLayout
	 */
	public ColorPickerGridView(final Context c, ColorPickerLayout colorPickerLayout) {
		super();
		_mcontext = c;
		_colorPickerLayout = colorPickerLayout;
		// Requires colorPickerLayout to already expose its ColorPickerManager, or this call throws
		// a NullPointerException.
		_pageManagerColl = _colorPickerLayout.getColorPickerManager().getPageManagerColl();
		mInflater = LayoutInflater.from(_mcontext);
	}

	@Override
	public int getCount() {
		// The cell count follows the length of the constants array, while getView picks colors by
		// position only.
		return Constants.HIGHLIGHT_COLORS.length;
	}

	@Override
	public Object getItem(final int pos) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder = null;

		// Uses the view-holder pattern: the layout is inflated once per recycled view and the
		// child lookups are cached in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.imagelayout, null);

			holder = new ViewHolder();

			holder.imageView = (RelativeLayout) convertView
					.findViewById(R.id.ImageView);
			// The layout parameters are in raw pixels, so the swatch stays 30 by 30 pixels
			// whatever the screen density.
			holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					30, 30));
			holder.imageView.setPadding(50, 50, 50, 50);

			holder.imageBorder = (RelativeLayout) convertView
					.findViewById(R.id.imagelayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches must set a color, because a recycled cell would otherwise keep the border
		// of the position it last showed.
		if (_selColor == position) {
			holder.imageBorder.setBackgroundColor(Color.WHITE);
		} else {
			holder.imageBorder.setBackgroundColor(Color.TRANSPARENT);
		}
		// Maps a position to a fixed Color constant; for example, position 2 paints the swatch
		// yellow.
		if (position == 0) {
			holder.imageView.setBackgroundColor(Color.RED);
		} else if (position == 1) {
			holder.imageView.setBackgroundColor(Color.BLUE);
		} else if (position == 2) {
			holder.imageView.setBackgroundColor(Color.YELLOW);
		} else if (position == 3) {
			holder.imageView.setBackgroundColor(Color.BLACK);
		} else if (position == 4) {
			holder.imageView.setBackgroundColor(Color.GREEN);
		} else if (position == 5) {
			holder.imageView.setBackgroundColor(Color.MAGENTA);
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout imageView, imageBorder;
	};

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View itemView,
			final int position, final long id) {
		// The selection is stored first, so changeHighlightColor reads the newly tapped index from
		// _selColor.
		setSelColor(position);
		_pageManagerColl = _colorPickerLayout.getColorPickerManager().getPageManagerColl();
		if (_pageManagerColl != null) {
			for (int i = 0; i < _pageManagerColl.size(); i++) {
				// Only pages in one of the two highlight modes are touched; an exception thrown
				// while handling a page just skips that page.
				if (_pageManagerColl.get(i).getCurrMode() == EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT
						|| _pageManagerColl.get(i).getCurrMode() == EventType.HIGHLIGHT_NEW_OR_EDIT) {
					try {
						if (_pageManagerColl.get(i).getHighLightManager().isHighlightSelected()) {
							changeHighlightColor(_pageManagerColl.get(i).getHighLightManager().getCurrImageVO());
						} else if (_pageManagerColl.get(i).getHighLightManager() != null) {
							changeHighlightColor(_pageManagerColl.get(i).getHighLightManager().getCurrImageVO());
						}
					} catch (Exception e) {
					}
				}
			}
		}

	}

	public int getSelColor() {
		return _selColor;
	}

	public void setSelColor(final int selColor) {
		_selColor = selColor;
		// BookModel keeps the index as shared state; notifyDataSetChanged makes getView redraw
		// every cell's border.
		_model.setCurrSelColor(selColor);
		if (_pageManagerColl != null) {
			_pageManagerColl = _colorPickerLayout.getColorPickerManager().getPageManagerColl();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * This method will change highlight color of all page of vertical scrolling
	 * @param textSnapShotVo current textSnapShotVo object
	 */
	public void changeHighlightColor(final TextSnapShotVo textSnapShotVo) {
		// Stores the grid index itself; tapping the third swatch, for example, sets 2.
		textSnapShotVo.setColor(_selColor);
		// For each page, the layout is recomputed and the page's snapshot list is searched for the
		// changed highlight. A match moves it to the end of the list and fires REFRESH_PAGE_ASSETS
		// with that page's number.
		for (int in = 0; in < _pageManagerColl.size(); in++) {
			_pageManagerColl.get(in).calculateAndPositionViews();

			List<TextSnapShotVo> textSnapShotVoColl = _pageManagerColl
					.get(in).getCurrentPageVo().get_mTextSnapShotArray();

			for (TextSnapShotVo textSnapShotVo2 : textSnapShotVoColl) {

				// The remove and add below run only when the element matches the changed highlight.
				if (textSnapShotVo2.equals(textSnapShotVo)) {
					textSnapShotVoColl.remove(textSnapShotVo);
					textSnapShotVoColl.add(textSnapShotVo);
					FrontController.getInstance().fireEventInfo(
							EventType.REFRESH_PAGE_ASSETS,_pageManagerColl.get(in).getPageView().getM_current_page());
					// the list was modified, so the iteration cannot continue
					break;
				}

			}
		}

	}

	/**
	 * Nothing is released; the context, the layout and the page list stay referenced.
	 */
	@Override
	public void destroy() {
	}

}
