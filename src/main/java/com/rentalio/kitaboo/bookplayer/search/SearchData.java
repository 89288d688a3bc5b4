/*
 * Parses two kinds of book XML into search value objects. getSearchItemsForPage reads each TEXT
 * element's box and text into a new list, which is kept in the static searchValues and given to
 * BookModel before it is filled. fillBookWithSearchVO reads each Page element into a SearchItemVO
 * holding lowercased page text and page numbers, then attaches them as a SearchVO to the given
 * BookVO. The search panel later reads that SearchVO.
 */
package com.rentalio.kitaboo.bookplayer.search;

import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.SearchItemVO;
import com.rentalio.kitaboo.bookparser.vo.SearchPageItemVO;
import com.rentalio.kitaboo.bookparser.vo.SearchVO;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;
import com.rentalio.kitaboo.bookplayer.model.BookModel;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//Acts as data handler for Search Module
public class SearchData {
	
	/**
	 * Replaced on each getSearchItemsForPage call, so it only ever holds the latest page's items.
	 */
	static ArrayList<SearchPageItemVO> searchValues;
	
	public static ArrayList<SearchPageItemVO> getSearchItemsForPage(String xmlPath){
		searchValues = new ArrayList<SearchPageItemVO>();
		// BookModel gets this same list object before the loop runs, so it sees every item added
		// below.
		BookModel.getInstance().set_currSearchItems(searchValues);
		
		// If the parse gives null, the method returns the empty list that is already registered.
		NodeList arrList = Utils.getXMLFromFilePath(xmlPath,"TEXT",null);
		
		if(arrList != null){
			for (int i = 0; i < arrList.getLength(); i++) {

				SearchPageItemVO spVO = new SearchPageItemVO();
				Element e = (Element)arrList.item(i);
				NodeList ln = e.getChildNodes();

				// Each attribute is parsed as a float and then truncated toward zero, so "12.7"
				// becomes 12. A value that is not numeric throws, and the exception leaves this
				// method.
				spVO.setX1((int)Float.parseFloat(e.getAttribute("x")));
				spVO.setY1((int)Float.parseFloat(e.getAttribute("y")));
				spVO.setWidth((int)Float.parseFloat(e.getAttribute("width")));
				spVO.setHeight((int)Float.parseFloat(e.getAttribute("height")));
				// The text is the value of the element's first child node.
				spVO.setText(ln.item(0).getNodeValue());
				searchValues.add(spVO);
			}
		}
		return searchValues;
	}
	
	public static void fillBookWithSearchVO(String filePath, BookVO bookVo){

		SearchVO _searchVo = new SearchVO();
		ArrayList<SearchItemVO> items = new ArrayList<SearchItemVO>();
		
		NodeList arrList = Utils.getXMLFromFilePath(filePath,"Page",null);

		if(arrList != null){
			for (int i = 0; i < arrList.getLength(); i++) {

				// A page that throws is printed and skipped, and later pages are still read.
				try {
					SearchItemVO item = new SearchItemVO();

					Element e = (Element)arrList.item(i);

					e.getElementsByTagName("Title");

					// The first TextData with a child wins, so the second is used only when the
					// first is empty. The text is lowercased so that lowercased queries match
					// regardless of case.
					if(e.getElementsByTagName("TextData").item(0).getFirstChild() != null){
						item.set_pageTextData(e.getElementsByTagName("TextData").item(0).getFirstChild().getNodeValue().toLowerCase());
					}else if(e.getElementsByTagName("TextData").item(1).getFirstChild() != null){
						item.set_pageTextData(e.getElementsByTagName("TextData").item(1).getFirstChild().getNodeValue().toLowerCase());
					}
					item.set_pageNumber(Utils.getTextValue(e, "Page_no"));
					item.set_displayNumber(Utils.getTextValue(e, "display_no"));

					items.add(item);
				} catch (Exception e) { 
					System.out.println(""+e);
				}
			}
		}
		// Set even when no pages were read, in which case the SearchVO has an empty item list.
		_searchVo.set_items(items);
		bookVo.set_mSearch(_searchVo);
	}
}
