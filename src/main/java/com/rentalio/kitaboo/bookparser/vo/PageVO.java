package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * PageVO is used for storing Page details
 * 
 */
public class PageVO implements IDestroyable
{

	/**
	 * The list fields are created by both constructors. _mSearch and _mVoiceNoteArray start as
	 * null, and _mBookMark is set only by the parsed constructor.
	 */
	private String _chapterId;
	private String _title;
	private String _url;
	private String _pageNum;
	private ArrayList<StickyNoteVO> _mStickyNoteArray;
	private PentoolVO _mPentoolVo;
	private ArrayList<HighLightVO> _mHighlightArray;
	private ArrayList<TextSnapShotVo> _mTextSnapSotArray;
	private ArrayList<LinkVO> _mLinkArray;
	private ArrayList<ArrayList<LinkVO>> _multiLinkArray;
	private String _productID, _pID;
	private ArrayList<SearchPageItemVO> _mSearch;
	private ArrayList<VoiceNoteVO> _mVoiceNoteArray;
	private boolean _isPageUsed = false;
	private boolean _isUGCchanged = false;
	private boolean _isUgcReceived = false;
	private boolean isUGCSummaryModified = false;
	private ArrayList<TextSnapShotVo> _penMarkups ;  

	/**
	 * Default Constructor
	 */
	public PageVO()
	{
		// Every lazily created list already exists after this constructor, but the bookmark stays
		// null. get_mBookMark() creates the bookmark on first call.
		super();
		_mStickyNoteArray = new ArrayList<StickyNoteVO>();
		_mPentoolVo = new PentoolVO();
		_mHighlightArray = new ArrayList<HighLightVO>();
		_mTextSnapSotArray = new ArrayList<TextSnapShotVo>();
		_mLinkArray = new ArrayList<LinkVO>();
		_multiLinkArray = new ArrayList<ArrayList<LinkVO>>();
		_penMarkups= new ArrayList<TextSnapShotVo>();
	}

	private String		_displayName	;
	private String		_pageID			;
	private BookMarkVO	_mBookMark		;

	/**
	 * Parsed Constructor
	 */
	public PageVO(Element pageElement)
	{
		super();
		_mStickyNoteArray = new ArrayList<StickyNoteVO>();
		_mPentoolVo = new PentoolVO();
		_mHighlightArray = new ArrayList<HighLightVO>();
		_mTextSnapSotArray = new ArrayList<TextSnapShotVo>();
		_mLinkArray = new ArrayList<LinkVO>();
		_multiLinkArray = new ArrayList<ArrayList<LinkVO>>();
		_penMarkups= new ArrayList<TextSnapShotVo>();

		// The display name is the text of the "displayNum" child. The page id is the text of the
		// "id" child, passed through Utils.checkForComma before it is stored.
		this._displayName = Utils.getTextValue(pageElement , "displayNum");
		this._pageID = Utils.checkForComma(Utils.getTextValue(pageElement , "id"));
		// Unlike the default constructor, a page parsed from XML always holds a bookmark from the
		// start.
		this._mBookMark = new BookMarkVO();

		// getElementsByTagName matches all descendants in document order, not just direct
		// children, so nested link elements become links of this page too. An empty list adds
		// nothing.
		NodeList linkNodeList = pageElement.getElementsByTagName("link");
		if(linkNodeList != null)
		{
			for (int linkIndex = 0; linkIndex < linkNodeList.getLength(); linkIndex++)
			{
				// Each match of getElementsByTagName is an Element node, so this cast holds for
				// every item.
				Element linkNode = (Element)linkNodeList.item(linkIndex);
				LinkVO link = new LinkVO(linkNode);
				_mLinkArray.add(link);
			}
		}
	}
	
	/**
	 * To get the chapter id
	 * @return the _chapterId
	 */
	public String get_chapterId()
	{
		return _chapterId;
	}
	
	/**
	 * To set the chapter id
	 * @param _chapterId the _chapterId to set
	 */
	public void set_chapterId(String _chapterId)
	{
		this._chapterId = _chapterId;
	}
	
	/**
	 * To get the title
	 * @return the _title
	 */
	public String get_title()
	{
		return _title;
	}
	
	/**
	 * To set the title
	 * @param _title the _title to set
	 */
	public void set_title(String _title)
	{
		this._title = _title;
	}
	
	/**
	 * to get the url
	 * @return the _url
	 */
	public String get_url()
	{
		return _url;
	}
	
	/**
	 * To set the url
	 * @param _url the _url to set
	 */
	public void set_url(String _url)
	{
		this._url = _url;
	}
	
	/**
	 * To get page number
	 * @return the _pageNum
	 */
	public String get_pageNum()
	{
		return _pageNum;
	}
	
	/**
	 * To set the page number
	 * @param _pageNum the _pageNum to set
	 */
	public void set_pageNum(String _pageNum)
	{
		this._pageNum = _pageNum;
	}
	
	/**
	 * To check whether the UGC has changed or not
	 *
	 * @return The boolean value stating whether UGC has changed or not
	 */
	public boolean _isUGCchanged()
	{
		// The getter keeps the field's name rather than a get or is prefix, so callers must use
		// _isUGCchanged().
		return _isUGCchanged;
	}

	/**
	 * To set the whether the UGC has changed or not
	 * @param _isUGCchanged the _isUGCchanged to set
	 */
	public void set_UGCchanged(boolean _isUGCchanged)
	{
		this._isUGCchanged = _isUGCchanged;
	}

	/**
	 * To check whether the UGC has received or not
	 *
	 * @return The boolean value stating whether UGC has received  or not
	 */
	public boolean _isUgcReceived()
	{
		return _isUgcReceived;
	}

	/**
	 * To set the whether the UGC has received or not
	 * @param _isUgcreceived the _isUgcReceived to set
	 */
	public void set_UgcReceived(boolean _isUgcreceived)
	{
		this._isUgcReceived = _isUgcreceived;
	}

	/**
	 * To get the display name
	 * @return the _displayName
	 */
	public String get_DisplayName()
	{
		return _displayName;
	}

	/**
	 * To set the display name
	 * @param _displayName the _displayName to set
	 */
	public void set_DisplayName(String _displayName)
	{
		this._displayName = _displayName;
	}

	/**
	 * To get the page id
	 * @return the _pageID
	 */
	public String get_PageID()
	{
		return _pageID;
	}

	/**
	 * To set the page id
	 * @param _pageID the _pageID to set
	 */
	public void set_PageID(String _pageID)
	{
		this._pageID = _pageID;
	}

	/**
	 * To get the array list of sticky note VO
	 * @return the _mStickyNoteArray
	 */
	public ArrayList<StickyNoteVO> get_mStickyNoteArray()
	{
		// The list getters below never return null. They replace a null field with a new empty
		// list, including after destroy() or a null setter call. Items added to the returned list
		// stay in this page.
		if(_mStickyNoteArray == null)
			_mStickyNoteArray = new ArrayList<StickyNoteVO>();
		return _mStickyNoteArray;
	}

	/**
	 * To set the array list of sticky note VO
	 * @param _mStickyNoteArray the _mStickyNoteArray to set
	 */
	public void set_mStickyNoteArray(ArrayList<StickyNoteVO> _mStickyNoteArray)
	{
		this._mStickyNoteArray = _mStickyNoteArray;
	}

	/**
	 * To get the penTool data  
	 * @return the _mPentoolVo
	 */
	public PentoolVO get_mPentoolVo()
	{
		if(_mPentoolVo == null)
			_mPentoolVo = new PentoolVO();
		return _mPentoolVo;
	}

	/**
	 * To set the penTool data
	 * @param _mPentoolVo the _mPentoolVo to set
	 */
	public void set_mPentoolVo(PentoolVO _mPentoolVo)
	{
		this._mPentoolVo = _mPentoolVo;
	}

	/**
	 * To get the high light text 
	 * @return the _mHighlightArray
	 */
	public ArrayList<HighLightVO> get_mHighlightArray()
	{
		if(_mHighlightArray == null)
			_mHighlightArray = new ArrayList<HighLightVO>();
		return _mHighlightArray;
	}

	/**
	 * To set the high light text
	 * @param _mHighlightArray the _mHighlightArray to set
	 */
	public void set_mHighlightArray(ArrayList<HighLightVO> _mHighlightArray)
	{
		this._mHighlightArray = _mHighlightArray;
	}

	/**
	 * To get The TextSnapShotArray data
	 * @return The _mTextSnapshotArray
	 */
	public ArrayList<TextSnapShotVo> get_mTextSnapShotArray()
	{
		if(_mTextSnapSotArray == null)
			_mTextSnapSotArray = new ArrayList<TextSnapShotVo>();
		return _mTextSnapSotArray;
	}

	/**
	 * To set the TextSnapShotArray data
	 * @param _mTextSnapshotArray the _mTextSnapshotArray to set
	 */
	public void set_mTextSnapShotArray(ArrayList<TextSnapShotVo> _mTextSnapshotArray)
	{
		this._mTextSnapSotArray = _mTextSnapshotArray;
	}

	/**
	 * To set the book mark data
	 * @param _mBookMark the _mBookMark to set
	 */
	public void set_mBookMark(BookMarkVO _mBookMark)
	{
		this._mBookMark = _mBookMark;
	}

	/**
	 * To get the book mark data
	 * @return the _mBookMark
	 */
	public BookMarkVO get_mBookMark()
	{
		// The same lazy rule applies to the bookmark: a missing bookmark is replaced by an empty
		// BookMarkVO rather than returned as null.
		if(_mBookMark == null)
			_mBookMark = new BookMarkVO();
		return _mBookMark;
	}

	/**
	 * To set The pid data
	 * @param _pid the _pid to set
	 */
	public void set_pID(String _pid)
	{
		this._pID = _pid;
	}

	/**
	 * To get The pid data
	 * @return the _pid
	 */
	public String get_pID()
	{
		return _pID;
	}

	/**
	 * To set the search page item VO
	 * @param mSearch the mSearch to set
	 */
	public void set_mSearch(ArrayList<SearchPageItemVO> mSearch)
	{
		this._mSearch = mSearch;
	}

	/**
	 * To get the search page item VO
	 * @return the mSearch
	 */
	public ArrayList<SearchPageItemVO> get_mSearch()
	{
		if(_mSearch == null)
			_mSearch = new ArrayList<SearchPageItemVO>();
		return _mSearch;
	}

	/**
	 * To get link VO
	 * @return the _mLinkArray
	 */
	public ArrayList<LinkVO> get_mLinkArray()
	{
		if(_mLinkArray == null)
			_mLinkArray = new ArrayList<LinkVO>();
		return _mLinkArray;
	}

	/**
	 * To set link VO
	 * @param _mLinkArray the _mLinkArray to set
	 */
	public void set_mLinkArray(ArrayList<LinkVO> _mLinkArray)
	{
		this._mLinkArray = _mLinkArray;
	}

	/**
	 * To set the multiple links
	 * @param _multiLinkArray the _multiLinkArray to set
	 */
	public void set_multiLinkArray(ArrayList<ArrayList<LinkVO>> _multiLinkArray)
	{
		this._multiLinkArray = _multiLinkArray;
	}

	/**
	 * To get the multiple links
	 * @return the _multiLinkArray
	 */
	public ArrayList<ArrayList<LinkVO>> get_multiLinkArray()
	{
		if(_multiLinkArray == null)
			_multiLinkArray = new ArrayList<ArrayList<LinkVO>>();
		return _multiLinkArray;
	}

	/**
	 * To set the product id
	 * @param _productid the _productid to set
	 */
	public void set_productID(String _productid)
	{
		this._productID = _productid;
	}

	/**
	 * To get the product id
	 * @return the _productid
	 */
	public String get_productID()
	{
		return _productID;
	}

	/**
	 * Each child is destroyed before its slot is nulled and the list cleared. Every list must hold
	 * only non-null items, or the destroy() call throws NullPointerException. After this runs, the
	 * lazy getters hand out fresh empty containers.
	 */
	@Override
	/**
	 * Method to destroy the objects and to free the memory
	 */
	public void destroy()
	{
		_productID = null;
		_pID = null;
		_pageID = null;
		_displayName = null;

		_chapterId=null;
		_title=null;
		_url=null;
		_pageNum = null;
		if(_mStickyNoteArray != null)
		{
			for (int i = 0; i < _mStickyNoteArray.size(); i++)
			{
				_mStickyNoteArray.get(i).destroy();
				_mStickyNoteArray.set(i, null);
			}
			_mStickyNoteArray.clear();
			_mStickyNoteArray = null;
		}

		if(_mPentoolVo != null)
		{
			_mPentoolVo.destroy();
			_mPentoolVo = null;
		}
		if(_mTextSnapSotArray != null)
		{
			for (int i = 0; i < _mTextSnapSotArray.size(); i++)
			{
				_mTextSnapSotArray.get(i).destroy();
				_mTextSnapSotArray.set(i, null);
			}
			_mTextSnapSotArray.clear();
			_mTextSnapSotArray = null;
		}
		if(_mLinkArray != null)
		{
			for (int i = 0; i < _mLinkArray.size(); i++)
			{
				_mLinkArray.get(i).destroy();
				_mLinkArray.set(i, null);
			}
			_mLinkArray.clear();
			_mLinkArray = null;
		}
		if(_multiLinkArray != null)
		{
			for (int i = 0; i < _multiLinkArray.size(); i++)
			{
				// Each inner list must be non-null, and so must each LinkVO in it. Inner slots are
				// cleared before the outer slot.
				for (int j = 0; j < _multiLinkArray.get(i).size(); j++)
				{
					_multiLinkArray.get(i).get(j).destroy();
					_multiLinkArray.get(i).set(j, null);
				}
				_multiLinkArray.set(i, null);
			}
			_multiLinkArray.clear();
			_multiLinkArray = null;
		}
		if(_mSearch != null)
		{
			for (int i = 0; i < _mSearch.size(); i++)
			{
				_mSearch.get(i).destroy();
				_mSearch.set(i, null);
			}
			_mSearch.clear();
			_mSearch = null;
		}
		// The bookmark reference is dropped even when it was already null.
		if (_mBookMark != null)
			_mBookMark.destroy();
		_mBookMark = null;
	}

	/**
	 * To get the voice note data
	 *
	 * @return array list of VoiceNoteVO
	 */
	public ArrayList<VoiceNoteVO> get_mVoiceNoteArray()
	{
		// Unlike the lazy list getters, this getter can return null until a list is set.
		return _mVoiceNoteArray;
	}

	/**
	 * To set the voice note data
	 *
	 * @param _mVoiceNoteArray
	 *            Array list of voiceNoteVO
	 */
	public void set_mVoiceNoteArray(ArrayList<VoiceNoteVO> _mVoiceNoteArray)
	{
		this._mVoiceNoteArray = _mVoiceNoteArray;
	}

	/**
	 * Gets the value whether a page is using 
	 *
	 * @return page is used or not
	 */
	public Boolean get_isPageUsed() {
		// The field is a primitive boolean. Passing null to set_isPageUsed throws
		// NullPointerException when the value is unboxed.
		return _isPageUsed;
	}

	/**
	 * Sets the value whether a page is using
	 *
	 * @param _isPageUsed Page is used or not
	 */
	public void set_isPageUsed(Boolean _isPageUsed) {
		this._isPageUsed = _isPageUsed;
	}

	/**
	 * true if summary is modified; false otherwise
	 * @return whether the summary is modified
	 */
	public boolean isUGCSummaryModified() {
		return isUGCSummaryModified;
	}

	/**
	 * setter for Summary change
	 * @param isUGCSummaryModified whether the summary is modified
	 */
	public void setUGCSummaryModified(boolean isUGCSummaryModified) {
		this.isUGCSummaryModified = isUGCSummaryModified;
	}

	/**
	 * @return the _penMarkups
	 */
	public ArrayList<TextSnapShotVo> get_penMarkups() {
		// This returns the live list with no lazy creation, so it is null if set_penMarkups(null)
		// was called.
		return _penMarkups;
	}


	/**
	 * @param _penMarkups the _penMarkups to set
	 */
	public void set_penMarkups(ArrayList<TextSnapShotVo> _penMarkups) {
		this._penMarkups = _penMarkups;
	}
	
	
}
