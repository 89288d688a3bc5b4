/*
 * Holds the properties of one activity element as strings. The XML constructor parses the markup,
 * finds every activity element and copies the values into the fields through the setters, while
 * the no-argument constructor leaves all fields at their defaults for callers to fill. The int
 * color and geometry fields and the two boolean flags are never set by parsing, so they stay 0 or
 * false until their setters run. destroy nulls every string field, so the string getters return
 * null afterwards, and getType reports the same template type for every instance.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ActivityInjectionVO implements IDestroyable
{
	/**
	 * Every string field except _color starts as an empty string, so until parsing or a setter
	 * runs, its getter returns "" rather than null.
	 */
	private String _type = "";
	private String _name = "";
	private String _visible = "";
	private String _rotation = "";
	private String _isFlexible = "";
	private String _borderColor = "";
	private String _fillColor = "";
	private String _fontSize ="";
	private String _textColor = "";
	private String _fontType = "";
	private String _style = "";
	private String _accept = "";
	private String _alignment = "";
	private String _label = "";
	private String _value = "";
	private String _behavior = "";
	private String _behaviourType = "";
	/**
	 * _size starts empty but _color has no initializer, so get_color returns null until it is set.
	 */
	private String _size = "", _color;

	/**
	 * Answer-related settings read from the activity markup; _InputUserAnswer is the exception and
	 * is filled only through its setter.
	 */
	private String	_textInputAnswer		= "";
	private String	_InputUserAnswer		= "";
	private String	_checkBoxAnswer			= "";
	private String	_radioButtonAnswer		= "";
	private String	_multiLine				= "";
	private String	_charsLimit				= "";
	private String	_onCorrectColor			= "";
	private String	_onInCorrectColor		= "";
	/**
	 * Numeric color and geometry, separate from the string _color and _size; the XML constructor
	 * never touches them, so they stay 0 until setColor, setWidth, setHeight, setX or setY is
	 * called.
	 */
	private int color;
	private int width;
	private int height;
	private int _x;
	private int _y;
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean	_isDataParsedForUgc	= false;
	private boolean	_isattempted		= false;
	
	/**
	 * Getter for the attempted flag, named like the field itself rather than with a get or is
	 * prefix.
	 */
	public boolean _isattempted() {
		return _isattempted;
	}

	public void set_isattempted(boolean _isattempted) {
		this._isattempted = _isattempted;
	}
	public boolean _isDataParsedForUgc() {
		return _isDataParsedForUgc;
	}

	public String get_accept() {
		return _accept;
	}

	public void set_accept(String _accept) {
		this._accept = _accept;
	}
	public void set_isDataParsedForUgc(boolean _isDataParsedForUgc) {
		this._isDataParsedForUgc = _isDataParsedForUgc;
	}
	
	public String get_InputUserAnswer() {
		return _InputUserAnswer;
	}

	public void set_InputUserAnswer(String _InputUserAnswer) {
		this._InputUserAnswer = _InputUserAnswer;
	}
	
	public String get_onInCorrectColor()
	{
		return _onInCorrectColor;
	}

	public void set_onInCorrectColor(String _onInCorrectColor)
	{
		this._onInCorrectColor = _onInCorrectColor;
	}

	/**
	 * @return the _onCorrectColor
	 */
	public String get_onCorrectColor()
	{
		return _onCorrectColor;
	}

	/**
	 * @param _onCorrectColor the _onCorrectColor to set
	 */
	public void set_onCorrectColor(String _onCorrectColor)
	{
		this._onCorrectColor = _onCorrectColor;
	}
	
	public String get_charsLimit() {
		return _charsLimit;
	}

	public void set_charsLimit(String _charsLimit) {
		this._charsLimit = _charsLimit;
	}

	public String get_multiLine() {
		return _multiLine;
	}

	public void set_multiLine(String _multiLine) {
		this._multiLine = _multiLine;
	}
	
	public String get_radioButtonAnswer() {
		return _radioButtonAnswer;
	}

	public void set_radioButtonAnswer(String _radioButtonAnswer) {
		this._radioButtonAnswer = _radioButtonAnswer;
	}
	public String get_checkBoxAnswer() {
		return _checkBoxAnswer;
	}

	public void set_checkBoxAnswer(String _checkBoxAnswer) {
		this._checkBoxAnswer = _checkBoxAnswer;
	}
	
	/**
	 * Creates an empty instance whose fields callers fill through the setters.
	 */
	public ActivityInjectionVO()
	{
		
	}

	/**
	 * Parses sData as an XML document and loads fields from each activity element found anywhere
	 * in it; if sData is not well-formed, the error message is printed and every field keeps its
	 * default.
	 */
	public ActivityInjectionVO(String sData)
	{
		// Reading through a StringReader passes the text as characters, so no byte encoding is
		// applied to sData.
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(sData));
		
		Document doc;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			// Turning off external general and parameter entities stops the parser from loading
			// content named by entity declarations in sData. A factory that does not recognise
			// these features throws ParserConfigurationException, which is ignored so that parsing
			// still goes ahead.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e)
		{
			// parser does not support these features
		}
		try
		{ 
			DocumentBuilder db = factory.newDocumentBuilder(); 
			doc = db.parse(is);	

		}catch(Exception e)
		{
			// Any parse or configuration failure leaves doc null, which the next line turns into
			// an empty result instead of an exception.
			doc = null;
			System.out.println(e.getMessage());
		}
		// getElementsByTagName matches activity elements at any depth, in document order,
		// including nested ones.
		NodeList  nList = doc != null ? doc.getElementsByTagName("activity") : null;
		if (nList != null) {
			// Each activity element overwrites all the parsed fields, so when several are present
			// the values of the last one are kept; with none, the defaults stay.
			for (int i = 0; i < nList.getLength(); i++) {
				Element node = (Element) nList.item(i);

				// Each value comes from Utils.getTextValue for the named tag. The tag names mostly
				// match the field names; the exceptions are noted below.
				set_type(Utils.getTextValue(node, "type"));
				set_name(Utils.getTextValue(node, "name"));
				set_visible(Utils.getTextValue(node, "visible"));
				set_rotation(Utils.getTextValue(node, "rotation"));
				set_isFlexible(Utils.getTextValue(node, "isFlexible"));
				set_borderColor(Utils.getTextValue(node, "borderColor"));
				set_fillColor(Utils.getTextValue(node, "fillColor"));
				// The markup tag is accepts, plural, while the field is _accept.
				set_accept(Utils.getTextValue(node, "accepts"));
				set_fontSize(Utils.getTextValue(node, "fontSize"));
				set_textColor(Utils.getTextValue(node, "textColor"));
				set_fontType(Utils.getTextValue(node, "fontType"));
				set_style(Utils.getTextValue(node, "style"));
				set_alignment(Utils.getTextValue(node, "alignment"));
				set_label(Utils.getTextValue(node, "label"));
				set_value(Utils.getTextValue(node, "value"));
				set_behavior(Utils.getTextValue(node, "behavior"));
				set_behaviourType(Utils.getTextValue(node, "behaviourType"));
				set_size(Utils.getTextValue(node, "size"));
				set_color(Utils.getTextValue(node, "color"));				
				// The tag correctAnswer feeds the text input answer.
				set_textInputAnswer(Utils.getTextValue(node, "correctAnswer"));
				// The same answerType value is stored here and again in _radioButtonAnswer below,
				// so both getters return identical text after parsing.
				set_checkBoxAnswer(Utils.getTextValue(node, "answerType"));
				
				set_multiLine(Utils.getTextValue(node, "multiLine"));
				set_charsLimit(Utils.getTextValue(node, "charsLimit"));
				
				set_onCorrectColor(Utils.getTextValue(node, "onCorrectColor"));
				// The tag is spelled onIncorrectColor, with a lowercase c, while the field uses
				// InCorrect.
				set_onInCorrectColor(Utils.getTextValue(node, "onIncorrectColor"));
				
				set_radioButtonAnswer(Utils.getTextValue(node, "answerType"));
			}
		}
	}

	/**
	 * @return Returns the color.
	 */
	public String get_color()
	{
		return _color;
	}

	/**
	 * @param _color
	 *            The color to set.
	 */
	public void set_color(String _color)
	{
		this._color = _color;
	}

	/**
	 * @return Returns the size.
	 */
	public String get_size()
	{
		return _size;
	}

	/**
	 * @param _size
	 *            The size to set.
	 */
	public void set_size(String _size)
	{
		this._size = _size;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void set_type(String type)
	{
		this._type = type;
	}

	/**
	 * @return Returns the type.
	 */
	public String get_type()
	{
		return _type;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void set_name(String name)
	{
		this._name = name;
	}

	/**
	 * @return Returns the name.
	 */
	public String get_name()
	{
		return _name;
	}

	/**
	 * @param visible
	 *            The visible to set.
	 */
	public void set_visible(String visible)
	{
		this._visible = visible;
	}

	/**
	 * @return Returns the visible.
	 */
	public String get_visible()
	{
		return _visible;
	}

	/**
	 * @param rotation
	 *            The rotation to set.
	 */
	public void set_rotation(String rotation)
	{
		this._rotation = rotation;
	}

	/**
	 * @return Returns the rotation.
	 */
	public String get_rotation()
	{
		return _rotation;
	}

	/**
	 * @param isFlexible
	 *            The isFlexible to set.
	 */
	public void set_isFlexible(String isFlexible)
	{
		this._isFlexible = isFlexible;
	}

	/**
	 * @return Returns the isFlexible.
	 */
	public String get_isFlexible()
	{
		return _isFlexible;
	}

	/**
	 * @param borderColor
	 *            The borderColor to set.
	 */
	public void set_borderColor(String borderColor)
	{
		this._borderColor = borderColor;
	}

	/**
	 * @return Returns the borderColor.
	 */
	public String get_borderColor()
	{
		return _borderColor;
	}

	/**
	 * @param fillColor
	 *            The fillColor to set.
	 */
	public void set_fillColor(String fillColor)
	{
		this._fillColor = fillColor;
	}

	/**
	 * @return Returns the fillColor.
	 */
	public String get_fillColor()
	{
		return _fillColor;
	}

	/**
	 * @param fontSize
	 *            The fontSize to set.
	 */
	public void set_fontSize(String fontSize)
	{
		this._fontSize = fontSize;
	}

	/**
	 * @return Returns the fontSize.
	 */
	public String get_fontSize()
	{
		return _fontSize;
	}

	/**
	 * @param textColor
	 *            The textColor to set.
	 */
	public void set_textColor(String textColor)
	{
		this._textColor = textColor;
	}

	/**
	 * @return Returns the textColor.
	 */
	public String get_textColor()
	{
		return _textColor;
	}

	/**
	 * @param fontType
	 *            The fontType to set.
	 */
	public void set_fontType(String fontType)
	{
		this._fontType = fontType;
	}

	/**
	 * @return Returns the fontType.
	 */
	public String get_fontType()
	{
		return _fontType;
	}

	/**
	 * @param style
	 *            The style to set.
	 */
	public void set_style(String style)
	{
		this._style = style;
	}

	/**
	 * @return Returns the style.
	 */
	public String get_style()
	{
		return _style;
	}

	/**
	 * @param alignment
	 *            The alignment to set.
	 */
	public void set_alignment(String alignment)
	{
		this._alignment = alignment;
	}

	/**
	 * @return Returns the alignment.
	 */
	public String get_alignment()
	{
		return _alignment;
	}

	/**
	 * @param label
	 *            The label to set.
	 */
	public void set_label(String label)
	{
		this._label = label;
	}

	/**
	 * @return Returns the label.
	 */
	public String get_label()
	{
		return _label;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	public void set_value(String value)
	{
		this._value = value;
	}

	/**
	 * @return Returns the value.
	 */
	public String get_value()
	{
		return _value;
	}

	/**
	 * @param behavior
	 *            The behavior to set.
	 */
	public void set_behavior(String behavior)
	{
		this._behavior = behavior;
	}

	/**
	 * @return Returns the behavior.
	 */
	public String get_behavior()
	{
		return _behavior;
	}

	/**
	 * @param behaviourType
	 *            The behaviourType to set.
	 */
	public void set_behaviourType(String behaviourType)
	{
		this._behaviourType = behaviourType;
	}

	/**
	 * @return Returns the behaviourType.
	 */
	public String get_behaviourType()
	{
		return _behaviourType;
	}
	
	/**
	 * Returns LINKINJECTIVE for every instance, whatever _type holds; _type is the parsed string
	 * from the markup and is separate from this enum.
	 */
	public Utils.TemplateTypes getType()
	{
		return Utils.TemplateTypes.LINKINJECTIVE;
	}

	/**
	 * These return the int fields that are set only through the matching setters; getColor is
	 * unrelated to get_color.
	 */
	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return _x;
	}

	public int getY() {
		return _y;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setX(int x) {
		this._x = x;
	}

	public void setY(int y) {
		this._y = y;
	}

	/**
	 * Sets every string field to null, including _textInputAnswer, but leaves the int fields and
	 * boolean flags unchanged; after this call the string getters return null instead of their
	 * empty defaults.
	 */
	@Override
	public void destroy()
	{
		_type							= null;
		_name							= null;
		_visible						= null;
		_rotation						= null;
		_isFlexible						= null;
		_borderColor					= null;
		_fillColor						= null;
		_fontSize						= null;
		_textColor						= null;
		_fontType						= null;
		_style							= null;
		_alignment						= null;
		_label							= null;
		_value							= null;
		_behavior						= null;
		_behaviourType					= null;
		_size							= null;
		_color							= null;
		_textInputAnswer				= null; 
		_InputUserAnswer				= null;
		_checkBoxAnswer					= null;
		_radioButtonAnswer				= null;
		_multiLine						= null;
		_charsLimit						= null;
		_onCorrectColor					= null;
		_onInCorrectColor				= null;
	}

	/**
	 * Holds the value parsed from the correctAnswer tag unless it is replaced through the setter.
	 */
	public String get_textInputAnswer()
	{
		return _textInputAnswer;
	}

	public void set_textInputAnswer(String _textInputAnswer)
	{
		this._textInputAnswer = _textInputAnswer;
	}
}
