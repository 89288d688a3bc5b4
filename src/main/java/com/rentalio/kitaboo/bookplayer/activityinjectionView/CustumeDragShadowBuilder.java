/*
 * Builds a drag shadow from an image file. The constructor decodes the bitmap from the path,
 * onProvideShadowMetrics sizes the shadow to that bitmap and puts the touch point at its centre,
 * and onDrawShadow draws it at the origin. Example: a 120×80 image gives a touch point of (60,
 * 40).
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class CustumeDragShadowBuilder extends View.DragShadowBuilder {
Context mContext;
Bitmap bitmap ;
	
	public CustumeDragShadowBuilder(Context context,String path) {
		mContext = context;
		bitmap = BitmapFactory.decodeFile(path);
	}
	
	@Override
	public void onDrawShadow(Canvas canvas) {
		Paint p = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, p);
	}
	
	@Override
	public void onProvideShadowMetrics(Point size, Point touch) {
		 size.x = bitmap.getWidth();
		 size.y = bitmap.getHeight();
		 touch.x = size.x/2;
		 touch.y = size.y/2;
	}
	

}
