package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.io.StringReader;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/***
 * vo class for cues.
 * 
 */
public class Cues
{
    private String             _type;
    private ArrayList<Cue>     _cueColl;

    public Cues()
    {
    }

    /**
     * Reads an audio sync link's properties: one "cue" element a word, with its start and end
     * (seconds into the audio), its text and its box (x, y, width, height in page units).
     * Properties that are not XML give no cues.
     */
    public Cues( String sData )
    {
        NodeList nodes = null;
        try
        {
            nodes = Utils.newDocumentBuilderFactory().newDocumentBuilder()
                    .parse( new InputSource( new StringReader( sData ) ) ).getElementsByTagName( "cue" );
        }
        catch( Exception e )
        {
            System.out.println( e.getMessage() );
        }
        for( int i = 0; nodes != null && i < nodes.getLength(); i++ )
        {
            Element node = (Element) nodes.item( i );
            Cue cue = new Cue();
            cue.set_start( Float.parseFloat( Utils.getTextValue( node, "start" ) ) );
            cue.set_end( Float.parseFloat( Utils.getTextValue( node, "end" ) ) );
            cue.set_text( Utils.getTextValue( node, "text" ) );
            cue.setX( Utils.getIntValue( node, "x" ) );
            cue.setY( Utils.getIntValue( node, "y" ) );
            cue.setWidth( Utils.getIntValue( node, "width" ) );
            cue.setHeight( Utils.getIntValue( node, "height" ) );
            get_cueColl().add( cue );
        }
    }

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
