/*
 * Holds one alphabet entry: its text and the WordVO objects built from the word elements under it,
 * plus a selection flag and an id that change only through setters. destroy tears down the owned
 * words and clears the references.
 */
package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Value object for Alphabet tag
 * 
 */
public class AlphabetVO implements IDestroyable
{
	private String						_word		= "";
	private List<WordVO>				_mWordArray	= new ArrayList<WordVO>();
	private boolean						_isSelected;
	private String						_alphabetId;

	public AlphabetVO()
	{

	}

	/**
	 * Tag names are case-sensitive, so the Word text value and the lowercase word elements are
	 * separate. Every word element at any depth below alphabetData becomes a WordVO, in document
	 * order.
	 */
	public AlphabetVO(Element alphabetData)
	{
		_word = Utils.getTextValue(alphabetData, "Word");
		NodeList wordList = alphabetData.getElementsByTagName("word");
		for (int i = 0; i < wordList.getLength(); i++)
		{
			Element wordData = (Element) wordList.item(i);
			WordVO word = new WordVO(wordData);
			_mWordArray.add(word);
		}
	}

	/**
	 * @return the _isSelected
	 */
	public boolean is_isSelected()
	{
		return _isSelected;
	}

	/**
	 * @param _isSelected
	 *            the _isSelected to set
	 */
	public void set_isSelected(boolean _isSelected)
	{
		this._isSelected = _isSelected;
	}

	/**
	 * @return the _word
	 */
	public String get_word()
	{
		return _word;
	}

	/**
	 * @param _word
	 *            the _word to set
	 */
	public void set_word(String _word)
	{
		this._word = _word;
	}

	public void set_alphabetId(String _alphabetId)
	{
		this._alphabetId = _alphabetId;
	}

	public String get_alphabetId()
	{
		return _alphabetId;
	}

	public List<WordVO> get_mWordArray()
	{
		return _mWordArray;
	}

	/**
	 * Stores the given list itself, so a later destroy destroys the words in that same list and
	 * empties it.
	 */
	public void set_mWordArray(List<WordVO> arr)
	{
		this._mWordArray = arr;
	}

	/**
	 * After this, get_mWordArray returns null.
	 */
	@Override
	public void destroy()
	{
		if (_mWordArray != null)
		{
			for (int i = 0; i < _mWordArray.size(); i++)
			{
				_mWordArray.get(i).destroy();
				_mWordArray.set(i, null);
			}
			_mWordArray.clear();
			_mWordArray	= null;
		}
		_word			= null;
		_alphabetId		= null;
	}

}
