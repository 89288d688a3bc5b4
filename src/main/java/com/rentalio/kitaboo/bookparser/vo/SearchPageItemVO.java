/*
 * Holds one page-level search hit as a drawable item: its text, a rectangle given by origin, width
 * and height, the page it sits on, and a color. The interface accessors and the X1/Y1 accessors
 * read and write the same two fields, and destroy resets every field.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

public class SearchPageItemVO implements IDrawableVO, IDestroyable{

	private String _text;
	/**
	 * Shared by getX1/setX1 and getX/setX, so a write through either pair is seen by both.
	 */
	private int _x1;
	private int _y1;
	private int _height;
	private int _width;
	private int _pageId;
	private int _color;

	/**
	 * @return the text
	 */
	public String getText() {
		return _text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this._text = text;
	}

	/**
	 * @return the X co-ordinate
	 */
	public int getX1() {
		return _x1;
	}

	/**
	 * @param x1
	 *            the X co-ordinate to set
	 */
	public void setX1(int x1) {
		this._x1 = x1;
	}

	/**
	 * @return the Y co-ordinate
	 */
	public int getY1() {
		return _y1;
	}

	/**
	 * @param y1
	 *            the Y co-ordinate to set
	 */
	public void setY1(int y1) {
		this._y1 = y1;
	}

	

	@Override
	public int getHeight() {
		return _height;
	}

	@Override
	public void setHeight(int height) {
		this._height= height;
		
	}

	@Override
	public int getWidth() {
		return _width;
	}

	@Override
	public void setWidth(int width) {
		this._width = width;
		
	}
	
	public void setpageId(int pageId){
		this._pageId = pageId;
	}
	
	public int getpageId(){
		return _pageId;
	}
	
	@Override
	public int getColor() {
		return _color;
	}

	@Override
	public int getX() {
		return _x1;
	}

	@Override
	public int getY() {
		return _y1;
	}

	@Override
	public void setColor(int color) {
		_color= color;
	}

	@Override
	public void setX(int X) {
		_x1 = X;
		
	}

	@Override
	public void setY(int Y) {
		_y1 = Y;
	}

	/**
	 * A fixed PAGESEARCH tag, which lets callers tell this drawable apart from other template
	 * types.
	 */
	@Override
	public Utils.TemplateTypes getType() {
		return Utils.TemplateTypes.PAGESEARCH;
	}

	/**
	 * Sets the text to null and zeroes every number, so all getters afterwards return null or 0.
	 */
	@Override
	public void destroy() {
		_text = null;
		_color = 0;
		_pageId = 0;
		_width = 0;
		_height= 0;
		_y1 = _x1 = 0;
	}

}
