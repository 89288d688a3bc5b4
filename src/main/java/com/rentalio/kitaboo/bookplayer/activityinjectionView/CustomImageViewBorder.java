/*
 * Image view that holds border data for a page asset and exposes it through the same data, layout
 * and zoom interface as the other asset views.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;

public class CustomImageViewBorder extends ImageView implements IAssetView 
{

	/**
	 * setData casts to BorderVo, so passing any other data type throws a ClassCastException.
	 */
	private BorderVo _borderVo;
	/**
	 * Views start zoomable until setZoomable(false) is called.
	 */
	private boolean _isZoomable = true;

	/**
	 * The three constructors mirror ImageView's, so the view can be created from code or from an
	 * XML layout.
	 */
	public CustomImageViewBorder(Context context) {
		super(context);
	}

	public CustomImageViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageViewBorder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public IVo getData()
	{
		return _borderVo;
	}

	@Override
	public void setData(IVo data) {
		_borderVo = (BorderVo)data;
	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	@Override
	public boolean isZoomable() { return _isZoomable; }

	@Override
	public void setZoomable(boolean isZoomable) { _isZoomable = isZoomable; }
}
