/*
 * Holds one timed text cue for audio sync: a start and end time, its text, and a drawable box with
 * position, size and color. getType always reports AUDIOSYNC, so code that dispatches on
 * IDrawableVO types treats every cue as an audio sync mark.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

/**
 * VO class for Cue information
 * 
 */
public class Cue implements IDrawableVO
{

    /**
     * Filled by Cues from the cue's start and end elements, parsed as floats in seconds into the
     * audio.
     */
    private float  _start;
    private float  _end;
    private String _text;

    /**
     * Box of the cue's text in page units, filled by Cues from x, y, width and height.
     */
    private int    _x, _y, _width, _height;
    /**
     * The Cues parser never sets a color, so it stays 0 until setColor is called.
     */
    private int    _color;

    public float get_start()
    {

        return _start;
    }

    public void set_start( float _start )
    {

        this._start = _start;
    }

    public float get_end()
    {

        return _end;
    }

    public void set_end( float _end )
    {

        this._end = _end;
    }

    public String get_text()
    {

        return _text;
    }

    public void set_text( String _text )
    {

        this._text = _text;
    }

    @Override
    public Utils.TemplateTypes getType()
    {

        return Utils.TemplateTypes.AUDIOSYNC;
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
    public void setColor( int iColor )
    {

        this._color = iColor;
    }

    @Override
    public int getColor()
    {

        return this._color;
    }
}
