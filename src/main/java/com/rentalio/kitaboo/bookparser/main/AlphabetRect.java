package com.rentalio.kitaboo.bookparser.main;

import android.graphics.Rect;
import android.graphics.RectF;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * @Class AlphabetRect
 * 
 *        This class extends RectF class and we use this class to save alphabets
 *        rect and alphabet corresponding string value at run time to get rect on
 *        index of particular string. By help of this Rect we can achieve
 *        different feature in application ex. TTS, Text to image coordination
 *        sync.
 * 
 */
public class AlphabetRect extends RectF implements IDestroyable {

	public AlphabetRect() {
		
	}

	@Override
	public void destroy()
	{
		// Only the string is cleared; the coordinates and ids keep their values.
		_char = null;
	}
	
	/**
	 * @param character
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * 
	 *            This is the constructor of this class, we create this class
	 *            instance with corresponding values along with alphabet string.
	 * */
	public AlphabetRect( String character, float left, float top, float right, float bottom )
	{
		// RectF fields are set directly because the constructor takes no coordinates.
		super();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		_char = character;
	}

	/** This is the string value corresponding to Rect */
	private String _char;

	/**
	 * @access public
	 * @return _char returns corresponding string of Rect
	 * */
	public String getString()
	{
		// May be null if the no-arg constructor was used or destroy() has run.
		return _char;
	}

	/**
	 * This method sets Rect string to provided string
	 * 
	 * @param character
	 *            string to be set to Rect and this parameter is required
	 * 
	 * */
	public void setString( String character )
	{

		_char = character;
	}

	/**
	 * @access public
	 * @return clone returns clone object of AlphabetRect class
	 * */
	@Override
	public AlphabetRect clone()
	{
		// The copy keeps only the string and the coordinates; wordId, paraId and lineId go back to
		// 0.
		AlphabetRect clone = new AlphabetRect( _char, left, top, right, bottom );
		return clone;
	}
	
	public String flattenToString ()
	{
		Rect rect = new Rect();
		// Casting to int drops the fraction, so a left of 10.9 becomes 10 and -2.7 becomes -2. The
		// string is Rect's flattened form of those truncated ints.
		rect.left = (int) left;
		rect.top = (int) top;
		rect.right = (int) right;
		rect.bottom = (int) bottom;
		return rect.flattenToString();
	}
	
	
	/**
	 * wordId is the value which is used to identify particular word.
	 */
	private int _wordId;

	/**
	 * This method returns the value of _wordId.
	 * 
	 * @return the _wordId
	 */
	public int getWordId() {
		return _wordId;
	}

	/**
	 * This method sets provided word id to _wordId
	 * 
	 * @param _wordId
	 *            the _wordId to set
	 */
	public void setWordId(int _wordId) {
		this._wordId = _wordId;
	}

	/**
	 * This is the paragraph id int value to identify paragraph id
	 */
	private int _paraId;

	/**
	 * This method returns the value of _paraId.
	 * 
	 * @return the _paraId
	 */
	public int getParaId() {
		return _paraId;
	}

	/**
	 * This method set _paraId to provided value
	 * 
	 * @param _paraId
	 *            the _paraId to set
	 */
	public void setParaId(int _paraId) {
		this._paraId = _paraId;
	}

	/**
	 * This is the line id value to identify line id
	 */
	private int _lineId;

	/**
	 * This method returns the value of _lineId.
	 * 
	 * @return the _lineId
	 */
	public int getLineId() {
		return _lineId;
	}

	/**
	 * This method set _lineId to provided value
	 * 
	 * @param _lineId
	 *            the _lineId to set
	 */
	public void setLineId(int _lineId) {
		this._lineId = _lineId;
	}

}
