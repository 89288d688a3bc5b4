package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

import org.w3c.dom.Element;

/**
 * ResourceUrlVO is used for storing resource link details
 * 
 */
public class ResourceUrlVO implements IDestroyable
{

	private String _title;
	private String _url;
	private String _typeId;
	private String _resourceID;
	
	
	/**
	 * Default Constructor
	 */
	public ResourceUrlVO()
	{
		// All four fields start as empty strings, so the getters return non-null values until
		// destroy().
		super();
		_title = "";
		_url = "";
		_typeId = "" ;
		_resourceID = "";
	}
	
	/**
	 * Parsed Constructor
	 */
	public ResourceUrlVO(Element urlNode )
	{
		super();
		_title = "";
		_url = "";
		_typeId = "";
		// The resource id is never read from the node and stays "".
		_resourceID = "";
     // If the link element has no first child, the title stays "". Only that
     // first child's value becomes the title. If it is an element rather than text, its value is
     // null and the title stays "".
     if(urlNode.getFirstChild() != null && urlNode.getFirstChild().getNodeValue()!= null)
     {
		this._title = urlNode.getFirstChild().getNodeValue();
     }
	 // getAttribute returns "" for a missing attribute, so url and typeId are never null after
	 // parsing.
	 this._url = urlNode.getAttribute("url");
     this._typeId = urlNode.getAttribute("typeId");
	}

	
	/**
	 * To get title details
	 * @return the _title
	 */
	public String get_title()
	{
		return _title;
	}

	/**
	 * To set title details
	 * @param _title the _title to set
	 */
	public void set_title(String _title)
	{
		this._title = _title;
	}

	/**
	 * To get URL details
	 * @return the _url
	 */
	public String get_url()
	{
		return _url;
	}

	/**
	 * To set URL details
	 * @param _url the _url to set
	 */
	public void set_url(String _url)
	{
		this._url = _url;
	}

	/**
	 * To get Type id
	 * @return the _typeId
	 */
	public String get_typeId()
	{
		return _typeId;
	}

	/**
	 * To set type id
	 * @param _typeId the _typeId to set
	 */
	public void set_typeId(String _typeId)
	{
		this._typeId = _typeId;
	}

	/**
	 * To get Resource id 
	 * @return the _resourceID
	 */
	public String get_resourceID()
	{
		return _resourceID;
	}

	/**
	 * To set resourceid 
	 * @param _resourceID the _resourceID to set
	 */
	public void set_resourceID(String _resourceID)
	{
		this._resourceID = _resourceID;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		_resourceID = null;
		_typeId = null;
		_url = null;
		_title = null;
	}

}
