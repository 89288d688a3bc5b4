/*
 * Holds one highlight drawn on a page: its id, the page it belongs to, a rectangle and a color.
 * Through IDrawableVO it can be drawn like other page items. The type is fixed to HIGHLIGHT at
 * creation and only destroy changes it, to null. destroy resets every field to null or zero, after
 * which getType returns null.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

/**
 * This Class Provide Model For Highlights
 * 
 */
public class HighLightVO implements IVo, IDrawableVO, IDestroyable
{

    private String               _highlightID;
    /**
     * The box fields start at zero, so a highlight with no setters called has an empty rectangle
     * at the origin.
     */
    private int                  _x            = 0;
    private int                  _y            = 0;
    private int                  _width        = 0;
    private int                  _height       = 0;
    /**
     * _p_Id and _pageID are separate values with their own setters; nothing here links them.
     */
    private String               _p_Id;
    private String               _pageID;
    /**
     * Cue and LinkVO return a constant from getType, but here the type is kept in a field, which
     * lets destroy clear it.
     */
    private Utils.TemplateTypes  _type         = Utils.TemplateTypes.HIGHLIGHT;
    private int                  color;

    public HighLightVO()
    {

    }

    public String get_pageID()
    {

        return _pageID;
    }

    public void set_pageID( String iPageID )
    {

        this._pageID = iPageID;
    }

    @Override
    public int getX()
    {

        return _x;
    }

    @Override
    public void setX( int iX )
    {

        this._x = iX;
    }

    @Override
    public int getY()
    {

        return _y;
    }

    @Override
    public void setY( int iY )
    {

        this._y = iY;
    }

    @Override
    public int getWidth()
    {

        return _width;
    }

    @Override
    public void setWidth( int iWidth )
    {

        this._width = iWidth;
    }

    @Override
    public int getHeight()
    {

        return _height;
    }

    @Override
    public void setHeight( int iHeight )
    {

        this._height = iHeight;
    }

    @Override
    public Utils.TemplateTypes getType()
    {

        return _type;
    }

    @Override
    public void setColor( int iColor )
    {

        this.color = iColor;
    }

    @Override
    public int getColor()
    {

        return this.color;
    }

    public String get_highlightID()
    {

        return _highlightID;
    }

    /**
     * The parameter name differs, but the value stored is the highlight id.
     */
    public void set_highlightID( String iNoteID )
    {

        this._highlightID = iNoteID;
    }

    public String get_p_Id()
    {

        return _p_Id;
    }

    public void set_p_Id( String _p_Id )
    {

        this._p_Id = _p_Id;
    }

    @Override
    public void destroy()
    {

        _pageID = null;
        _highlightID = null;
        _p_Id = null;
        // The chained assignment sets all four box fields to zero.
        _x = _y = _width = _height = 0;
        color = 0;
        _type = null;
    }

}
