/*
 * Animates a view's layout width and height from start values to target values over 200 ms with
 * deceleration. Each frame writes interpolated sizes into the view's existing layout params and
 * requests a layout pass.
 */
package com.rentalio.kitaboo.bookplayer.bookshelf.fullscreenvideo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation
{
	private float mToWidth;
	private float mToHeight;
	
	private float mFromWidth;
	private float mFromHeight;
	
	private View mView;

	public ResizeAnimation(View view , float fromWidth,float fromHeight,float toWidth, float toHeight) 
	{
		this.mToHeight= toHeight;
		this.mToWidth= toWidth;
		mFromHeight= fromHeight;
		mFromWidth = fromWidth;
		this.mView= view;
		setDuration(200);
		setInterpolator(new DecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) 
	{
		// Linear blend: going from 100 to 300 at interpolatedTime 0.5 gives 200, and the int casts
		// below drop any fraction.
		float height =
		        (  mToHeight- mFromHeight) * interpolatedTime + mFromHeight;
		    float width = (   mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
		    ViewGroup.LayoutParams p = mView.getLayoutParams();
		    p.height = (int) height;
		    p.width = (int) width;
		    mView.requestLayout();
	}
}
