/*
 * ImageView that serves as a TOCImageLoader listener: a finished load becomes its displayed image,
 * while the start and cancel callbacks do nothing.
 */
package com.rentalio.kitaboo.bookplayer.toc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TOCImageView extends ImageView implements TOCImageLoader.OnTOCImageLoaded
{

	public TOCImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TOCImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TOCImageView(Context context)
	{
		super(context);
		
	}

	@Override
	public void onImageLoadStarted()
	{

	}

	@Override
	public void onImageLoadComplete(Bitmap image)
	{
		this.setImageBitmap(image);
	}

	@Override
	public void onImageLoadCanceled()
	{

	}

}
