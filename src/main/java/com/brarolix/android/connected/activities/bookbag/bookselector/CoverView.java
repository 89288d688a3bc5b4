/*
 * An ImageView that, after each measure pass, scales the drawable's intrinsic size against its own
 * measured size and reports the result to an optional CoverViewObserver. The observer is attached
 * through a setter, and when none is set the measure completes with no callback. The image matrix
 * scale values are read here but only the measured-size ratio feeds the reported numbers.
 */
package com.brarolix.android.connected.activities.bookbag.bookselector;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CoverView extends ImageView {
	private static final int MATRIX_SIZE = 9;
	private CoverViewObserver observer;
	
	public CoverView(Context context) {
		super(context);
	}
	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setCoverViewObserver (CoverViewObserver observer) {
		this.observer = observer;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		float[] f = new float[MATRIX_SIZE];
		getImageMatrix().getValues(f);

		// Extract the zoom values
	    final float scaleX = f[Matrix.MSCALE_X];
	    final float scaleY = f[Matrix.MSCALE_Y];

	    // Get the drawable
	    final Drawable d = getDrawable();
	    final int origW = d.getIntrinsicWidth();
	    final int origH = d.getIntrinsicHeight();

	    // Calculate the actual dimensions
	    final int actW = Math.round(origW * scaleX);
	    final int actH = Math.round(origH * scaleY);
	    
	    // Each side is scaled by the measured size over 240. For example, origH 120 with a
	    // measured height of 400 gives rH 200.
	    final int rW = (int) (origW / 240f * getMeasuredWidth());
	    final int rH = (int) (origH / 240f * getMeasuredHeight());
	    
	    // This is the bottom edge of a box of height rH centred vertically. Continuing the
	    // example, (400 - 200) / 2 = 100, plus 200 gives rT 300.
	    int rT = (getMeasuredHeight() - rH)/2;
	    rT += rH;
	    
	    if (observer != null) {
	    	observer.onViewDidMeasure(rH, rW, rT);
	    }
	}
}
