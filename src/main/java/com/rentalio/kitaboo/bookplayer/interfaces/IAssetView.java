package com.rentalio.kitaboo.bookplayer.interfaces;

import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IVo;

/**
 * This is a non generic interface which would be implemented by the custom classes used to
 * view the Assets(pages) of a book (e.g DrawView,BitmapImageView etc). 
 */
public interface IAssetView {

	/**
	 * Returns the data associated with the asset.
	 * 
	 * @return IVo
	 */
	public IVo getData();

	/**
	 * Sets the data to the asset.
	 * 
	 * @param vo
	 *            - IVo
	 */
	public void setData(IVo vo);

	/**
	 * Returns the height of the asset.
	 * 
	 * @return int
	 */
	public int getHeight();

	/**
	 * Returns the width of the asset.
	 * 
	 * @return int
	 */
	public int getWidth();

	/**
	 * Set parameters to the view according to its operations like zooming flipping
	 * moving left or right etc.
	 * 
	 * @param params
	 *            RelativeLayout.LayoutParams
	 */
	public void setLayoutParams(RelativeLayout.LayoutParams params);

	/**
	 * Set manager of type IAssetView Visible or InVisible.
	 * 
	 * @param visibility
	 *            int
	 */
	public void setVisibility(int visibility);

	/**
	 * Tells whether the asset may take zoom gestures.
	 */
	public boolean isZoomable();
	
	/**
	 * Enables or disables zooming for this asset.
	 */
	public void setZoomable(boolean bzoomable);

}
