package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ResourceParentVO is used for storing resource parent details
 * 
 */
public class ResourceParentVO implements IDestroyable
{
	private ArrayList<ResourceChildVO> _mResourceChildArray;

	/**
	 * Default Constructor
	 */
	public ResourceParentVO()
	{
		super();
		_mResourceChildArray= new ArrayList<ResourceChildVO>();
	}
	
	/**
	 * Parsed Constructor
	 */
	public ResourceParentVO(Element resourceIDNode)
	{
		super();
		_mResourceChildArray= new ArrayList<ResourceChildVO>();

		// A null node gives a parent with an empty child list instead of an error.
		if(resourceIDNode!=null)
		{
			//loop for all the resource children
			NodeList resourceList = resourceIDNode.getChildNodes();
			if(resourceList!=null)
			{
				// getChildNodes returns direct children only, including text and whitespace nodes.
				// The name check below filters those out.
				for (int resourceIndex = 0; resourceIndex < resourceList.getLength(); resourceIndex++)
				{
					Node resourceNode = resourceList.item(resourceIndex);
					// The match is exact and case-sensitive, and any namespace prefix is part of
					// the name.
					if(resourceNode.getNodeName().equals("resource"))
					{
						// A node named "resource" is assumed to be an element.
						ResourceChildVO resourceChild = new ResourceChildVO((Element) resourceNode);
						_mResourceChildArray.add(resourceChild);
					}
				}
			}
		}
	}
	
	/**
	 * To get resource child details
	 * @return the _mResourceChildArray
	 */
	public ArrayList<ResourceChildVO> get_mResourceChildArray()
	{
		return _mResourceChildArray;
	}

	/**
	 * To set resource child details
	 * @param _mResourceChildArray the _mResourceChildArray to set
	 */
	public void set_mResourceChildArray(ArrayList<ResourceChildVO> _mResourceChildArray)
	{
		this._mResourceChildArray = _mResourceChildArray;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// Each child is destroyed before its slot is nulled, so the list must not hold null
		// entries.
		if(_mResourceChildArray!=null)
		{
			for(int index=0; index< _mResourceChildArray.size(); index++)
			{
				_mResourceChildArray.get(index).destroy();
				_mResourceChildArray.set(index, null);
			}
			_mResourceChildArray.clear();
			_mResourceChildArray =null;
		}
	}

	
	
}
