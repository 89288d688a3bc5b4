package com.rentalio.kitaboo.bookplayer.interfaces;

import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomButton;

/**
 * This represents the custom view that are used to submit the user provided information. 
 * It inherits IAssetView.
 *
 * @see IAssetView
 */
public interface IinjectiveComponents extends IAssetView {
	/**
	 * This function is call to get the result from check button.
	 * 
	 * @param value
	 * @param btnCheckAnswer
	 */
	public void check(int value, CustomButton btnCheckAnswer);

	/**
	 * This function is called to check the result from get result button.
	 * 
	 * @param value
	 * @param btnShowResult
	 */
	public void getResult(int value, CustomButton btnShowResult);

}
