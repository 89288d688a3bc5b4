/*
 * A VideoView that keeps a list of tap listeners and notifies them when touched. onTouchEvent
 * calls the gesture listener's onSingleTapUp directly on each press-down instead of routing events
 * through a GestureDetector, then passes the event on to VideoView.
 */
package com.rentalio.kitaboo.bookplayer.bookshelf.fullscreenvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;

public class VideoPlayer extends VideoView
{
	/**
	 * Set up by init in every constructor, so listeners can be added right after construction.
	 */
	private ArrayList<VplayerListeners> listeners;

	
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener()
	{
		
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// Iterates the live list, so a listener must not add or remove listeners from inside
			// its callback.
			for(VplayerListeners listener: listeners)
			{
				listener.singleTapListener(e);
			}
			return true;
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent start)
		{
			return true;
		}
	};

	public VideoPlayer(Context context) 
	{
		super(context);
		init();
	}

	public VideoPlayer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}

	private void init() 
	{
		this.listeners = new ArrayList<VplayerListeners>();
	}

	public VideoPlayer(Context context, AttributeSet attrs, int defStyle) 
	{

		super(context, attrs, defStyle);
		init();
	}
	
	public void getToast(Context context, String text)
	{
		Toast.makeText(context, text,Toast.LENGTH_SHORT).show();
	}
	
	public void addTapListener(VplayerListeners listener) 
	{
		this.listeners.add(listener);
	}
	public void removeTapListener(VplayerListeners listener)
	{
		this.listeners.remove(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only ACTION_DOWN notifies listeners, so they hear of a touch when it starts, not on
		// release.
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				gestureListener.onSingleTapUp(event);
				break;
				
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void invalidate()
	{
		super.invalidate();
	}
	
}
