/*
 * Holds the catalogue and reading-state details of one book as plain fields behind getters and
 * setters, and implements ICrossBookAppDAO. The shared-interface accessors cover the last visited
 * page and the user role. Nothing is validated or derived: each setter stores its argument as
 * given, and the values can be set in any order.
 */
package com.rentalio.kitaboo.reader.main;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.ICrossBookAppDAO;

public class CEdBook implements ICrossBookAppDAO
{
    private String	mBookTitle;
    private String	mBookContentArea;
    private String	mBookEditionType;
    private String	mBookLibraryId;
    private String	mBookLibraryUrl;
    private String	mBookThumbnailUrl;
    private String	mBookUrl;
    /**
     * An int, so it reads 0 until setBookSequence is called.
     */
    private int		mBookSequence;
    /**
     * Written only by setLastPageVisited and read back by getLastPageVisitied; a new object
     * reports page 0.
     */
    private int		lastVisitedPage;
    private USER_ROLE	_userRole;

    /**
     * Exposed through getProductID and setProductID, whose capitalisation differs from the other
     * accessors.
     */
    private String	mProductId;
    /**
     * Like the other string fields, this stays null until its setter is called.
     */
    private String	mDestinationRootPath;

	public String getBookTitle() {
		return mBookTitle;
	}

	public void setBookTitle(String mBookTitle) {
		this.mBookTitle = mBookTitle;
	}

	public String getBookContentArea() {
		return mBookContentArea;
	}

	public void setBookContentArea(String mBookContentArea) {
		this.mBookContentArea = mBookContentArea;
	}

	public String getBookEditionType() {
		return mBookEditionType;
	}

	public void setBookEditionType(String mBookEditionType) {
		this.mBookEditionType = mBookEditionType;
	}

	public String getBookLibraryId() {
		return mBookLibraryId;
	}

	public void setBookLibraryId(String mBookLibraryId) {
		this.mBookLibraryId = mBookLibraryId;
	}

	public String getBookLibraryUrl() {
		return mBookLibraryUrl;
	}

	public void setBookLibraryUrl(String mBookLibraryUrl) {
		this.mBookLibraryUrl = mBookLibraryUrl;
	}

	public int getBookSequence() {
		return mBookSequence;
	}

	public void setBookSequence(int mBookSequence) {
		this.mBookSequence = mBookSequence;
	}

	public String getBookThumbnailUrl() {
		return mBookThumbnailUrl;
	}

	public void setBookThumbnailUrl(String mBookThumbnailUrl) {
		this.mBookThumbnailUrl = mBookThumbnailUrl;
	}

	public String getBookUrl() {
		return mBookUrl;
	}

	public void setBookUrl(String mBookUrl) {
		this.mBookUrl = mBookUrl;
	}

	public String getDestinationRootPath() {
		return mDestinationRootPath;
	}

	public String getProductID() {
		return mProductId;
	}

	public void setDestinationRootPath(String destinationRootPath) {
		mDestinationRootPath = destinationRootPath;
	}

	public void setProductID(String productId) {
		mProductId = productId;
	}

	@Override
	public int getLastPageVisitied() {
		return lastVisitedPage;
	}

	@Override
	public void setLastPageVisited(int currentPage) {
		lastVisitedPage = currentPage;
	}

	@Override
	public USER_ROLE getUserRole() {
		return _userRole;
	}
}
