package com.rentalio.kitaboo.bookparser.vo;

import android.graphics.Path;
import android.graphics.Point;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One pen stroke. The point list drives _path, which is rebuilt whenever a point is added.
 */
public class PentoolPathVO implements Serializable, IDestroyable, Cloneable
{
	/**
	 * Fixed so that serialized strokes stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 4716481485246690297L;
	private Path _path;
	private ArrayList<Point> pointarray = new ArrayList<Point>();
	private Path tempPath = null;
	private int color;
	private int thickness = 0;
	private String _pageId;
	private String userType;

	/**
	 * @return the thickness
	 */
	public int getThickness()
	{
		return thickness;
	}

	private String linkColor = null;
	
	/**
	 * @param thickness the thickness to set
	 */
	public void setThickness(int thickness)
	{
		this.thickness = thickness;
	}

	/**
	 * @return the linkColor
	 */
	public String getLinkColor() {
		return linkColor;
	}

	/**
	 * @param linkColor the linkColor to set
	 */
	public void setLinkColor(String linkColor) 
	{
		this.linkColor = linkColor;
	}

	/**
	 * @return the color
	 */
	public int getColor()
	{
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(int color)
	{
		this.color = color;
	}

	/**
	 * Adds a point and rebuilds the path from all points
	 * @param point the point to add
	 */
	public void addPointsToPointArray(Point point) 
	{
		// The whole path is rebuilt from every point on each add, so the cost grows with the
		// stroke length. After destroy() the point list is null and this call throws
		// NullPointerException.
		pointarray.add(point);
		_path=Utils.arrayToPath(pointarray);
	}

	/**
	 * Replacing the list does not rebuild _path. The old shape stays until the next add or a
	 * setPath call.
	 */
	public void setPointarray(ArrayList<Point> pointarray) 
	{
		this.pointarray = pointarray;
	}

	public ArrayList<Point> getPointarray() 
	{
		return pointarray;
	}

	/**
	 * @param tempPath the tempPath to set
	 */
	public void setTempPath(Path tempPath)
	{
		this.tempPath = tempPath;
	}

	/**
	 * @return the tempPath
	 */
	public Path getTempPath()
	{
		return tempPath;
	}

	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		// Only the points, temporary path, thickness and color are reset. The built _path, link
		// color, page id and user type are kept.
		if(pointarray != null)
		{
			for (int i = 0; i < pointarray.size(); i++)
			{
				pointarray.set(i,null);
			}
			pointarray.clear();
			pointarray = null;
		}
		tempPath = null;
		thickness = 0;
		color = 0;
	}

	/**
	 * @return the _pageId
	 */
	public String get_pageId()
	{
		return _pageId;
	}

	/**
	 * @param _pageId the _pageId to set
	 */
	public void set_pageId(String _pageId)
	{
		this._pageId = _pageId;
	}
	
	/**
	 * @return the _path
	 */
	public Path getPath()
	{
		return _path;
	}

	/**
	 * @param _path the _path to set
	 */
	public void setPath(Path _path)
	{
		this._path = _path;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// This is a shallow copy: the clone shares the point list and the Path objects with the
		// original. Adding points to one, or destroying one, also changes the other.
		PentoolPathVO cloned = (PentoolPathVO) super.clone();

		return cloned;
	}

	/**
	 * @return the userType
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * @param userType the userType to set
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

}
