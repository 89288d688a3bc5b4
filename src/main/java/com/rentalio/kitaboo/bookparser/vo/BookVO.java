/*
 * Holds one whole parsed book: its chapters, page notes, table of contents entries and resource
 * list, the resource, search, glossary and web sub-objects, and path and metadata strings. Setters
 * store the given objects and lists themselves, so the book shares them with the caller. destroy
 * walks every owned collection and sub-object, destroying each child before dropping the
 * reference, and then nulls the strings. After that, the getters return null, except
 * get_glossaryVo, which builds a fresh empty glossary when its field is null.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

// Value object of a book
public class BookVO implements IVo, IDestroyable
{
	/**
	 * These three lists start empty, so callers can add to them before any setter runs.
	 */
	private ArrayList<ChapterVO>	_mChapterArray		= new ArrayList<ChapterVO>();
	private ArrayList<PageNotesVO>	_mPageNotesArray	= new ArrayList<PageNotesVO>();
	private ArrayList<TOCVO>		_mTOCVo				= new ArrayList<TOCVO>();
	/**
	 * Sub-objects stay null until set; only the glossary has a fallback in its getter.
	 */
	private ResourceParentVO		_mResources;
	private SearchVO				_mSearch;
	private GlossaryVO				_glossaryVo;
	private WebVO                   _webVO;
	private String					_productId		= "";
	private String					_eBookTitle		= "";
	private String					_mChapterPath	= "";
	private String					_mTocpath		= "";
	private String					_mResourcePath	= "";
	private String					_mGlossaryPath	= "";
	private String					_mBookPath		= "";
	/**
	 * _author has no initializer, so get_ebookAuthor returns null until set_ebookAuthor runs,
	 * unlike the other strings, which start empty.
	 */
	private String					_author;
	private String					_title			= "";
	private String					_coverPagePath			= "";
	private String					_Isbn			= "";
	
	/**
	 * Starts null rather than as an empty list, so get_resourceVoColl returns null until it is
	 * set.
	 */
	private ArrayList<ResourceVo>	_resourceVoColl;
	
	
	
	
	public String get_title() 
	{
		return _title;
	}

	public void set_title(String _title)
	{
		this._title = _title;
	}

	public ArrayList<ResourceVo> get_resourceVoColl()
	{
		return _resourceVoColl;
	}

	public void set_resourceVoColl(ArrayList<ResourceVo> _resourceVoColl) 
	{
		this._resourceVoColl = _resourceVoColl;
	}
	
	
	
	public String get_coverPagePath()
	{
		return _coverPagePath;
	}

	public void set_coverPagePath(String _coverPagePath)
	{
		this._coverPagePath = _coverPagePath;
	}
	
	public String get_Isbn()
	{
		return _Isbn;
	}

	public void set_Isbn(String _Isbn)
	{
		this._Isbn = _Isbn;
	}
	
	

	public String get_mTocpath()
	{
		return _mTocpath;
	}

	/**
	 * @param mTocpath
	 *            the mTocpath to set
	 */
	public void set_mTocpath(String mTocpath)
	{
		this._mTocpath = mTocpath;
	}

	public ArrayList<ChapterVO> get_mChapterArray()
	{
		return _mChapterArray;
	}

	/**
	 * @param array
	 *            the _mChapterArray to set
	 */
	public void set_mChapterArray(ArrayList<ChapterVO> array)
	{
		// Replaces the list reference only; the previous list and its chapters are not destroyed.
		_mChapterArray = array;
	}

	public String get_productId()
	{
		return _productId;
	}

	/**
	 * @param productId
	 *            the _productId to set
	 */
	public void set_productId(String productId)
	{
		this._productId = productId;
	}

	/**
	 * Creates and stores an empty GlossaryVO on first access when none was set, so this getter
	 * never returns null and later calls return the same object.
	 */
	public GlossaryVO get_glossaryVo()
	{
		if(_glossaryVo == null)
		{
			_glossaryVo = new GlossaryVO();
		}
		return _glossaryVo;
	}

	public void set_glossaryVo(GlossaryVO vo)
	{
		this._glossaryVo = vo;
	}

	public String get_eBookTitle()
	{
		return _eBookTitle;
	}

	public void set_eBookTitle(String bookTitle)
	{
		_eBookTitle = bookTitle;
	}

	public String get_mChapterPath()
	{
		return _mChapterPath;
	}

	public void set_mChapterPath(String mChapterPath)
	{
		this._mChapterPath = mChapterPath;
	}

	public String get_mResourcePath()
	{
		return _mResourcePath;
	}

	public void set_mResourcePath(String mResourcePath)
	{
		this._mResourcePath = mResourcePath;
	}

	public String get_mGlossaryPath()
	{
		return _mGlossaryPath;
	}

	/**
	 * @param mGlossaryPath
	 *            the mGlossaryPath to set
	 */
	public void set_mGlossaryPath(String mGlossaryPath)
	{
		this._mGlossaryPath = mGlossaryPath;
	}

	/**
	 * @param mPageNotesArray
	 *            the mPageNotesArray to set
	 */
	public void set_mPageNotesArray(ArrayList<PageNotesVO> mPageNotesArray)
	{
		this._mPageNotesArray = mPageNotesArray;
	}

	/**
	 * @return the mPageNotesArray
	 */
	public ArrayList<PageNotesVO> get_mPageNotesArray()
	{
		return _mPageNotesArray;
	}

	/**
	 * @param mBookPath
	 *            the mBookPath to set
	 */
	public void set_mBookPath(String mBookPath)
	{
		this._mBookPath = mBookPath;
	}

	/**
	 * @return the mBookPath
	 */
	public String get_mBookPath()
	{
		return _mBookPath;
	}

	/**
	 * @param _mSearch
	 *            the _mSearch to set
	 */
	public void set_mSearch(SearchVO _mSearch)
	{
		this._mSearch = _mSearch;
	}

	/**
	 * @return the _mSearch
	 */
	public SearchVO get_mSearch()
	{
		return _mSearch;
	}

	/**
	 * @return the _mResources
	 */
	public ResourceParentVO get_mResources()
	{
		return _mResources;
	}

	/**
	 * @param resources
	 *            the _mResources to set
	 */
	public void set_mResources(ResourceParentVO resources)
	{
		this._mResources = resources;
	}

	public void set_mTOCVo(ArrayList<TOCVO> mTOCVo)
	{
		this._mTOCVo = mTOCVo;
	}

	public ArrayList<TOCVO> get_mTOCVo()
	{
		return _mTOCVo;
	}
	
	public void set_webVO(WebVO _webVO)
	{
		this._webVO = _webVO;
	}

	public WebVO get_webVO()
	{
		return _webVO;
	}
	
	/**
	 * The author accessors use the name ebookAuthor while the field is _author.
	 */
	public void set_ebookAuthor(String _author)
	{
		this._author = _author;
	}

	public String get_ebookAuthor()
	{
		return _author;
	}

	/**
	 * Always returns BOOK; no field backs it.
	 */
	@Override
	public Utils.TemplateTypes getType()
	{
		return Utils.TemplateTypes.BOOK;
	}

	@Override
	public void destroy()
	{
		// Each child is destroyed before its slot is nulled and the list is cleared; because
		// setters keep the caller's list, that list is emptied too.
		if (_mChapterArray != null)
		{
			for (int i = 0; i < _mChapterArray.size(); i++)
			{
				_mChapterArray.get(i).destroy();
				_mChapterArray.set(i, null);
			}
			_mChapterArray.clear();
			_mChapterArray = null;
		}
		if (_mPageNotesArray != null)
		{
			for (int i = 0; i < _mPageNotesArray.size(); i++)
			{
				_mPageNotesArray.get(i).destroy();
				_mPageNotesArray.set(i, null);
			}
			_mPageNotesArray.clear();
			_mPageNotesArray = null;
		}
		if (_mTOCVo != null)
		{
			for (int i = 0; i < _mTOCVo.size(); i++)
			{
				_mTOCVo.get(i).destroy();
				_mTOCVo.set(i, null);
			}
			_mTOCVo.clear();
			_mTOCVo = null;
		}
		// Sub-objects are destroyed only when present, and their fields are nulled either way.
		if (_mResources != null)
		{
			_mResources.destroy();
		}
		_mResources = null;
		if (_webVO != null)
		{
			_webVO.destroy();
		}
		_webVO = null;
		if (_glossaryVo != null)
		{
			_glossaryVo.destroy();
		}
		_glossaryVo = null;
		if (_mSearch != null)
		{
			_mSearch.destroy();
		}
		_mSearch		= null;
		_mBookPath		= null;
		_mGlossaryPath	= null;
		_mResourcePath	= null;
		_mTocpath		= null;
		_mChapterPath	= null;
		_eBookTitle		= null;
		_author			= null;
		_productId		= null;
		_title			= null;
		_coverPagePath	= null;
		_Isbn			= null;
		// The resource list is destroyed last, after the strings, in the same way as the other
		// lists.
		if(_resourceVoColl != null)
		{
			for(int i = 0; i < _resourceVoColl.size(); i++)
			{
				_resourceVoColl.get(i).destroy();
				_resourceVoColl.set(i, null);
			}
			_resourceVoColl.clear();
			_resourceVoColl = null;
			
		}
		
	}
}
