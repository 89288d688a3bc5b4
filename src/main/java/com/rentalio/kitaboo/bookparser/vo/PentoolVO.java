package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

/**
 * PentoolVO is used for storing pentool details for a particular page . It is inherited from IVo and IDrawableVO object and consist of properties like <ZoomX>,<pathsColl>.
 * 
 */
public class PentoolVO implements IVo, IDrawableVO, IDestroyable
{

	private Utils.TemplateTypes _type;
	private int _x = 0, _y = 0, _width = 0, _height = 0;
	private String _p_Id;
	private ArrayList<PentoolPathVO> _pathColl;
	private String _ZoomX;
	private String _pentoolID;
	private String _pageID ;
	
	
	/**
	 * To get page id
	 * @return the _pageID
	 */
	public String get_pageID()
	{
		return _pageID;
	}

	/**
	 * To set page id
	 * @param _pageID the _pageID to set
	 */
	public void set_pageID(String _pageID)
	{
		this._pageID = _pageID;
	}

	/**
	 * Default Constructor
	 */
	public PentoolVO()
	{
		// New instances are typed PENTOOL, start with an empty path list, and have a zoom of "1".
		// The zoom is held as a string, not a number.
		super();
		_type = Utils.TemplateTypes.PENTOOL;
		_pathColl = new ArrayList<PentoolPathVO>();
		_ZoomX = "1";
	}
	
	/**
	 * To get Zoom X value
	 * @return the _ZoomX
	 */
	public String get_ZoomX()
	{
		return _ZoomX;
	}

	/**
	 * To set Zoom x value
	 * @param _ZoomX the _ZoomX to set
	 */
	public void set_ZoomX(String _ZoomX)
	{
		this._ZoomX = _ZoomX;
	}
	
	/**
	 * To get pentool id 
	 * @return the _pentoolID
	 */
	public String get_pentoolID()
	{
		return _pentoolID;
	}

	/**
	 * To set pentool id 
	 * @param _pentoolID the _pentoolID to set
	 */
	public void set_pentoolID(String _pentoolID)
	{
		this._pentoolID = _pentoolID;
	}

	/**
	 * To get pentool path
	 *@return the _pathColl
	 */
	public ArrayList<PentoolPathVO> getPentoolPathVO()
	{
		// This returns the live list with no lazy creation, so it is null after destroy() or after
		// a null has been set.
		return _pathColl;
	}

	/**
	 * To set pentool path 
	 * @param _path the _path to set
	 */
	public void setPentoolPathVO(ArrayList<PentoolPathVO> _path)
	{
		this._pathColl = _path;
	}

	@Override
	public Utils.TemplateTypes getType()
	{
		
		return this._type;
	}

	public void setType(Utils.TemplateTypes type)
	{
		this._type=type;
		
	}

	/**
	 * Color is not stored here. getColor always returns 0 and setColor discards its argument,
	 * while each PentoolPathVO keeps its own color.
	 */
	@Override
	public int getColor()
	{
		
		return 0;
	}

	@Override
	public void setColor(int color)
	{
		
	}

	@Override
	public int getHeight()
	{
		return _height;
	}

	@Override
	public int getWidth()
	{
		return _width;
	}

	@Override
	public int getX()
	{
		return _x;
	}

	@Override
	public int getY()
	{
		return _y;
	}

	@Override
	public void setHeight(int _height)
	{
		this._height = _height;
	}

	@Override
	public void setWidth(int _width)
	{
		this._width = _width;
	}

	@Override
	public void setX(int _x)
	{
		this._x = _x;
	}

	@Override
	public void setY(int _y)
	{
		this._y = _y;
	}

	/**
	 * To get p_id
	 * @return the _p_Id
	 */
	public String get_p_Id()
	{
		return _p_Id;
	}

	/**
	 * To set p_id
	 * @param _p_Id the _p_Id to set
	 */
	public void set_p_Id(String _p_Id)
	{
		this._p_Id = _p_Id;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// Each path is destroyed before its slot is nulled, so the list must not hold null
		// entries.
		if(_pathColl != null)
		{
			for (int i = 0; i < _pathColl.size(); i++)
			{
				_pathColl.get(i).destroy();
				_pathColl.set(i, null);
			}
			_pathColl.clear();
			_pathColl = null;
		}

		// After destroy() getType returns null and the geometry reads as 0. _pageID is left as it
		// was.
		_type = null;
		_height = 0;
		_width = 0;
		_y = 0;
		_x = 0;
		_p_Id = null;
		_ZoomX = null;
		_pentoolID = null;
	}

}
