/*
 * Holds one interactive link on a page, parsed from an XML element. It keeps the link's id, type,
 * box, position, properties text and display hints, plus runtime state for scored activities. The
 * element constructor copies each child element's text into the matching field. Only when the type
 * equals ACTIVITY_INJECTION does it also build an ActivityInjectionVO from the properties text.
 * Cues, ScormMarkUpVO, ActivityInjectionVO and the multi-language list hang off the link as
 * optional parts. destroy resets the strings to empty and the numbers to zero, and releases the
 * injection and SCORM parts.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IDrawableVO;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * This Class Provide Model For Links Parsed From XML
 * 
 */
public class LinkVO implements IVo, IDrawableVO, IDestroyable
{
    /**
     * Each constant is a value that the type element can hold; String.equals is case-sensitive, so
     * a type matches only with the exact casing, as in "activityInjection".
     */
    public static final String PDF                  = "pdf";

    public static final String LINK                 = "link";

    public static final String COMMENTS             = "comments";

    public static final String VIDEO                = "video";

    public static final String BUTTON               = "button";

    public static final String IMAGE                = "images";

    public static final String AUDIO                = "audio";

    public static final String QAACTIVITY           = "qaactivity";

    public static final String ANIMATIONS           = "animations";

    public static final String GLOSSARY             = "glossary";

    public static final String MULTIPLE_LINK        = "multiplelink";

    public static final String TOC                  = "toc";

    public static final String RESOURCE             = "resource";

    public static final String HTML_WRAP            = "htmlwrap";

    public static final String INPUT                = "input";

    /**
     * CHECK and CHECKBOX hold the same string, so a link whose type is "checkbox" equals both.
     */
    public static final String CHECK                = "checkbox";

    public static final String RADIOBUTTON          = "radiobutton";

    public static final String CHECKBOX             = "checkbox";

    /**
     * The value contains a space, so a type must read "web links" with the space to match.
     */
    public static final String WEB_ADDRESSES        = "web links";

    public static final String LINK_DOCUMENTS       = "documents";

    public static final String AUDIO_SYNC           = "audiosync";

    public static final String ACTIVITY_INJECTION   = "activityInjection";
    public static final String ACTIVITY   			= "activity";
    public static final String MULTI_LING           = "multi_ling";
    /**
     * Holds the simple class name, "LinkVO".
     */
    final String               TAG                  = LinkVO.class.getSimpleName();

    /**
     * The string fields start as "" rather than null, so a link made with the no-argument
     * constructor can be compared with equals without null checks; the element constructor
     * replaces them with whatever Utils.getTextValue returns.
     */
    private String             _id                  = "";

    private String             _folioNumber         = "";

    private String             _type                = "";

    private String             _alpha               = "";

    private String             _url                 = "";

    private String             _properties          = "";

    private String             _layer               = "";

    private String             _iconUrl             = "";

    private String             _tooltip             = "";

    private String             _box                 = "";

    private String             _groupName           = "";

    private String             _linkID              = "";

    /**
     * _pageId and _sequence start null and are set only by setters; destroy turns them into empty
     * strings.
     */
    private String             _pageId;

    private String             _sequence;

    private int                _x;

    private int                _y;

    private boolean            _isGrouped;

    private String             _p_ID;

    private int                color;

    /**
     * Width and height are not read from the element, unlike x and y; they start at zero and
     * change only through setWidth and setHeight.
     */
    private int                width, height;

    private int                _solveClicked;
    private ScormMarkUpVO      _scormMarkUpVO;

    private int                markId, _weight;           // Mark id to know individual users mark for scorm

    private String             student_response, _result; // Store response given by learned user

    private ActivityInjectionVO _activityInjectionVo;
    /**
     * The element constructor does not build this; callers attach it through set_cueObj, e.g. a
     * Cues parsed from the properties text of an "audiosync" link.
     */
    private Cues               _cueObj;
    /**
     * Starts false and changes only through set_linkStatus; destroy leaves it as it is.
     */
    private boolean            _linkStatus          = false;
    private ArrayList<MultiLingVO>   _multiLingData;
        
    public ArrayList<MultiLingVO> getMultiLingData() {
		return _multiLingData;
	}

	public void setMultiLingData(ArrayList<MultiLingVO> multiLingData) {
		this._multiLingData = multiLingData;
	}

	/**
	 * Attaches a fresh ScormMarkUpVO, so get_scormMarkUpVO returns it until destroy. The element
	 * constructor does not do this and leaves the field null, so callers must set it there.
	 */
	public LinkVO()
    {

        set_scormMarkUpVO( new ScormMarkUpVO() );

    }

    public String get_pageId()
    {

        return _pageId;
    }

    public void set_pageId( String _pageId )
    {

        this._pageId = _pageId;
    }

    public String get_sequence()
    {

        return _sequence;
    }

    public void set_sequence( String _sequence )
    {

        this._sequence = _sequence;
    }

    public int getSolveClicked()
    {

        return _solveClicked;
    }

    public void setSolveClicked( int iSolveClicked )
    {

        this._solveClicked = iSolveClicked;
    }

    public Cues get_cueObj()
    {

        return _cueObj;
    }

    public void set_cueObj( Cues iCueObj )
    {

        this._cueObj = iCueObj;
    }

    public ScormMarkUpVO get_scormMarkUpVO()
    {

        return _scormMarkUpVO;
    }

    public void set_scormMarkUpVO( ScormMarkUpVO iScormMarkUpVO )
    {

        this._scormMarkUpVO = iScormMarkUpVO;
    }

    public ActivityInjectionVO get_activityInjectionVo()
    {
    
        return _activityInjectionVo;
    }

    public void set_activityInjectionVo( ActivityInjectionVO _activityInjectionVo )
    {
    
        this._activityInjectionVo = _activityInjectionVo;
    }

    public LinkVO( Element element )
    {

        // Only the id goes through Utils.checkForComma; every other text field is stored as
        // Utils.getTextValue returns it.
        _id = Utils.checkForComma( Utils.getTextValue( element, "id" ) );
        _properties = Utils.getTextValue( element, "properties" );
        _folioNumber = Utils.getTextValue( element, "folioNumber" );
        _type = Utils.getTextValue( element, "type" );
        _box = Utils.getTextValue( element, "box" );
        _alpha = Utils.getTextValue( element, "alpha" );
        _url = Utils.getTextValue( element, "url" );
        _groupName = Utils.getTextValue( element, "groupName" );
        _layer = Utils.getTextValue( element, "layer" );
        _iconUrl = Utils.getTextValue( element, "iconUrl" );
        _tooltip = Utils.getTextValue( element, "tooltip" );
        // x and y are read as ints by Utils.getIntValue; the box string is kept raw and is not
        // split into width and height.
        _x = Utils.getIntValue( element, "x" );
        _y = Utils.getIntValue( element, "y" );

        // Create Object For Activity Injection
        if( _type.equals( ACTIVITY_INJECTION ) )
        {
            // Only activity injection links parse their properties here: a link whose type reads
            // "activityInjection" gets an ActivityInjectionVO built from its properties text,
            // while an "audiosync" link keeps the raw text.
            set_activityInjectionVo( new ActivityInjectionVO( _properties ) );
        }
    }

    /**
     * getbox/setbox and get_box/set_box read and write the same _box field.
     */
    public String getbox()
    {

        return _box;
    }

    public void setbox( String iBox )
    {

        this._box = iBox;
    }

    public String get_layer()
    {

        return _layer;
    }

    public void set_layer( String iLayer )
    {

        this._layer = iLayer;
    }

    public String get_box()
    {

        return _box;
    }

    public void set_box( String iBox )
    {

        this._box = iBox;
    }

    public String get_groupName()
    {

        return _groupName;
    }

    public void set_groupName( String iGroupName )
    {

        this._groupName = iGroupName;
    }

    public String get_linkID()
    {

        return _linkID;
    }

    public void set_linkID( String iLinkID )
    {

        this._linkID = iLinkID;
    }

    public String get_properties()
    {

        return _properties;
    }

    public String get_id()
    {

        return _id;
    }

    public void set_id( String iId )
    {

        this._id = iId;
    }

    public String get_folioNumber()
    {

        return _folioNumber;
    }

    public void set_folioNumber( String iFolioNumber )
    {

        this._folioNumber = iFolioNumber;
    }

    public String get_type()
    {

        return _type;
    }

    public void set_type( String iType )
    {

        this._type = iType;
    }

    public String get_alpha()
    {

        return _alpha;
    }

    public void set_alpha( String iAlpha )
    {

        this._alpha = iAlpha;
    }

    public String get_url()
    {

        return _url;
    }

    public void set_url( String iUrl )
    {

        this._url = iUrl;
    }

    /**
     * Returns the same properties text as get_properties.
     */
    public String is_properties()
    {

        return _properties;
    }

    public void set_properties( String properties )
    {

        this._properties = properties;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl()
    {

        return _iconUrl;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public void setIconUrl( String iconUrl )
    {

        this._iconUrl = iconUrl;
    }

    /**
     * @return the tooltip
     */
    public String getTooltip()
    {

        return _tooltip;
    }

    /**
     * @param tooltip
     *            the tooltip to set
     */
    public void setTooltip( String tooltip )
    {

        this._tooltip = tooltip;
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
    public Utils.TemplateTypes getType()
    {

        // Always LINK whatever the _type string holds, so drawing code sees every link as one
        // template type.
        return Utils.TemplateTypes.LINK;
    }

    @Override
    public int getWidth()
    {

        return width;
    }

    @Override
    public void setWidth( int iWidth )
    {

        this.width = iWidth;
    }

    @Override
    public int getHeight()
    {

        return height;
    }

    @Override
    public void setHeight( int iHeight )
    {

        this.height = iHeight;
    }

    @Override
    public int getColor()
    {

        return color;
    }

    @Override
    public void setColor( int iColor )
    {

        this.color = iColor;
    }

    public void set_isGrouped( boolean iIsGrouped )
    {

        this._isGrouped = iIsGrouped;
    }

    public boolean is_isGrouped()
    {

        return _isGrouped;
    }

    public String get_p_ID()
    {

        return _p_ID;
    }

    public void set_p_ID( String _p_ID )
    {

        this._p_ID = _p_ID;
    }

    @Override
    public void destroy()
    {

        // Strings are reset to "" to match their initial values, so getters return "" rather than
        // null after destroy.
        _linkID = "";
        _groupName = "";
        _box = "";
        _p_ID = "";
        _tooltip = "";
        _iconUrl = "";
        _layer = "";
        _properties = "";
        _url = "";
        _alpha = "";
        _type = "";
        _folioNumber = "";
        _id = "";
        _sequence = "";
        _pageId = "";
        // _solveClicked, markId and _weight are not reset here, and neither are the score strings,
        // the cue object or the multi-language list.
        color = _x = _y = width = height = 0;
        _isGrouped = false;

        // Each sub-object is destroyed before its reference is dropped. The null checks let
        // destroy run twice, and they also cover links from the element constructor, which have no
        // SCORM object.
        if( _activityInjectionVo != null )
        {
            _activityInjectionVo.destroy();
            _activityInjectionVo = null;
        }

        if( _scormMarkUpVO != null )
        {
            _scormMarkUpVO.destroy();
            _scormMarkUpVO = null;
        }
    }

    // #### Methods For Storing Score Data For Evaluation ####//
    public int get_MarkId()
    {
        // markId, student_response, _result and _weight are set only through these setters, and
        // destroy keeps them.
        return markId;
    }

    public void set_MarkId( int markId )
    {
        this.markId = markId;
    }

    public String getStudent_response()
    {
        return student_response;
    }

    public void setStudent_response( String student_response )
    {
        this.student_response = student_response;
    }

    public String get_result()
    {
        return _result;
    }

    public void set_result( String iResult )
    {
        this._result = iResult;
    }

    public int get_weight()
    {
        return _weight;
    }

    public void set_weight( int iWeight )
    {
        this._weight = iWeight;
    }

    public boolean get_linkStatus()
    {

        return _linkStatus;
    }

    public void set_linkStatus( boolean iLinkStatus )
    {

        this._linkStatus = iLinkStatus;
    }

}
