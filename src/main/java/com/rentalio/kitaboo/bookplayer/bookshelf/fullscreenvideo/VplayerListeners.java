/*
 * Touch callbacks for VideoPlayer listeners; VideoPlayer calls only singleTapListener.
 */
package com.rentalio.kitaboo.bookplayer.bookshelf.fullscreenvideo;

import android.view.MotionEvent;

public interface VplayerListeners
{
	public void singleTapListener(MotionEvent arg0);
	public void DoubleTapListener(MotionEvent arg0);
}
