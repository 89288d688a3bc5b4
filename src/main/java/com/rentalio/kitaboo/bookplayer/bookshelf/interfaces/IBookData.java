/*
 * Parcelable record for one book: identifiers, descriptive text, a thumbnail path or URL, and
 * mutable state such as type, product ID, last page, user role and download state.
 * OnlineImageLoader reads its thumbnail, product ID and state to choose a cover source.
 */
package com.rentalio.kitaboo.bookplayer.bookshelf.interfaces;

import android.os.Parcelable;

import com.rentalio.kitaboo.bookplayer.download.DownloadManager;

public interface IBookData extends Parcelable
{
	public int getIsInVisible();
	public String get_isbn();

	public String get_description();

	public String get_authorname();

	public String get_publishername();

	public String get_name();

	public String get_securityKey();

	public String get_thumbnuilicon();

	public String getBookType();

	public void setBookType(String bookType);

	public String getProductID();
	
	public void setProductID(String productId);
	
	public int getLastVisitedPage();
	
	public void setLastVisitedPage(int lastVisitedPage);
	
	public int getUserRole();
	
	public void setUserRole(int userRole);
	public String getTitle();
	public String getCourseId();
	public DownloadManager.DownloadState getState();

	public void setState(DownloadManager.DownloadState state);
}
