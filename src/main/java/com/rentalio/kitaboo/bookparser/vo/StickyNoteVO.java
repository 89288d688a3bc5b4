/*
 * Holds a sticky note placed on a page: its text, ids, the page it belongs to, a user type, and a
 * position and size used through the drawable interface. Color is fixed at 0 and cannot be set,
 * and getType tags the note as STICKYNOTE.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

public class StickyNoteVO implements IVo, IDrawableVO, IDestroyable {
	
	private String _pageID;
	private String _noteData;
	private String _stickynoteid;
	private String _p_Id;
	/**
	 * Position starts at -1 on both axes until setX/setY are called; destroy sets it to 0, not
	 * back to -1.
	 */
	private int _posX=-1;
	private int _posY=-1;
	private int _width=0;
	private int _height=0;
	private String _userType;
	public String get_pageID() {
		return _pageID;
	}
	public void set_pageID(String pageID) {
		this._pageID = pageID;
	}
	public String get_NoteData() {
		return _noteData;
	}
	public void set_NoteData(String noteData) {
		this._noteData = noteData;
	}
	public String get_stickynoteid() {
		return _stickynoteid;
	}
	public void set_stickynoteid(String stickynoteid) {
		this._stickynoteid = stickynoteid;
	}
	public Utils.TemplateTypes getType() {
		return Utils.TemplateTypes.STICKYNOTE;
	}
	
	public int getHeight() {
		return _height;
	}
	
	public int getWidth() {
		return _width;
	}
	public int getX() {
		return _posX;
	}
	public int getY() {
		return _posY;
	}
	public void setHeight(int height) {
		this._height = height;
	}
	public void setWidth(int width) {
		this._width = width;
	}
	public void setX(int X) {
		this._posX = X;
	}
	public void setY(int Y) {
		this._posY = Y;
	}
	/**
	 * Returns 0 no matter what setColor was given, since no color field is kept.
	 */
	public int getColor() {
		//not in use, send as default
		return 0;
	}

	public String get_p_Id() {
		return _p_Id;
	}
	public void set_p_Id(String _p_Id) {
		this._p_Id = _p_Id;
	}
	
	/**
	 * Nulls the four id and text strings and zeroes the position; width, height and user type keep
	 * their values.
	 */
	@Override
	public void destroy() {
		_p_Id = null;
		_noteData = null;
		_stickynoteid = null;
		_pageID = null;
		_posX = _posY = 0;
	}
	public String getUserType() {
		return _userType;
	}
	public void setUserType(String userType) {
		this._userType = userType;
	}
	@Override
	public void setColor(int color) {
		//not in use
	}
}
