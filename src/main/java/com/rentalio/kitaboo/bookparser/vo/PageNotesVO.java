package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

/**
 * This class represent basic functionality and basic parameters of Page Notes.
 * 
 */
public class PageNotesVO implements IDestroyable
{
    private int    _pageNo;
    private String _noteData;

    /**
     * @return the pageNo
     */
    public int get_pageNo()
    {

        return _pageNo;
    }

    /**
     * @param pageNo
     *            the pageNo to set
     */
    public void set_pageNo( int pageNo )
    {

        this._pageNo = pageNo;
    }

    /**
     * @return the noteData
     */
    public String get_NoteData()
    {

        return _noteData;
    }

    /**
     * @param noteData
     *            the noteData to set
     */
    public void set_NoteData( String noteData )
    {

        this._noteData = noteData;
    }

    @Override
    public void destroy()
    {

        _noteData = null;
        _pageNo = 0;
    }

}
