/*
 * Holds one bookmark: an id, its data string and a template type that starts as BOOKMARK but can
 * be replaced; destroy nulls all three.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

/**
 * Value Object For BookMark
 */
public class BookMarkVO implements  IVo, IDestroyable
{

	private Utils.TemplateTypes		_type= Utils.TemplateTypes.BOOKMARK;
	private String _bookMarkID;
	private String bookMarkData="";
	public BookMarkVO()
	{
	}

	public void setBookMarkData(String bookMarkData)
	{
		this.bookMarkData = bookMarkData;
	}
	
	
	public String getBookMarkData()
	{
		return bookMarkData;
	}

	/**
	 * Returns the type just stored, so a caller can assign and read it in one call.
	 */
	public Utils.TemplateTypes setType(Utils.TemplateTypes type)
	{
		return this._type = type;
	}

	@Override
	public Utils.TemplateTypes getType()
	{
		return _type;
	}

	public void set_bookMarkID(String _bookMarkID)
	{
		this._bookMarkID = _bookMarkID;
	}

	public String get_bookMarkID()
	{
		return _bookMarkID;
	}

	@Override
	public void destroy()
	{
		// After this, getType returns null, not BOOKMARK.
		_bookMarkID		= null;
		_type			= null;
		bookMarkData	= null;
	}
}
