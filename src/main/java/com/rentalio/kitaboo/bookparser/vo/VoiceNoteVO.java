/*
 * Holds a voice note pinned to a page: the page id, an x/y position, the stored note path and two
 * ids. Through the drawable interface it reports only a position. Color, width and height always
 * read 0, their setters discard the value, and getType tags the note as VOICENOTE.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

public class VoiceNoteVO implements IVo, IDrawableVO, IDestroyable {

	private String _pageID;
	/**
	 * Written both by set_posX/set_posY and by the interface setX/setY, so either pair updates the
	 * same point.
	 */
	private int _posX;
	private int _posY;

	private String _voiceNotePath;
	private String _voicenoteid;
	private String _p_Id;

	public String get_pageID() {
		return _pageID;
	}

	public void set_pageID(String pageID) {
		this._pageID = pageID;
	}

	/**
	 * Nulls the path and both ids and zeroes the position, while _pageID keeps its value.
	 */
	@Override
	public void destroy() {
		_p_Id = null;
		_voiceNotePath = null;
		_voicenoteid = null;
		_posY = _posX = 0;
	}

	@Override
	public Utils.TemplateTypes getType() {
		return Utils.TemplateTypes.VOICENOTE;
	}

	public String get_voicenoteid() {
		return _voicenoteid;
	}

	public void set_voicenoteid(String voicenoteid) {
		this._voicenoteid = voicenoteid;
	}

	public int get_posX() {
		return _posX;
	}

	public void set_posX(int _posX) {
		this._posX = _posX;
	}

	public int get_posY() {
		return _posY;
	}

	public void set_posY(int _posY) {
		this._posY = _posY;
	}

	/**
	 * @return the _voiceNotePath
	 */
	public String get_voiceNotePath() {
		return _voiceNotePath;
	}

	/**
	 * @param path
	 *            the _voiceNotePath to set
	 */
	public void set_voiceNotePath(String path) {
		this._voiceNotePath = path;
	}

	/**
	 * @return the _p_Id
	 */
	public String get_p_Id() {
		return _p_Id;
	}

	/**
	 * @param _p_Id
	 *            the _p_Id to set
	 */
	public void set_p_Id(String _p_Id) {
		this._p_Id = _p_Id;
	}

	@Override
	public int getColor() {
		return 0;
	}

	/**
	 * Fixed at 0 like getWidth, so any size passed to setHeight or setWidth is lost.
	 */
	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getX() {
		return _posX;
	}

	@Override
	public int getY() {
		return _posY;
	}

	@Override
	public void setColor(int color) {
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public void setWidth(int width) {
	}

	@Override
	public void setX(int X) {
		this._posX = X;
	}

	@Override
	public void setY(int Y) {
		this._posY = Y;
	}
}
