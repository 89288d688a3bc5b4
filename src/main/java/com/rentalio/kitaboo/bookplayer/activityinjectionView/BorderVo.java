/*
 * Holds the position, size and group name of a box drawn on a page, plus a free boolean flag.
 * Color is not stored: getColor always returns 0, setColor has no effect, and getType always
 * reports LINKINJECTIVE.
 */
package com.rentalio.kitaboo.bookplayer.activityinjectionView;

import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

public class BorderVo implements IDrawableVO,IVo {

	/**
	 * Starts as "" rather than null, so name comparisons made before set_groupName do not meet a
	 * null.
	 */
	private String _groupName="";

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	private boolean bool;
	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public void setColor(int color) {

	}

	@Override
	public Utils.TemplateTypes getType() {
		return Utils.TemplateTypes.LINKINJECTIVE;
	}

	public String get_groupName() {
		return _groupName;
	}

	public void set_groupName(String name) {
		this._groupName = name;
	}

	private int _height;
	private int _width;

	private int _x;
	private int _y;

	@Override
	public int getHeight() {
		return _height;
	}

	@Override
	public int getWidth() {
		return _width;
	}

	@Override
	public int getX() {
		return _x;
	}

	@Override
	public int getY() {
		return _y;
	}

	@Override
	public void setHeight(int height) {
		this._height = height;
	}

	@Override
	public void setWidth(int width) {
		this._width = width;
	}

	@Override
	public void setX(int x) {
		this._x = x;
	}

	@Override
	public void setY(int y) {
		this._y = y;
	}

}
