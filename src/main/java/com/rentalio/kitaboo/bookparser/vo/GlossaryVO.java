/*
 * Holds a glossary as an ordered list of AlphabetVO groups and releases them on destroy.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class Represent The Glossary Element Parsed From XML. It Hold Its children (Alphabet Element) And its attributes
 * 
 */
public class GlossaryVO implements IDestroyable
{

    /**
     * Starts empty rather than null, so get_mAlphabetArray returns a usable list until destroy
     * runs or a setter passes null.
     */
    private List<AlphabetVO> _mAlphabetArray = new ArrayList<>();

    public List<AlphabetVO> get_mAlphabetArray()
    {

        return _mAlphabetArray;
    }

    public void set_mAlphabetArray( List<AlphabetVO> mAlphabetArray )
    {

        this._mAlphabetArray = mAlphabetArray;
    }

    @Override
    public void destroy()
    {

        // Destroys each group and nulls its slot before the list is cleared and dropped; once the
        // field is null, later checks skip their work, so repeat calls do nothing.
        if( _mAlphabetArray != null )
        {
            for( int i = 0; i < _mAlphabetArray.size(); i++ )
            {
                _mAlphabetArray.get( i ).destroy();

                _mAlphabetArray.set( i, null );
            }

            _mAlphabetArray.clear();
            _mAlphabetArray = null;
        }
        if( _mAlphabetArray != null )
        {
            for( int i = 0; i < _mAlphabetArray.size(); i++ )
            {
                _mAlphabetArray.get( i ).destroy();

                _mAlphabetArray.set( i, null );
            }

            _mAlphabetArray.clear();
            _mAlphabetArray = null;
        }
    }

}
