/*
 * Draws a small highlight marker over a vertical strip of TextView children and moves it to follow
 * the user's finger or a chosen child. The marker is centered horizontally, and its vertical
 * position `_y` is tracked as shared state. Touch events set `_y` directly, or snap it to the
 * first or last child near the edges. `setPositionIndex`, `setPositionForFirstTime` and
 * `onConfigurationChanged` all place `_y` at a child's vertical center. Each then calls
 * `invalidate` so that `onDraw` repaints the marker at the new spot.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.player.R;

public class AlphabetIndexLayout extends LinearLayout{
	/**
	 * With both coordinates at -100, the 26-pixel marker is drawn entirely off the canvas until
	 * some code sets a real position.
	 */
	private int _x=-100,_y=-100;
	private int _positionIndex = 0;
	/**
	 * This initializer runs before each constructor body, and every constructor then replaces the
	 * bitmap with a 26x26 scaled copy.
	 */
	private Bitmap bmp = BitmapFactory.decodeResource(getResources(),
			R.drawable.alphabet_highlight);
	public AlphabetIndexLayout(Context context) {
		super(context);
		bmp = Bitmap.createScaledBitmap(bmp,26,26,false);
	}
	/**Constructor called when we are inflating this class from XML (whether directly or through apply styles)**/
	public AlphabetIndexLayout(Context context,AttributeSet attr){
		super(context,attr);
		bmp = Bitmap.createScaledBitmap(bmp,26,26,false);
	}
	/**Constructor when the view is inflated from XML file with a style**/
	public AlphabetIndexLayout(Context context,AttributeSet attr,int defaultStyle){
		super(context,attr,defaultStyle);
		bmp = Bitmap.createScaledBitmap(bmp,26,26,false);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		_x = getWidth()/2;
		// The bitmap is centered on (`_x`, `_y`): with a 26-pixel bitmap and a width of 60, it is
		// drawn at left 30-13=17 and top `_y`-13.
		canvas.drawBitmap(bmp,_x-bmp.getWidth()/2, _y-bmp.getHeight()/2, null);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every action except `ACTION_UP` moves the marker, so lifting the finger leaves it where
		// it was. All events are consumed either way.
		if(event.getAction()!=MotionEvent.ACTION_UP){
			// With a height of 500 the marker follows the finger while 10<y<485. A y of exactly 10
			// or 485 matches no branch and leaves `_y` unchanged.
			if (event.getY()>10 && event.getY()<getHeight()-15) {
				_y=(int)event.getY();
			}else if (event.getY()<10) {
				// Near the top edge the marker snaps to the center of the first child, which must
				// be a TextView or the cast fails.
				TextView top= (TextView) getChildAt(0);
				_y=top.getTop()+top.getHeight()/2;
			}else if ((event.getY()>getHeight()-15)) {
				TextView bottom= (TextView) getChildAt(getChildCount()-1);
				_y=bottom.getTop()+bottom.getHeight()/2;
			}
		}
		invalidate();
		return true;
	}
	/**This function will position the indicator to first TextView item for the first time.**/
	protected void setPositionForFirstTime() {
		android.os.Handler handler=new android.os.Handler();
		// Posting defers the read until after the current message, so the child's top and height
		// come from a completed layout.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				TextView firstChild= (TextView) getChildAt(0);
				_y=firstChild.getTop()+firstChild.getHeight()/2;
				invalidate();
			}
		});
		
	}
	protected void setPositionIndex(int positionIndex){
		TextView position= (TextView) getChildAt(positionIndex);
		_y=position.getTop()+position.getHeight()/2;
		// The index is kept so `onConfigurationChanged` can re-center on the same child after the
		// layout changes.
		_positionIndex=positionIndex;
		invalidate();
	}
	private Display getScreenDisplay(){
		return ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The 500 ms delay lets the children be laid out again in the new configuration before
		// their geometry is read.
		postDelayed(new Runnable() { 
			public void run() 
			{ 
				TextView positionedIndex= (TextView) getChildAt(_positionIndex);
				_y=positionedIndex.getTop()+positionedIndex.getHeight()/2;
				invalidate();
			}
			} ,500);
	}
	
	
}
