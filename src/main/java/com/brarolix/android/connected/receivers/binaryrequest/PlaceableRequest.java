package com.brarolix.android.connected.receivers.binaryrequest;

/**
 * Interface class which indicates a RequestTask could be fulfilled
 * Will need a place() method to be implemented
 *
 */
public interface PlaceableRequest 
{
	/**
	 * Place the Task(thread)
	 */
	void place();
}
