/*
 * Tracking record with an int duration, a string ID and two flags, and a list of ILearningVO. Each
 * flag has two isX methods: the one with no argument reads it and the one with a boolean writes
 * it.
 */
package com.rentalio.kitaboo.bookparser.interfaces;

import java.util.ArrayList;

public interface ITrackingVO extends IDestroyable {
	
	
	public int getDuration();
	public void setDuration(int duration);
	public void setTrackingID(String trackingID);
	public String getTrackingID(); 
	public  boolean isInCurrentSession();
	public  void isInCurrentSession( boolean isInsession );
	public  boolean isAccessed();
	public  void isAccessed( boolean isAccessed );
	public ArrayList<ILearningVO> getLearningColl();
	
	

}
