package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.main.AlphabetRect;

import java.util.ArrayList;

/**
 * A text selection, highlight or pen mark, given as a character range and the marker rectangles
 * that cover it.
 */
public class TextSnapShotVo implements IDestroyable,Cloneable {
	/**
	 * Contains markers of that object
	 */
	private ArrayList<AlphabetRect> _markers;

	private String _pId;
	
	private String page_Id;

	/**
	 * Color if this object
	 */
	private int _color = 0x00000000;

	private int _startIndex;
	private int _endIndex;
	private String _textSnapShotid;
	private int _currSelectedIndex;

	private boolean _isCurrentHighlighting;

	private boolean isSelectedVo = false;
	
	private String _penMarkupType = "";

	private boolean penMarkDrawingCompleted = true;

	private String userType;

	/**
	 * Is it currently selected?
	 * @return boolean.
	 */
	public boolean isCurrentHighlighting() {
		return _isCurrentHighlighting;
	}

	/**
	 * Set value whether it is it currently selected?
	 * @param isCurrentHighlighting boolean.
	 */
	public void isCurrentHighlighting(boolean isCurrentHighlighting) {
		this._isCurrentHighlighting = isCurrentHighlighting;
	}

	/**
	 * The object is done with & now free all the resources.
	 */
	@Override
	public void destroy() {
		_startIndex = _endIndex = _color = 0;
		if(_markers!=null){
			for (int i = 0; i < _markers.size(); i++) {
				_markers.set(i, null);
			}
			_markers.clear();
			_markers = null;
		}
	}

	/**
	 * @return the isSelectedVo
	 */
	public boolean getisSelectedVo() {
		return isSelectedVo;
	}

	/**
	 * @param isSelectedVo the isSelectedVo to set
	 */
	public void setSelectedVo(boolean isSelectedVo) {
		this.isSelectedVo = isSelectedVo;
	}

	/**
	 * Returns all the markers as ArrayList<AlphabetRect>.
	 * 
	 * @return ArrayList<AlphabetRect>.
	 */
	public ArrayList<AlphabetRect> getMarkers() {
		if(_markers==null){
			_markers = new ArrayList<AlphabetRect>();
		}
		return _markers;
	}

	/**
	 * Set the markers. Please note that if the caller already have the
	 * reference of this array, when it will clear the array this will also be
	 * impacted.
	 * 
	 * @param markers
	 *            ArrayList<AlphabetRect>.
	 */
	public void setMarkers(ArrayList<AlphabetRect> markers) {
		this._markers = markers;
	}

	/** The selected objects parent.
	 * @return String.
	 */
	public String getPid() {
		return _pId;
	}

	/** This selected objects parent is set.
	 * @param pid String the id of the parent element in the element tree.
	 */
	public void setPid(String pid) {
		this._pId = pid;
	}
	
	/**Returns  the color of the object.
	 * @return int color.
	 */
	public int getColor() {
		return _color;
	}

	/**Set the color of the object.
	 * @param color int, the color of the object.
	 */
	public void setColor(int color) {
		this._color = color;
	}

	/**Returns  the startIndex of the object.
	 * @return int startIndex.
	 */
	public int getStartIndex() {
		return _startIndex;
	}

	/**Set the startIndex of the object.
	 * @param startIndex int, the startIndex of the object.
	 */
	public void setStartIndex(int startIndex) {
		this._startIndex = startIndex;
	}

	/**Returns  the endIndex of the object.
	 * @return int endIndex.
	 */
	public int getEndIndex() {
		return _endIndex;
	}

	/**Set the endIndex of the object.
	 * @param endIndex int, the endIndex of the object.
	 */
	public void setEndIndex(int endIndex) {
		this._endIndex = endIndex;
	}

	/**Returns  the textSnapShotid of the object.
	 * @return String textSnapShotid.
	 */
	public String get_textSnapShotid() {
		return _textSnapShotid;
	}

	/**Set the textSnapShotid of the object.
	 * @param textSnapShotid String, the textSnapShotid of the object.
	 */
	public void set_textSnapShotid(String textSnapShotid) {
		this._textSnapShotid = textSnapShotid;
	}
	
	public String getPage_Id() {
		return page_Id;
	}

	public void setPage_Id(String page_Id) {
		this.page_Id = page_Id;
	}


	/**Returns  the currSelectedIndex of the object.
	 * @return int currSelectedIndex.
	 */
	public int getCurrSelectedIndex() {
		return _currSelectedIndex;
	}

	/**Set the currSelectedIndex of the object.
	 * @param currSelectedIndex int, the currSelectedIndex of the object.
	 */
	public void setCurrSelectedIndex(int currSelectedIndex) {
		this._currSelectedIndex = currSelectedIndex;
	}
	
	 /**
	  * Shallow copy: the clone shares the same markers list, so a change to one list changes the
	  * other.
	  */
	 @Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	 
	 /**Returns the PenMarkupType of the object
	 * @return String, type of a PenMarkup.
	 */
	public String get_penMarkupType() {
		return _penMarkupType;
	}
	 
	 /**Set the PenMarkupType of the object
	 * @param penMarkupType String, type of a PenMarkup.
	 */
	 
	public void set_penMarkupType(String penMarkupType) {
		this._penMarkupType = penMarkupType;
	}

	 /**return true if drawing of penMark is completed in TextLayout.
	 * @return boolean.
	 */
	public boolean isPenMarkDrawingCompleted() {
		return penMarkDrawingCompleted;
	}
	
	/**Set the value if drawing of penMark is completed in TextLayout.
	 * @param penMarkDrawingCompleted boolean.
	 */
	public void setPenMarkDrawingCompleted(boolean penMarkDrawingCompleted) {
		this.penMarkDrawingCompleted = penMarkDrawingCompleted;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

}
