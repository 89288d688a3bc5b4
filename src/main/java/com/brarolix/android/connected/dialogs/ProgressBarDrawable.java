/*
 * Custom view that animates a bitmap sliding right one pixel per frame. Each onDraw draws the
 * bitmap at xPos, increments it and calls invalidate, so drawing repeats for as long as the view
 * is drawn.
 */
package com.brarolix.android.connected.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brarolix.android.connected.R;

public class ProgressBarDrawable extends View {

	private Context mContext;
	private Bitmap mProgressBar;
	/**
	 * Horizontal offset in pixels; starting at -200, the first pass draws -200 to -10 (191
	 * frames), then each reset gives -190 to -10 (181 frames).
	 */
	private int xPos=-200;
	private Paint mDefaultPaint;
	
	public ProgressBarDrawable(Context context) {
		super(context);
		mContext = context;
		mProgressBar =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.busy_indicator_bar);
		mDefaultPaint = new Paint();
	}
	
	public ProgressBarDrawable(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mProgressBar =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.busy_indicator_bar);
		mDefaultPaint = new Paint();
	}
	
	public ProgressBarDrawable(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		mProgressBar =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.busy_indicator_bar);
		mDefaultPaint = new Paint();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// draw an image
		if (xPos > -10){
			xPos = -190;
		}
		canvas.drawBitmap(mProgressBar, xPos, 0, mDefaultPaint);
		// kick off again
		xPos++;
		// Schedules the next draw, so the animation runs without a timer.
		invalidate();
	}

}
