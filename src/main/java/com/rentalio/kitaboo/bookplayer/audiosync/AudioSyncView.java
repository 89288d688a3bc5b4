/*
 * A hidden RelativeLayout that marks one audio-sync cue: setData stores the Cue and applies the
 * search-markup background, and getData returns it. The zoomable flag starts true and is only
 * stored for the IAssetView contract.
 */
package com.rentalio.kitaboo.bookplayer.audiosync;

import android.content.Context;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.Cue;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.player.R;

public class AudioSyncView extends RelativeLayout implements IAssetView {

	private Cue _cueVo;
	private boolean _isZoomable = true;

	public AudioSyncView(Context context) {
		super(context);
		// Created GONE, so it stays invisible until a caller changes the visibility.
		this.setVisibility(GONE);
	}

	/***
	 * Get IVO Object
	 */
	@Override
	public IVo getData() {
		return _cueVo;
	}

	/***
	 * This method is for setting the visibility
	 */
	@Override
	public void setVisibility(int visibility) {

		super.setVisibility(visibility);

	}

	/***
	 * This method is for setData. Used for content sync
	 */
	@Override
	public void setData(IVo data) {

		// Throws ClassCastException if the data is not a Cue.
		_cueVo = (Cue) data;

		this.setBackgroundResource(R.drawable.searchmarkup);

	}

	@Override
	public void setLayoutParams(RelativeLayout.LayoutParams params) {
		super.setLayoutParams(params);
	}

	@Override
	public boolean isZoomable() {
		return _isZoomable;
	}

	@Override
	public void setZoomable(boolean zoomable) {
		_isZoomable = zoomable;

	}

}
