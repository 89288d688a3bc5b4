/*
 * Mutable holder filled through setters; every field reads null until set, and the getters return
 * the strings exactly as stored, with no path joining.
 */
package com.rentalio.kitaboo.bookparser.vo;

/**
 * One language of a multi-language link: its name, id, text and audio file (relative to the book).
 */
public class MultiLingVO {
	private String _langName;
	private String _langID;
	private String _langData;
	private String _langAudioUrl;

	public String getLangName() {
		return _langName;
	}

	public void setLangName(String langName) {
		_langName = langName;
	}

	public void setLangID(String langID) {
		_langID = langID;
	}

	public String getLangData() {
		return _langData;
	}

	public void setLangData(String langData) {
		_langData = langData;
	}

	public String getLangAudioUrl() {
		return _langAudioUrl;
	}

	public void setLangAudioUrl(String langAudioUrl) {
		_langAudioUrl = langAudioUrl;
	}
}
