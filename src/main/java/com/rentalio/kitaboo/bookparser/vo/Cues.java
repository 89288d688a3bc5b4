package com.rentalio.kitaboo.bookparser.vo;

import java.util.ArrayList;

/***
 * vo class for cues.
 * 
 */
public class Cues
{
    private String             _type;
    private ArrayList<Cue>     _cueColl;

    public String get_type()
    {
        return _type;
    }

    public void set_type( String _type )
    {
        this._type = _type;
    }

    /**
     * Creates an empty list on first read, so this getter never returns null unless a null was set
     * just before it.
     */
    public ArrayList<Cue> get_cueColl()
    {
        if( _cueColl == null )
        {
            _cueColl = new ArrayList<>();
        }
        return _cueColl;
    }

    /**
     * Takes the caller's list by reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void set_cueColl( ArrayList<Cue> iCueColl )
    {
        this._cueColl = iCueColl;
    }

}
