package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import org.w3c.dom.Element;

/**
 * A glossary word; keyword and description start as empty strings until they are set.
 */
public class WordVO {

	private String _keyword = "";
	private String _desc = "";
	private String _audioPath;
	private String _videoPath;
	private String _imagePath;
	private String _i18N;
	private String _glossaryID;
	private String _wordID;

	/**
	 * Only the keyword and description are read from the element; paths and ids stay null until
	 * set.
	 */
	public WordVO(Element element) {
		_keyword = Utils.getTextValue(element, "keyword");
		_desc = Utils.getTextValue(element, "desc");
	}

	public WordVO() {
		super();
	}

	/**
	 * @return the audioPath
	 */
	public String get_audioPath() {
		return _audioPath;
	}

	/**
	 * @param audioPath
	 *            the audioPath to set
	 */
	public void set_audioPath(String audioPath) {
		this._audioPath = audioPath;
	}

	/**
	 * @return the videoPath
	 */
	public String get_videoPath() {
		return _videoPath;
	}

	/**
	 * @param videoPath
	 *            the videoPath to set
	 */
	public void set_videoPath(String videoPath) {
		this._videoPath = videoPath;
	}

	/**
	 * @return the imagePath
	 */
	public String get_imagePath() {
		return _imagePath;
	}

	/**
	 * @param imagePath
	 *            the imagePath to set
	 */
	public void set_imagePath(String imagePath) {
		this._imagePath = imagePath;
	}

	/**
	 * @return the i18n
	 */
	public String get_i18N() {
		return _i18N;
	}

	/**
	 * @param i18n
	 *            the i18n to set
	 */
	public void set_i18N(String i18n) {
		this._i18N = i18n;
	}

	/**
	 * @return the glossaryID
	 */
	public String get_glossaryID() {
		return _glossaryID;
	}

	/**
	 * @param glossaryID
	 *            the glossaryID to set
	 */
	public void set_glossaryID(String glossaryID) {
		this._glossaryID = glossaryID;
	}

	/**
	 * @return the keyword
	 */
	public String get_keyword() {
		return _keyword;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void set_keyword(String keyword) {
		this._keyword = keyword;
	}

	/**
	 * @return the desc
	 */
	public String get_desc() {
		return _desc;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void set_desc(String desc) {
		this._desc = desc;
	}

	/**
	 * @param wordID
	 *            the wordID to set
	 */
	public void set_wordID(String wordID) {
		this._wordID = wordID;
	}

	/**
	 * @return the wordID
	 */
	public String get_wordID() {
		return _wordID;
	}

	/**
	 * Nulls the keyword, description and ids, so the getters can then return null; the media paths
	 * and i18n stay set.
	 */
	public void destroy() {
		_keyword = _desc = _wordID = _glossaryID = null;
	}

}
