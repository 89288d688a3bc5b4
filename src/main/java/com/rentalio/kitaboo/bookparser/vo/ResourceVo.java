package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * ResourceVo is used for storing resource details
 * 
 */
public class ResourceVo implements IDestroyable
{

	/**
	 * There is no constructor. All six fields are null until a setter assigns them, so callers
	 * must handle null from every getter.
	 */
	private String _resourceID;
	private String _type;
	private String _resourceTitle;
	private String _url;
	private String _resourceName;
	private String _parentid;

	/**
	 * To get resource id details
	 * @return the _resourceID
	 */
	public String get_resourceID()
	{
		return _resourceID;
	}

	/**
	 * To set resource id
	 * @param _resourceID the _resourceID to set
	 */
	public void set_resourceID(String _resourceID)
	{
		this._resourceID = _resourceID;
	}

	/**
	 * To get resource type detials
	 * @return the _type
	 */
	public String get_type()
	{
		return _type;
	}

	/**
	 * To set resource type
	 * @param _type the _type to set
	 */
	public void set_type(String _type)
	{
		this._type = _type;
	}

	/**
	 * To get resource title
	 * @return the _resourceTitle
	 */
	public String get_resourceTitle()
	{
		return _resourceTitle;
	}

	/**
	 * To set resource title
	 * @param _resourceTitle the _resourceTitle to set
	 */
	public void set_resourceTitle(String _resourceTitle)
	{
		this._resourceTitle = _resourceTitle;
	}

	/**
	 * To get resource URL
	 *@return the _url
	 */
	public String get_url()
	{
		return _url;
	}

	/**
	 * To set resource URL
	 * @param _url the _url to set
	 */
	public void set_url(String _url)
	{
		this._url = _url;
	}

	/**
	 * To get resource name
	 * @return the _resourceName
	 */
	public String get_resourceName()
	{
		return _resourceName;
	}

	/**
	 * To set resource name
	 * @param _resourceName the _resourceName to set
	 */
	public void set_resourceName(String _resourceName)
	{
		this._resourceName = _resourceName;
	}

	/**
	 * To get parent id
	 * @return the _parentid
	 */
	public String get_parentid()
	{
		return _parentid;
	}

	/**
	 * To set parent id
	 * @param _parentid the _parentid to set
	 */
	public void set_parentid(String _parentid)
	{
		this._parentid = _parentid;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// destroy() clears all six fields back to null, the same state as a newly created
		// instance. The object can be reused through the setters.
		_parentid = null;
		_resourceName = null;
		_url = null;
		_resourceTitle = null;
		_type = null;
		_resourceID = null;
	}

}
