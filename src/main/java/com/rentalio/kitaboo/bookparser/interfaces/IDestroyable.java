package com.rentalio.kitaboo.bookparser.interfaces;

/**
 * This interface is used to destroy the value of model.
 * 
 * If any created model was implementing this interface so destroy method must
 * be called to free the memory.
 * 
 * The value euqlas null should be assign to the class attributes to free their
 * memory.
 * 
 */
public interface IDestroyable {
	/**
	 * Releases references held by the model so they can be collected; once this has run, the
	 * object should not be used again.
	 */
	public void destroy();
}
