package com.rentalio.kitaboo.bookplayer.search;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.SearchPageItemVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.player.R;

/**
 * This is a view for Search item
 */
public class SearchView extends ImageView implements IAssetView {

	/** Reference of {@link SearchPageItemVO} */
	private SearchPageItemVO _objVO = null;

	/**
	 * Flag indicates whether search item is zoomable or not
	 */
	private boolean _isZoomable = true;

	/**
	 * Method - Constructor
	 * 
	 * @param context
	 *            Reference of {@link Context}
	 */
	public SearchView(Context context) {
		super(context);
	}

	/**
	 * Method - Constructor
	 * 
	 * @param context
	 *            Reference of {@link Context}
	 * @param attrs
	 *            Reference of {@link AttributeSet}
	 */
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Method - Constructor
	 * 
	 * @param context
	 *            Reference of {@link Context}
	 * @param attrs
	 *            Reference of {@link AttributeSet}
	 * @param defStyle
	 *            Default style integer
	 */
	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public IVo getData() {
		return _objVO;
	}

	/**
	 * Any IVo passed in must be a SearchPageItemVO, or the cast throws. Setting data also applies
	 * the highlight background.
	 */
	@Override
	public void setData(IVo objVO) {
		_objVO = (SearchPageItemVO) objVO;
		setBackgroundResource(R.drawable.searchmarkup);
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	/**
	 * Method to set Object of {@link SearchPageItemVO}
	 * 
	 * @param objVO
	 *            Reference of {@link SearchPageItemVO}
	 */
	public void set_objVO(SearchPageItemVO objVO) {
		// Unlike setData, this does not change the background.
		this._objVO = objVO;
	}

	/**
	 * Method to get {@link SearchPageItemVO}
	 * 
	 * @return reference of {@link SearchPageItemVO}
	 */
	public SearchPageItemVO get_objVO() {
		return _objVO;
	}

	/**
	 * Method to check whether search item is zoomable or not.
	 * 
	 * @return true-if element is zoomable otherwise false
	 */
	@Override
	public boolean isZoomable() {
		// Defaults to true until setZoomable changes it.
		return _isZoomable;
	}

	@Override
	public void setZoomable(boolean flag) {
		_isZoomable = flag;
	}
}
