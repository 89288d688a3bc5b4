package com.rentalio.kitaboo.bookparser.vo;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.interfaces.IVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;

import java.util.ArrayList;

/**
 * Holds the results of one search; destroy leaves the item list null, so the instance cannot be
 * reused after it.
 */
public class SearchVO implements IVo, IDestroyable {
	/**
	 * This holds all the Items
	 */
	private ArrayList<SearchItemVO> _items;
	private String _searchText;
	
	public final static String MyReceiver = "com.rentalio.kitaboo.bookplayer.search.MyReceiver";

	/**
	 * Construct an object of this class
	 */
	public SearchVO() {
		super();
		_items = new ArrayList<SearchItemVO>();
		
	}

	/**
	 * @return the _items
	 */
	public ArrayList<SearchItemVO> get_items() {
		return _items;
	}

	/**
	 * @param items
	 *            the _items to set
	 */
	public void set_items(ArrayList<SearchItemVO> items) {
		this._items = items;
	}

	/**
	 * Provide the possible type of this object.
	 * 
	 * @return Utils.TemplateTypes.
	 */
	public Utils.TemplateTypes getType() {
		return Utils.TemplateTypes.SEARCH;
	}

	public void set_searchText(String _searchText) {
		this._searchText = _searchText;
	}

	/**
	 * Never returns null: a missing search text is stored and returned as an empty string.
	 */
	public String get_searchText() {
		if(_searchText==null){
			_searchText = "";
		}
		return _searchText;
	}

	/**
	 * Destroys each item before dropping it; any caller still holding get_items() sees the list
	 * emptied.
	 */
	@Override
	public void destroy() {
		_searchText = null;
		if(_items!=null){
			for (int i = 0; i < _items.size(); i++) {
				_items.get(i).destroy();
				_items.set(i, null);
			}
			_items.clear();
			_items = null;
		}
	}
}
