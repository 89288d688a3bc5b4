package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ResourceChildVO is used for storing resource child details.
 * 
 */
public class ResourceChildVO implements IDestroyable
{

	private ArrayList<ResourceUrlVO> _mResourceUrlArray;
	private ArrayList<String> _mtitleArray;
	/**
	 * The id and title start as empty strings and become null only through destroy() or a setter.
	 */
	private String _resourceChildID= "";
	private String resourcetitle="";
		
	/**
	 * To get resource title
	 * @return the resourcetitle
	 */
	public String getResourcetitle()
	{
		return resourcetitle;
	}

	/**
	 * To set resource title 
	 * @param resourcetitle the resourcetitle to set
	 */
	public void setResourcetitle(String resourcetitle)
	{
		this.resourcetitle = resourcetitle;
	}

	/**
	 * Default Constructor
	 */
	public ResourceChildVO()
	{
		super();
		_mResourceUrlArray= new ArrayList<ResourceUrlVO>();
		_mtitleArray= new ArrayList<String>();
	}
	
	/**
	 * Parsed Constructor
	 */
	public ResourceChildVO(Element parentResourceNode )
	{
		super();
		_mResourceUrlArray= new ArrayList<ResourceUrlVO>();
		_mtitleArray= new ArrayList<String>();
		
		// The title is the text of the "title" child of the resource node.
		resourcetitle = Utils.getTextValue(parentResourceNode, "title");

		// A node with no "urls" descendant yields no links. Only the first "urls"
		// element is read.
		NodeList urlsList  = parentResourceNode.getElementsByTagName("urls");
		if (urlsList != null && urlsList.getLength() > 0)
		{
			Element urls = (Element) urlsList.item(0);
			// Links are matched at any depth below that first "urls" element, in document order.
			NodeList linkList  = urls.getElementsByTagName("link");
			if (linkList != null)
			{
				for (int linkIndex = 0; linkIndex < linkList.getLength(); linkIndex++)
				{
					Element link = (Element)linkList.item(linkIndex);
					ResourceUrlVO resourceUrlVO = new ResourceUrlVO(link);
					_mResourceUrlArray.add(resourceUrlVO);
				}
			}
		}

	}
	
	/**
	 * To get resource URL
	 * @return the _mResourceUrlArray
	 */
	public ArrayList<ResourceUrlVO> get_mResourceUrlArray()
	{
		return _mResourceUrlArray;
	}

	/**
	 * To set resource URL
	 * @param _mResourceUrlArray the _mResourceUrlArray to set
	 */
	public void set_mResourceUrlArray( ArrayList<ResourceUrlVO> _mResourceUrlArray )
	{
		this._mResourceUrlArray = _mResourceUrlArray;
	}

	/**
	 * To set resource child id
	 * @param _resourceChildID the _resourceChildID to set
	 */
	public void set_resourceChildID(String _resourceChildID)
	{
		this._resourceChildID = _resourceChildID;
	}

	/**
	 * To get resource child id
	 * @return the _resourceChildID
	 */
	public String get_resourceChildID()
	{
		return _resourceChildID;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// Each URL entry is destroyed before its slot is nulled, so the list must not hold null
		// entries.
		int i;
		if(_mResourceUrlArray != null)
		{
			for(i=0; i<_mResourceUrlArray.size(); i++)
			{
				_mResourceUrlArray.get(i).destroy();
				_mResourceUrlArray.set(i, null);
			}
			_mResourceUrlArray.clear();
			_mResourceUrlArray=null;
		}
		if(_mtitleArray != null)
		{
			for(i=0; i<_mtitleArray.size(); i++)
			{
				_mtitleArray.set(i, null);
			}
			_mtitleArray.clear();
			_mtitleArray=null;
		}
		this.resourcetitle = null;
		this._resourceChildID = null;
		}

}
