/*
 * A RelativeLayout container that acts as an asset view for an activity group. It keeps the
 * group's LinkVO through setData and getData, and a zoom flag.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;

@SuppressWarnings("serial")
public class GroupEntity extends RelativeLayout implements IAssetView{

private LinkVO _linkVo;
/**
 * Zooming is allowed until setZoomable(false) is called.
 */
private boolean _isZoomable = true;
private Context _context;	

	public GroupEntity(Context context) {
	super(context);
	_context = context;
	}

	@Override
	public IVo getData() {
		return _linkVo;
	}

	@Override
	public void setData(IVo linkVo) {
		// A non-LinkVO argument throws ClassCastException here.
		this._linkVo = (LinkVO)linkVo;
	}

	@Override
	public void setLayoutParams(LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);
	}

	@Override
	public boolean isZoomable() {
		return this._isZoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		this._isZoomable = zoomable;
	}
}
