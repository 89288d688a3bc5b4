package com.rentalio.kitaboo.bookplayer.interfaces;

import android.view.ViewGroup;

import java.util.Observer;

/**
 * IManager interface should be implemented by all the classes which requires
 * updation from Front Controller.<br>
 * This interface extends Observer as it should listen to notifications from
 * Front Controller and update itself when notified.
 */
public interface IManager extends Observer {

	/**
	 * This method is used to initialize bare minimum variables at the startup
	 * of the framework.
	 * 
	 * @param rl
	 *            Root view of the book
	 */
	public void buildView(ViewGroup rl);
}
