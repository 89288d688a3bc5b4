package com.rentalio.kitaboo.bookplayer.linkViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * This class represents the View for Multiple Resources List Link. 
 * And add the all resources in its list format Linearly.
 */
public class MultipleResourceView extends LinearLayout implements IDestroyable
{
	/**
	 * Constructor to initiate the MultipleResourceView.
	 * 
	 * @param context The current context form which the view is called.
	 */
	public MultipleResourceView(Context context) 
	{
		super(context);
		
		init(context);
	}

	public MultipleResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public MultipleResourceView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		init(context);
	}

	/**
	 * Shared by all three constructors. Resources are stacked vertically with a padding of 5 px on
	 * every side.
	 */
	private void init(Context context) 
	{
		setOrientation(VERTICAL);
		
		// setting padding
		int padding = 5;
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * Holds no resources, so there is nothing to release.
	 */
	@Override
	public void destroy() 
	{

	}
}
