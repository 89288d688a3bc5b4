/*
 * Holds one chapter of a book read from XML: its id, name and pages, plus fields that only setters
 * fill in. The element constructor reads the chapter's id, title and pages-file reference, and
 * joins that reference onto the base path. It then loads every "page" element from that file and
 * wraps each one in a PageVO, appended in document order. The no-argument constructor leaves the
 * page list empty for callers to fill. destroy releases each page before dropping the list, so
 * get_mPageArray returns null after it.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This Class Represent The Chapter Element Parsed From XML. It Hold Its children (Page Element) And its attributes
 * 
 */
public class ChapterVO implements IDestroyable
{

    private String                   _title;
    private String                   _pagesPath;
    private String                   _pagesRange;
    private String                   _displayPages;
    private String                   _chapterID;
    private String                   _chapterName;
    /**
     * Starts as an empty list so the element constructor can append pages to it directly; destroy
     * sets it to null.
     */
    private ArrayList<PageVO>        _mPageArray        = new ArrayList<>();
    private String                   _productID;
    private String                   _cID;
    /**
     * Boxed flag set to false by both constructors, so it reads false until a caller changes it.
     */
    private Boolean                  _isCompleted;

    public ChapterVO()
    {

        _isCompleted = false;
    }

    public ChapterVO( Element iChapterElement, final String iBasePath )
    {
        _isCompleted = false;
        // The id goes through Utils.checkForComma before it is stored, and the title text becomes
        // the chapter name; _title itself is set only through set_title.
        _chapterID = Utils.checkForComma( Utils.getTextValue( iChapterElement, "id" ) );
        _chapterName = Utils.getTextValue( iChapterElement, "title" );
        String _temPath = Utils.getTextValue( iChapterElement, "pages" );
        // The reference is joined with no separator added: base path "books/b1/" plus reference
        // "ch1.xml" reads "books/b1/ch1.xml", so the base path must end with its own separator.
        String _pagesPath = iBasePath + _temPath;
        NodeList _tPagesList = Utils.getXMLFromFilePath( _pagesPath, "page", null );
        // A null node list leaves the chapter with no pages instead of failing.
        if( _tPagesList != null )
        {
            for( int k = 0; k < _tPagesList.getLength(); k++ )
            {
                // The lookup is by the "page" tag name, so each matched node is cast to Element.
                Element _tPageElement = (Element)_tPagesList.item( k );
                PageVO _tPageVO = new PageVO( _tPageElement );
                _mPageArray.add( _tPageVO );

                set_mPageArray( _mPageArray );

            }
        }
    }

    public String get_title()
    {

        return _title;
    }

    public void set_title( String iTitle )
    {

        this._title = iTitle;
    }

    public String get_pagesPath()
    {

        return _pagesPath;
    }

    public void set_pagesPath( String iPagesPath )
    {

        this._pagesPath = iPagesPath;
    }

    public String get_pagesRange()
    {

        return _pagesRange;
    }

    public void set_pagesRange( String iPagesRange )
    {

        this._pagesRange = iPagesRange;
    }

    public String get_displayPages()
    {

        return _displayPages;
    }

    public void set_displayPages( String iDisplayPages )
    {

        this._displayPages = iDisplayPages;
    }

    public String get_chapterID()
    {

        return _chapterID;
    }

    public void set_chapterID( String iChapterID )
    {

        this._chapterID = iChapterID;
    }

    public String get_chapterName()
    {

        return _chapterName;
    }

    public void set_chapterName( String iChapterName )
    {

        this._chapterName = iChapterName;
    }

    public ArrayList<PageVO> get_mPageArray()
    {

        return _mPageArray;
    }

    public void set_mPageArray( ArrayList<PageVO> iPageArray )
    {

        this._mPageArray = iPageArray;
    }

    public void set_cID( String iCID )
    {

        this._cID = iCID;
    }

    public String get_cID()
    {

        return _cID;
    }

    public void set_productID( String productID )
    {

        this._productID = productID;
    }

    public String get_productID()
    {

        return _productID;
    }

    @Override
    public void destroy()
    {

        // Only references are cleared here; _isCompleted keeps its value.
        _productID = null;
        _chapterName = null;
        _chapterID = null;
        _cID = null;
        _pagesPath = null;
        _title = null;
        _pagesRange = null;
        _displayPages = null;

        // Each page is destroyed and its slot nulled before the list is cleared and dropped; a
        // second destroy call skips this block because the list is then null.
        if( _mPageArray != null )
        {
            for( int i = 0; i < _mPageArray.size(); i++ )
            {
                _mPageArray.get( i ).destroy();

                _mPageArray.set( i, null );
            }

            _mPageArray.clear();
            _mPageArray = null;
        }
    }

    public Boolean get_isCompleted()
    {

        return _isCompleted;
    }

    public void set_isCompleted( Boolean iIsCompleted )
    {

        this._isCompleted = iIsCompleted;
    }

}
