/*
 * Applies annotation data received in a broadcast intent to the shared book model. performAction
 * reads the "ResponseData" JSON: a book summary (bookmarks and notes for all pages) goes through
 * the JSON summary path, and any other id carries per-page XML that is parsed into link elements
 * and dispatched by type to fillers for notes, bookmarks, pen paths, activity answers, highlights
 * and pen markups. Highlight and markup fillers turn word-index ranges into rectangles by querying
 * the PdfExtract table. After the per-page data is applied, the page's received and changed flags
 * are updated and refresh and data-received events are fired through FrontController.
 */
package com.rentalio.kitaboo.bookplayer.ugc.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.main.AlphabetRect;
import com.rentalio.kitaboo.bookparser.vo.ActivityInjectionVO;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolPathVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.player.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressWarnings("unused")
public class UGCReceiverManager implements IDestroyable {
	/**
	 * Shared singleton model; every page lookup and page update goes through it.
	 */
	private BookModel _model = BookModel.getInstance();
	/**
	 * Set on every performAction call; fillPenData needs it for its fallback color resource.
	 */
	private Context _context;
	/**
	 * Set at the start of each per-page load so that the first note element handled in that load
	 * empties its page's note list before notes are added.
	 */
	private boolean clearAllNotesBeforeLoad = false;

	/**
	 * Expects the intent extra "ResponseData" to hold a JSON object with "id" and "data", and for
	 * page responses also "success" and an optional "error".
	 */
	public void performAction(Intent intent, Context context) {
		synchronized (this) {
			synchronized (this) {
				_context = context;

				// READ RESPONSE DATA
				// If response data has valid data, then parse and load in
				// model.
				String id = null;
				// Holds the raw payload: JSON text for the summary, XML text for a page.
				String _jsonData = null;
				try {
					JSONObject _jsonResponseData = new JSONObject(intent.getStringExtra("ResponseData"));
					if (_jsonResponseData.has("id")) {
						id = _jsonResponseData.getString("id");
					}

					// Without a "data" key nothing is applied, not even the page status update.
					if (_jsonResponseData.has("data")) {
						_jsonData = _jsonResponseData.getString("data");
						if (id != null) {
							// An id equal to the ISBN plus "_summary" (ignoring case) marks the
							// book-wide summary; it is applied only once, until the model's
							// summary flag is reset.
							if (id.equalsIgnoreCase(_model.get_bookVo().get_Isbn() + "_summary")) {
								if (!_model.isUGCSummaryReceived()) {
									loadBookmarkAndNotesSummaryToBookVo(_jsonData);
								}
							} else {
								// Empty data yields no document, but loadDataToBookVo still
								// updates the page status. If the XML fails to parse, the
								// exception is logged here and no status update happens.
								loadDataToBookVo(_jsonData, _jsonData.equals("") ? null : loadXmlFromString(_jsonData), intent);
							}
						}
					}
				} catch (Exception e) {
					Log.e("Error in  Ugc Reciever manager : ", "Error while getting \"data\" from Ugc  " + e.getMessage());
				}
			}
		}
	}


	/**
	 * The summary flag is set only after both arrays are applied; an exception before that leaves
	 * it false, so a later summary can be applied again.
	 */
	private void loadBookmarkAndNotesSummaryToBookVo(String _jsonData) {
		try {
			// An empty summary (nothing stored yet) has no bookmarks or notes.
			JSONObject json = new JSONObject(_jsonData.equals("") ? "{}" : _jsonData);
			if(json.has("bookmarks")){
				JSONArray jsonArray=	(JSONArray) json.get("bookmarks");
				fillBookmarksDataInAllPages(jsonArray);
			}
			if(json.has("notes")){
				JSONArray jsonArray=	(JSONArray) json.get("notes");
				fillStickynotesDataInAllPages(jsonArray);
			}
			_model.setUGCSummaryReceived(true);
		} catch (Exception e) {
		}
	}
	/**
	 * Each entry is an object with "page" and "text". A malformed entry is skipped by the per-item
	 * catch, and later entries continue. The received page number is shifted up by one to get the
	 * page id, e.g. "page":"0" targets page id 1.
	 */
	private void fillBookmarksDataInAllPages(JSONArray jsonArray) {
		for(int i=0; i < jsonArray.length(); i++){
			JSONObject json = null;
			try {
				json = (JSONObject) jsonArray.get(i);
				if (json != null) {
					PageVO pageVo=_model.getCurrPageVOByID(Integer.parseInt(json.getString("page"))+1);
					// Pages already marked as having received UGC keep their own data and are
					// skipped.
					if(pageVo!=null && !pageVo._isUgcReceived()){
						BookMarkVO bookMarkVO= new BookMarkVO();
						bookMarkVO.set_bookMarkID(""+ (Integer.parseInt(json.getString("page"))+1));// pageId
						bookMarkVO.setBookMarkData(json.getString("text"));
						// A page holds a single bookmark, so a later entry for the same page
						// replaces an earlier one.
						pageVo.set_mBookMark(bookMarkVO);
					}
				}
			} catch (Exception e) {

			}
		}

	}
	/**
	 * Same entry format and page shift as bookmarks, but notes are appended to the page's list
	 * instead of replacing it.
	 */
	private void fillStickynotesDataInAllPages(JSONArray jsonArray) {
		for(int i=0; i < jsonArray.length(); i++){
			JSONObject json = null;
			try {
				json = (JSONObject) jsonArray.get(i);
				if (json != null) {
					PageVO pageVo=_model.getCurrPageVOByID(Integer.parseInt(json.getString("page"))+1);
					if(pageVo!=null && !pageVo._isUgcReceived()){
						StickyNoteVO stickyNoteVO=new StickyNoteVO();
						stickyNoteVO.set_pageID(""+(Integer.parseInt(json.getString("page"))+1));
						stickyNoteVO.set_NoteData(json.getString("text"));
						pageVo.get_mStickyNoteArray().add(stickyNoteVO);
					}
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Parses each link element, then records the page's receive status from the response id. The
	 * status step runs even when there is no XML to parse.
	 */
	private void loadDataToBookVo(String _jsonData, Document _doc, Intent intent) {
		clearAllNotesBeforeLoad = true;
		// Parse the received XML and load in the model again
		if (_jsonData != null && !_jsonData.equalsIgnoreCase("")) {
			try {
				// Each link element carries a zero-based "pageIndex" and a "type"; a failure in
				// one link is logged and the loop moves on.
				NodeList nodeList = _doc.getElementsByTagName("link");
				if (nodeList != null) {
					for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							try {
								Element element = (Element) node;

								PageVO pageVo = _model.getCurrPageVOByID(Integer.parseInt(Utils.getTextValue(element, "pageIndex")) + 1);
								if (pageVo != null) {
									if (!pageVo._isUgcReceived()) {
										checkWhichType(element, pageVo);
									}
								}
							} catch (Exception e) {
								Log.e("Error when parsing recieved element in UGC  : ", e.getMessage());
							}
						}
					}
				}
				// These refresh events fire once per response, after all links are applied, and
				// only when no exception escapes the loop.
				FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_ASSETS, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_PAGE_THUMBNAILS_GALLERY, null);
				FrontController.getInstance().fireEventInfo(FrontController.EventType.REFRESH_INECTIVE_COMPONENTS, null);
			} catch (Exception e) {
				Log.e("Error when parsing recieved UGC  : ", e.getMessage());
			}
		}

		try {
			JSONObject _jsonResponseData = new JSONObject(intent.getStringExtra("ResponseData"));
			// The page number is the second "_"-separated part of the id, shifted up by one; for
			// an id of "abc_4" the page id is 5.
			String[] idSplit = _jsonResponseData.getString("id").split("_");
			boolean success = _jsonResponseData.getBoolean("success");
			String error = null;
			PageVO pageVO = _model.getCurrPageVOByID(Integer.parseInt(idSplit[1]) + 1);
			if (pageVO != null) {
				// The received flag follows "success", so a failed response leaves the page
				// eligible to receive data again.
				pageVO.set_UgcReceived(success);
				if (success) {
					pageVO.set_UGCchanged(false);
					pageVO.setUGCSummaryModified(false);
				}
				if (_jsonResponseData.has("error")) {
					error = _jsonResponseData.getString("error");
				}
				// The changed flags are also cleared when the response has no "error" key, even if
				// "success" is false.
				if (error == null) {
					pageVO.set_UGCchanged(false);
					pageVO.setUGCSummaryModified(false);
				}
			}
			FrontController.getInstance().fireEventInfo(FrontController.EventType.DATA_RECEIVED, pageVO.get_PageID());
		} catch (Exception e) {

		}
	}

	/**
	 * Type names match ignoring case; an element with any other type is ignored.
	 */
	private void checkWhichType(Element element, PageVO pageVo) {
		String type = Utils.getTextValue(element, "type");
		if (type.equalsIgnoreCase("note")) {
			fillStickyNotes(element, pageVo);
		} else if (type.equalsIgnoreCase("bookmark")) {
			fillBookMark(element, pageVo);
		} else if (type.equalsIgnoreCase("pen")) {
			fillPenData(element, pageVo);
		} else if (type.equalsIgnoreCase("RadioButton") || type.equalsIgnoreCase("CheckBox") || type.equalsIgnoreCase("TextInput")
				|| type.equalsIgnoreCase("drag") || type.equalsIgnoreCase("drop") || type.equalsIgnoreCase("BorderBox")) {
			fillActivityInjectionLink(element, pageVo);
		} else if (type.equalsIgnoreCase("highlight")) {
			fillHighlightData(element, pageVo);
		} else if (type.equalsIgnoreCase("rectangle") || type.equalsIgnoreCase("circle") || type.equalsIgnoreCase("underline")) {
			fillPenMarksData(element, pageVo);
		}

	}

	/**
	 * Expects properties > userResponses > Object[id] nesting. Each Object id is matched, ignoring
	 * case, against the names of the page's activity-injection links; every match gets the attempt
	 * count and the Object's text as the user answer. A missing "userAttempts" counts as 0.
	 */
	private void fillActivityInjectionLink(Element element, PageVO page_vo) {
		NodeList nodes = element.getElementsByTagName("properties");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element properties = (Element) nodes.item(i);
			if (properties.getNodeType() == Node.ELEMENT_NODE) {
				NodeList nodeResponse = properties.getElementsByTagName("userResponses");
				String attempt = Utils.getTextValue(properties, "userAttempts");
				for (int j = 0; j < nodeResponse.getLength(); j++) {
					Element Object = (Element) nodeResponse.item(j);
					NodeList nodeList = Object.getElementsByTagName("Object");
					for (int k = 0; k < nodeList.getLength(); k++) {
						Element objectData = (Element) nodeList.item(k);
						String id = objectData.getAttribute("id");

						for (int l = 0; l < page_vo.get_mLinkArray().size(); l++) {
							LinkVO linkVO = page_vo.get_mLinkArray().get(l);
							ActivityInjectionVO activityInjectionVO = linkVO.get_activityInjectionVo();
							if (activityInjectionVO != null) {
								if (activityInjectionVO.get_name().equalsIgnoreCase(id)) {
									if (attempt == null) {
										attempt = "0";
									}

									linkVO.setSolveClicked(Integer.parseInt(attempt));
									activityInjectionVO.set_isattempted(true);
									String characterData = getCharacterDataFromElement(objectData);
									activityInjectionVO.set_InputUserAnswer(characterData);
									activityInjectionVO.set_isDataParsedForUgc(true);
								}
							}
						}

					}
				}

			}
		}
	}

	/**
	 * Reads only the first child node, so it returns text or CDATA content directly under the
	 * element, and an empty string when the element has no children or starts with a child
	 * element.
	 */
	public String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}
	/**
	 * Replaces any bookmark the page already holds and uses the page id as the bookmark id.
	 */
	private void fillBookMark(Element element, PageVO page_vo) {
		BookMarkVO vo = new BookMarkVO();
		vo.setBookMarkData(Utils.getTextValue(element, "content"));
		vo.set_bookMarkID(page_vo.get_PageID());// pageId
		page_vo.set_mBookMark(vo);

	}

	/**
	 * Location is "x;y" with float values truncated to int, e.g. "12.9;40.1" places the note at
	 * (12, 40).
	 */
	private void fillStickyNotes(Element element, PageVO page_vo) {

		if (clearAllNotesBeforeLoad) {
			page_vo.get_mStickyNoteArray().clear();
			clearAllNotesBeforeLoad = false;
		}

		StickyNoteVO _vo = new StickyNoteVO();
		_vo.set_NoteData(Utils.getTextValue(element, "content"));

		String loc = Utils.getTextValue(element, "location");
		String userType = Utils.getTextValue(element, "user_type");
		String[] str = loc.split(";");
		_vo.setX((int) Float.parseFloat(str[0]));
		_vo.setY((int) Float.parseFloat(str[1]));
		_vo.set_pageID(page_vo.get_PageID());// pageId
		_vo.setUserType(userType);
		page_vo.get_mStickyNoteArray().add(_vo);
	}

	private void fillPenData(Element element, PageVO pageVO) {

		// Paths accumulate on the page's single pentool object; the path list is created on first
		// use.
		PentoolVO penTool = pageVO.get_mPentoolVo();
		penTool.set_pageID(pageVO.get_PageID());
		if (penTool.getPentoolPathVO() == null) {
			penTool.setPentoolPathVO(new ArrayList<PentoolPathVO>());
		}

		int color;
		try {
			// A parsable color keeps its RGB with alpha forced to 178 of 255; otherwise the
			// resource default color is used.
			color = Color.parseColor(Utils.getTextValue(element, "color"));
			color = Color.argb(178, Color.red(color), Color.green(color), Color.blue(color));
		} catch (Exception e) {
			color = _context.getResources().getColor(R.color.default_colorpicker_color);
		}

		String loc = Utils.getTextValue(element, "location");
		// Location is a ";"-separated list of "x,y" float pairs, truncated to ints;
		// "10.7,20.2;30,40" gives points (10,20) and (30,40).
		String[] pathArray = loc.split(";");
		String userType = Utils.getTextValue(element, "user_type");

		PentoolPathVO pentoolPathVO = new PentoolPathVO();
		pentoolPathVO.setColor(color);
		pentoolPathVO.setUserType(userType);
		pentoolPathVO.set_pageId(pageVO.get_PageID());
		for (int k = 0; k < pathArray.length; k++) {
			String string = pathArray[k];
			String[] points = string.split(",");

			Point point = new Point((int) Float.parseFloat(points[0]), (int) Float.parseFloat(points[1]));
			pentoolPathVO.addPointsToPointArray(point);
		}

		penTool.getPentoolPathVO().add(pentoolPathVO);
	}

	private void fillHighlightData(Element element, PageVO pageVo) {
		ArrayList<TextSnapShotVo> textSnapShotVo = pageVo.get_mTextSnapShotArray();
		TextSnapShotVo textSnapShot = getRectBetweenIndexes(element, pageVo.get_PageID());
		textSnapShot.setPage_Id(pageVo.get_PageID());
		// A highlight is stored only when the database returned at least one word rectangle for
		// it.
		if (textSnapShot.getMarkers().size() > 0) {
			textSnapShotVo.add(textSnapShot);
		}

	}

	/**
	 * Location is "first;word;last;paragraph" as ints; values parsed before a failure are kept and
	 * the rest stay 0. The query takes words from first to word inclusive.
	 */
	private TextSnapShotVo getRectBetweenIndexes(Element element, String page_Id) {
		int firstIndex = 0;
		int lastIndex = 0;
		int wordIndex = 0;
		int paragraphId = 0;
		try {
			String loc = Utils.getTextValue(element, "location");
			String[] str = loc.split(";");

			firstIndex = Integer.parseInt(str[0]);
			wordIndex = Integer.parseInt(str[1]);

			lastIndex = Integer.parseInt(str[2]);
			paragraphId = Integer.parseInt(str[3]);
		} catch (Exception e) {
		}

		TextSnapShotVo textSnapShotVo = new TextSnapShotVo();
		// Swaps the pair so the range is ascending; first 12 and word 5 give temp 7, so word
		// becomes 12 and first becomes 5.
		if (firstIndex > wordIndex) {
			int temp = firstIndex - wordIndex;
			wordIndex = wordIndex + temp;
			firstIndex = firstIndex - temp;

		}

		if (textSnapShotVo.getMarkers() == null) {
			textSnapShotVo.setMarkers(new ArrayList<AlphabetRect>());
		}

		// Fallback color kept when the element's color is missing or cannot be parsed.
		int color = -1291846337;
		try {
			color = Color.parseColor(Utils.getTextValue(element, "color"));
			color = Color.argb(178, Color.red(color), Color.green(color), Color.blue(color));
		} catch (Exception e) {
		}
		textSnapShotVo.setColor(color);
		int pageId = Integer.parseInt(page_Id);
		SQLiteDatabase db = null;
		if (NewRentalioDBManager.getInstance().getDbObject() != null) {
			db = NewRentalioDBManager.getInstance().getDbObject();
		}
		Cursor cursor = null;
		if (db != null) {

			try {
				// With no database object, no query runs and the result has no markers, so the
				// caller discards it.
				cursor = db.rawQuery("select *  FROM PdfExtract where pageID=" + pageId + " AND wordID BETWEEN " + firstIndex + " AND "
						+ wordIndex + ";", null);
				if (cursor.moveToFirst()) {
					do {
						AlphabetRect alphabetRect = new AlphabetRect();
						// Column order read here: 0 paragraph, 1 line, 2 bottom Y, 3 height, 4
						// word id, 5 left, 6 width, 7 word text.
						alphabetRect.setParaId(Integer.parseInt(cursor.getString(0)));
						alphabetRect.setLineId(Integer.parseInt(cursor.getString(1)));
						alphabetRect.setWordId(Integer.parseInt(cursor.getString(4)));
						alphabetRect.setString(cursor.getString(7));

						float a = Float.parseFloat(cursor.getString(2)); // Top
						// Y
						float b = Float.parseFloat(cursor.getString(3)); // Height
						float c = Float.parseFloat(cursor.getString(5)); // Left
						float d = Float.parseFloat(cursor.getString(6)); // Width
						alphabetRect.left = c;
						// Top is the stored Y minus the height; Y 100, height 12, left 40 and
						// width 30 give the rect (40, 88, 70, 100).
						alphabetRect.top = a - b;
						alphabetRect.right = c + d;
						alphabetRect.bottom = a;
						textSnapShotVo.getMarkers().add(alphabetRect);
					} while (cursor.moveToNext());
				}
				if (textSnapShotVo.getMarkers() != null && textSnapShotVo.getMarkers().size() > 0) {
					// Start and end indexes come from the first and last rows in cursor order.
					textSnapShotVo.setStartIndex(textSnapShotVo.getMarkers().get(0).getWordId());
					textSnapShotVo.setEndIndex(textSnapShotVo.getMarkers().get(textSnapShotVo.getMarkers().size() - 1).getWordId());
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return textSnapShotVo;
	}

	/**
	 * Markups go to the page's pen-markup list rather than its highlight list, and only when
	 * rectangles were found.
	 */
	private void fillPenMarksData(Element element, PageVO pageVo) {
		ArrayList<TextSnapShotVo> textSnapShotVo = pageVo.get_penMarkups();
		TextSnapShotVo textSnapShot = getTextSnapShotOfLine(element, pageVo.get_PageID());
		if (textSnapShot.getMarkers().size() > 0) {
			textSnapShotVo.add(textSnapShot);
		}
	}

	/**
	 * Same range parsing, query and rectangle layout as getRectBetweenIndexes, but only three
	 * location parts are read and the parsed color keeps its own alpha.
	 */
	private TextSnapShotVo getTextSnapShotOfLine(Element element, String page_Id) {
		int firstIndex = 0;
		int lastIndex = 0;
		int wordIndex = 0;

		try {

			String loc = Utils.getTextValue(element, "location");
			String[] str = loc.split(";");

			firstIndex = Integer.parseInt(str[0]);
			wordIndex = Integer.parseInt(str[1]);

			lastIndex = Integer.parseInt(str[2]);
		} catch (Exception e) {
		}

		TextSnapShotVo textSnapShotVo = new TextSnapShotVo();
		// Swaps the range into ascending order; lastIndex is then set to the original wordIndex.
		if (firstIndex > wordIndex) {
			int temp = firstIndex - wordIndex;
			firstIndex = firstIndex - temp;
			wordIndex = wordIndex + temp;
			lastIndex = wordIndex - temp;

		}

		if (textSnapShotVo.getMarkers() == null) {
			textSnapShotVo.setMarkers(new ArrayList<AlphabetRect>());
		}

		// Fallback color kept when the element's color is missing or cannot be parsed.
		int color = -216;
		try {
			color = Color.parseColor(Utils.getTextValue(element, "color"));
			color = Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
		} catch (Exception e) {
		}
		textSnapShotVo.setColor(color);

		int pageId = Integer.parseInt(page_Id);
		SQLiteDatabase db = null;
		if (NewRentalioDBManager.getInstance().getDbObject() != null) {
			db = NewRentalioDBManager.getInstance().getDbObject();
		}
		Cursor cursor = null;
		if (db != null) {
			try {
				cursor = db.rawQuery("select *  FROM PdfExtract where pageID=" + pageId + " AND wordID BETWEEN " + firstIndex + " AND "
						+ wordIndex + ";", null);
				if (cursor.moveToFirst()) {
					do {
						AlphabetRect alphabetRect = new AlphabetRect();
						alphabetRect.setParaId(Integer.parseInt(cursor.getString(0)));
						alphabetRect.setLineId(Integer.parseInt(cursor.getString(1)));
						alphabetRect.setWordId(Integer.parseInt(cursor.getString(4)));
						alphabetRect.setString(cursor.getString(7));

						float a = Float.parseFloat(cursor.getString(2)); // Top
						// Y
						float b = Float.parseFloat(cursor.getString(3)); // Height
						float c = Float.parseFloat(cursor.getString(5)); // Left
						float d = Float.parseFloat(cursor.getString(6)); // Width
						alphabetRect.left = c;
						alphabetRect.top = a - b;
						alphabetRect.right = c + d;
						alphabetRect.bottom = a;
						textSnapShotVo.getMarkers().add(alphabetRect);
					} while (cursor.moveToNext());
				}
				if (textSnapShotVo.getMarkers() != null && textSnapShotVo.getMarkers().size() > 0) {
					textSnapShotVo.setStartIndex(textSnapShotVo.getMarkers().get(0).getWordId());
					textSnapShotVo.setEndIndex(textSnapShotVo.getMarkers().get(textSnapShotVo.getMarkers().size() - 1).getWordId());
					// User type and markup type are recorded only when at least one rectangle was
					// found.
					String userType = Utils.getTextValue(element, "user_type");
					textSnapShotVo.setUserType(userType);
					String type = Utils.getTextValue(element, "type");
					textSnapShotVo.set_penMarkupType(type);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return textSnapShotVo;
	}

	/*
	 * Orders rects by descending word id.
	 */
	private class SortWordIds implements java.util.Comparator<AlphabetRect> {

		/**
		 * A rect with word id 9 compares before one with word id 3, so a sort puts higher word ids
		 * first.
		 */
		public int compare(AlphabetRect _lhsStrVO, AlphabetRect _rhsStrVO) {

			if (_lhsStrVO.getWordId() > _rhsStrVO.getWordId()) {
				return -1;
			} else if (_lhsStrVO.getWordId() == _rhsStrVO.getWordId()) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Drops the context reference; the next performAction call sets it again.
	 */
	public void destroy() {
		_context = null;
	}

	/**
	 * Returns a DOM for the whole string; malformed XML throws, and performAction catches and logs
	 * it.
	 */
	private Document loadXmlFromString(String xml) throws Exception {
		Document doc = null;
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		// External entities resolve to nothing so received XML cannot pull in outside resources
		db.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		InputSource is = new InputSource(new StringReader(xml));
		doc = db.parse(is);
		return doc;
	}


}
