/*
 * Adapter that gives a gallery one thumbnail cell for each PageVO in the bottom bar manager's
 * list, and that navigates to a page when its cell is tapped. getView inflates a cell or reuses
 * one, then connects the thumbnail view to its progress bar, page VO, position and bookmark flag.
 * It labels the cell with the translated "PAGE" text plus the display name. Last, it queues the
 * thumbnail file with the manager's image loader, with the view as the callback. onItemClick moves
 * the seek bar and then fires a fixed sequence of FrontController events. Both methods share the
 * BookModel singleton and the manager's page list.
 */
package com.rentalio.kitaboo.bookplayer.pagethumbnails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.managers.BottomBarManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Contains the Adapter to bind the data to Gallery view
 */
public class PageThumbNailsGallery extends BaseAdapter implements
		AdapterView.OnItemClickListener, IDestroyable {
	private Context _context = null;
	private BottomBarManager _bottomBarManager = null;
	/**
	 * The model singleton is captured once, when the adapter is built.
	 */
	private BookModel _model = BookModel.getInstance();

	public PageThumbNailsGallery(Context context, BottomBarManager pageThumbMan) {
		this._context = context;
		this._bottomBarManager = pageThumbMan;
	}

	public int getCount() {
		// The count is read from the manager's list on every call, so changes to the list show up
		// at the next layout.
		return _bottomBarManager.getImgPathArray().size();
	}

	public Object getItem(int position) {
		// Items are not exposed: getItem returns null and every id is 0.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageThumbLayout imageThumbLayout = null;
		TextView textView;
		ProgressBar progressBar;
		// A recycled cell still holds another page's data, so every field below is set again,
		// whether the cell is new or reused.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.pagethumbnails, null);
		}
		// Any failure, such as a missing view id or an index out of range, is swallowed, and the
		// cell is returned partly bound.
		try {
			ArrayList<PageVO> imgPathArray = _bottomBarManager.getImgPathArray();

			imageThumbLayout = ((ImageThumbLayout) view.findViewById(R.id.thumbnails));
			progressBar = ((ProgressBar) view.findViewById(R.id.thumbnailprogress));
			imageThumbLayout.setProgressbar(progressBar);
			// The VO must be set before the load is queued, because onDraw reads it as soon as the
			// bitmap arrives.
			imageThumbLayout.setVO(imgPathArray.get(position));
			textView = ((TextView) view.findViewById(R.id.pageno));
			String pageStr = getPageStr(position, imgPathArray);
			textView.setText(pageStr);

			String thumbPath = getThumbPath(_model, position, imgPathArray);
			
			// This is the same blank-after-trim test that ImageThumbLayout.onDraw applies.
			if (!imgPathArray.get(position).get_mBookMark().getBookMarkData().trim().equalsIgnoreCase("")) {
				imageThumbLayout.canDrawBookMark(true);
			} else {
				imageThumbLayout.canDrawBookMark(false);
			}
			
			imageThumbLayout.setPosition(position);

			// The load is queued last, so the callback finds the view fully configured.
			_bottomBarManager.getImageCacheLoader().addToQue(imageThumbLayout, thumbPath, 160);
		} catch (Exception e) {
		}
		return view;
	}

	// Prefers the .png thumbnail and falls back to .jpg
	private String getThumbPath(BookModel model, int position, ArrayList<PageVO> imgPathArray) {
		// An empty path is returned if building or checking the path throws.
		String thumbPath = "";
		try {
			File file16 = new File( model.get_bookVo().get_mBookPath()
							+ "assets/images/thumbnails/page_"
							+ imgPathArray.get(position).get_PageID() + ".png");
			// For page ID 12 this checks "<bookPath>assets/images/thumbnails/page_12.png". The
			// .jpg path is returned without checking that it exists. The book path is joined
			// directly, so it must end with a separator.
			if (file16.exists()) {
				thumbPath = model.get_bookVo().get_mBookPath()
						+ "assets/images/thumbnails/page_"
						+ imgPathArray.get(position).get_PageID() + ".png";
			} else {
				thumbPath = model.get_bookVo().get_mBookPath()
						+ "assets/images/thumbnails/page_"
						+ imgPathArray.get(position).get_PageID() + ".jpg";
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return thumbPath;
	}

	private String getPageStr(int position, ArrayList<PageVO> imgPathArray) {
		// The label is built as the translation plus a space plus the display name, for example
		// "Page iv".
		String pageStr = _model.getTranslation("PAGE");
		pageStr += " " + imgPathArray.get(position).get_DisplayName();
		return pageStr;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions past the end of the list are ignored.
		if (position < _bottomBarManager.getImgPathArray().size()) {
			try {

				// The seek bar's progress value is the gallery position itself.
				_bottomBarManager.getSeekBar().setProgress(position);

				FrontController.getInstance().fireEventInfo(
						FrontController.EventType.FIT_PAGE, null);

				_model.setInDefaultMode(true);
				// The page ID is parsed and reduced by one, so "12" navigates to 11. A non-numeric
				// ID throws after the seek bar has moved, FIT_PAGE has fired and default mode is
				// set, and then the remaining events are skipped.
				FrontController.getInstance().fireEventInfo(
						FrontController.EventType.NAVIGATE_TO_PAGE,
						Integer.parseInt(_bottomBarManager
								.getImgPathArray().get(position).get_PageID()) - 1);

				FrontController.getInstance().fireEventInfo(FrontController.EventType.DEFAULT, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.HIDE_SEARCH, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS,"CallcalculateAndPositionViews()");
				
			} catch (NumberFormatException e) {

			}
		}
	}

	/**
	 * There is nothing to release here.
	 */
	@Override
	public void destroy() {
	}

}
