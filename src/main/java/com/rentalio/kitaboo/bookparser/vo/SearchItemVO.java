package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * SearchItemVO is used for storing Search item details
 * 
 */
public class SearchItemVO implements IDestroyable
{
	private String _pageNumber;
	private String _pageTextData;
	private String _displayNumber;
	private String _searchID ;
	private boolean _isEncrypted ;
	private String _chapterName;
	
	/**
	 * Default Constructor
	 */
	public SearchItemVO()
	{
		// Only the page text gets a default "". The other strings start as null and _isEncrypted
		// starts as false.
		super();
		_pageTextData = "";
	}

	
	/**
	 * To set whether the item is encrypted
	 * @param isEncrypted the isEncrypted to set
	 */
	public void set_isEncrypted( boolean isEncrypted )
	{
		this._isEncrypted = isEncrypted;
	}


	/**
	 * To check _isEncrypted val
	 * @return the _isEncrypted
	 */
	public boolean _isEncrypted()
	{
		// The getter keeps the field's name rather than a get or is prefix, so callers must use
		// _isEncrypted().
		return _isEncrypted;
	}

	/**
	 * @return the _searchID
	 */
	public String get_searchID()
	{
		return _searchID;
	}


	/**
	 * @param _searchID the _searchID to set
	 */
	public void set_searchID( String _searchID )
	{
		this._searchID = _searchID;
	}


	/**
	 * To set page number
	 * @param _pageNumber the _pageNumber to set
	 */
	public void set_pageNumber( String _pageNumber )
	{
		this._pageNumber = _pageNumber;
	}

	/**
	 * To get page number
	 * @return the _pageNumber
	 */
	public String get_pageNumber()
	{
		return _pageNumber;
	}

	/**
	 * To set page data
	 * @param _pageTextDataData the _pageTextDataData to set
	 */
	public void set_pageTextData( String _pageTextDataData )
	{
		this._pageTextData = _pageTextDataData;
	}

	/**
	 * To get page data
	 * @return the _pageTextDataData
	 */
	public String get_pageTextData()
	{
		return _pageTextData;
	}

	/**
	 * To get display number
	 * @return the _displayNumber
	 */
	public String get_displayNumber()
	{
		return _displayNumber;
	}

	/**
	 * To set Display number
	 * @param _displayNumber the _displayNumber to set
	 */
	public void set_displayNumber( String _displayNumber )
	{
		this._displayNumber = _displayNumber;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// Only the page text and page number are cleared. The display number, search id, chapter
		// name and encryption flag keep their values after destroy().
		this._pageTextData = null;
		this._pageNumber = null;
	}

	/**
	 * To get chapter name
	 * @return the _chapterName
	 */
	public String get_chapterName()
	{
		return _chapterName;
	}


	/**
	 * To set chapter name
	 * @param _chapterName the _chapterName to set
	 */
	public void set_chapterName(String _chapterName)
	{
		this._chapterName = _chapterName;
	}

}
