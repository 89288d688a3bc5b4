/*
 * Contract for shared per-book app data: a destination root path, a product ID, the last visited
 * page and a teacher or student role.
 */
package com.rentalio.kitaboo.bookplayer.bookshelf.interfaces;

public interface ICrossBookAppDAO
{
	enum USER_ROLE {TEACHER, STUDENT};

	public String getDestinationRootPath();
	
	public void setDestinationRootPath(String destinationRootPath);
	
	public String getProductID();
	
	public void setProductID(String productID);
	
	public int getLastPageVisitied();
	
	public void setLastPageVisited(int pageNo);
	
	public USER_ROLE getUserRole();
}
