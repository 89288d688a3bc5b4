/*
 * Stores a book's parsed structure and the reader's annotations in a local SQLite database, and
 * rebuilds value objects from it, through one shared instance that wraps a DBHandlerNew.
 * insertBookInDB writes a new book top-down: the book row, then chapters, each chapter's pages,
 * each page's links, then glossary alphabets with their words and resources with their URLs; after
 * each child insert the generated key is read back onto the value object, because the next level
 * binds it. getBooksRecord reads the same tree back, and the load methods attach bookmarks,
 * pentool paths, highlights, sticky notes, voice notes and links to pages by matching pID. The
 * productId field, set by getBooksRecord or insertBookInDB, is bound into the link user-input and
 * tracking rows. The static _isProcessing flag holds off tracking updates while stored tracking
 * rows are being read. A handler must be supplied through initDBObject or setDbObject before any
 * database method runs.
 */
package com.rentalio.bookreader.dbframework;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.rentalio.kitaboo.bookparser.external.controller.PageParsingControllerNew;
import com.rentalio.kitaboo.bookparser.interfaces.ILearningVO;
import com.rentalio.kitaboo.bookparser.interfaces.ITrackingVO;
import com.rentalio.kitaboo.bookparser.vo.ActivityInjectionVO;
import com.rentalio.kitaboo.bookparser.vo.AlphabetVO;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.GlossaryVO;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookparser.vo.LearningVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceChildVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceParentVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceUrlVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookparser.vo.TrackingVO;
import com.rentalio.kitaboo.bookparser.vo.VoiceNoteVO;
import com.rentalio.kitaboo.bookparser.vo.WordVO;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared data-access object; every public read, insert, update and delete goes through the
 * dbObject handler, and most read methods catch and print their exceptions rather than throw them.
 */
public class DBManagerNew {

	/**
	 * Built from the runtime class's simple name and used only as the prefix of the messages
	 * printed when a query fails.
	 */
	private final String TAG = DBManagerNew.this.getClass().getSimpleName();

	/**
	 * Product id of the book last read by getBooksRecord or inserted by insertBookInDB;
	 * fillLinkTable, fill_LO_Tracking_table and loadLinksData use this field, not a parameter, so
	 * it must already be set when links are written or loaded.
	 */
	private String productId;
	/**
	 * Null until initDBObject or setDbObject assigns it, and set back to null by destroyDBObject;
	 * each query opens the database through it.
	 */
	private DBHandlerNew dbObject;
	/**
	 * The lazily created shared instance handed out by getInstance.
	 */
	private static DBManagerNew dbManager;
	/**
	 * Static, so it is shared by every caller: true while fill_Tracking_VO reads tracking rows,
	 * and while it is true update_Tracking_Lo_table writes nothing.
	 */
	private static boolean _isProcessing = false;
	/**
	 * Filled from PageParsingControllerNew.getInstance() by the tracking helpers; fill_Tracking_VO
	 * appends each TrackingVO it builds to this controller's tracking list.
	 */
	private PageParsingControllerNew pageParsingController;

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private DBManagerNew() {

	}

	/**
	 * Gives callers the current handler, which is null before initialisation or after
	 * destroyDBObject.
	 */
	public DBHandlerNew getDBObject() {
		return dbObject;
	}

	/**
	 * Lets a caller plug in an existing handler in place of initDBObject.
	 */
	public void setDbObject(DBHandlerNew obj) {
		this.dbObject = obj;
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards; it does not
	 * create the handler, so initDBObject still has to be called.
	 */
	public static DBManagerNew getInstance() {
		if (null == dbManager) {
			dbManager = new DBManagerNew();
		}
		return dbManager;
	}

	/**
	 * Replaces any existing handler with a new one built from the context and product id; the
	 * productId argument goes only to the handler and does not change this class's productId
	 * field.
	 */
	public void initDBObject(Context context, String productId) {
		this.dbObject = new DBHandlerNew(context, productId);
	}

	/**
	 * This method for getting page records from db for specific chapter cID
	 * 
	 * @return {@link ArrayList<PageVO>}
	 */
	public ArrayList<PageVO> getPagesRecord(String cId) {

		// Reads every page of one chapter, keyed by the chapter's cID, in the order the query
		// returns them.
		Log.i("getPagesRecord", "Getting Records");

		ArrayList<PageVO> pagesArray = new ArrayList<PageVO>();
		Cursor cursor = null;

		try {
			// The writable database is opened even for reads, the same as in every other method
			// here.
			SQLiteDatabase database = dbObject.getWritableDatabase();
			// Columns are read by position, so the select list order (productId, pageID,
			// displayNum, pID) must match the getString indexes below.
			cursor = database.rawQuery(
					"select productId, pageID, displayNum, pID from Page where cID = ?;",
					new String[] { cId });

			// moveToFirst returns false when the chapter has no pages, so an empty list is
			// returned and no PageVO is built.
			if (cursor.moveToFirst()) {
				do {
					PageVO _pageVo = new PageVO();
					_pageVo.set_productID(cursor.getString(0));
					_pageVo.set_PageID(cursor.getString(1));
					// The displayNum column is stored through set_DisplayName;
					// fill_LO_Tracking_table later uses this value as the tracking id.
					_pageVo.set_DisplayName(cursor.getString(2));
					_pageVo.set_pID(cursor.getString(3));
					pagesArray.add(_pageVo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure is printed and the pages read before it are still returned, so a caller
			// can get a short list instead of an exception.
			System.out.println(TAG + " :" + e);
		} finally {
			// The cursor is closed in finally whether the loop ended normally or threw.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return pagesArray;
	}

	/**
	 * This method for getting bookmark record for pages.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadBookMarkData(String productId,
			ArrayList<PageVO> _mPagesArray) {

		// Attaches stored bookmarks to the matching pages of the given list; the pages must
		// already carry their pID values from getPagesRecord or insertPages.
		Cursor cursor = null;
		BookMarkVO bookMarkVO;
		PageVO pageVO = null;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			// select * makes the reads below depend on the Bookmark table's column order: column 0
			// is taken as the bookmark id, column 2 as the bookmark text and column 3 as the page
			// pID.
			cursor = database
					.rawQuery(
							"select * from Bookmark where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					bookMarkVO = new BookMarkVO();
					bookMarkVO.set_bookMarkID(cursor.getString(0));
					bookMarkVO.setBookMarkData(cursor.getString(2));
					// The page is found by a case-insensitive pID match; each row calls
					// set_mBookMark, so if a page has several bookmark rows the last one read is
					// the one it keeps.
					pageVO = getPageVOByPID(_mPagesArray, cursor.getString(3));
					pageVO.set_mBookMark(bookMarkVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {

			// Closed here on every path, including after an exception ends the loop early.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * This method for getting pentool clipping area from db and insert it to
	 * page vo.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadPentoolData(String productId, ArrayList<PageVO> _mPagesArray) {

		Cursor cursor = null;
		PentoolVO _mPenToolVO;
		PageVO _mPageVO = null;
		// Rows are collected first and matched to pages only after the cursor is closed, so the
		// matching loop runs even when the query fails part way.
		ArrayList<PentoolVO> _mPenToolArray = new ArrayList<PentoolVO>();
		// Reverses insertPentool, which stores the path as JSON through
		// JSONSerializer.deepSerialize; here it comes back as an untyped ArrayList.
		JSONDeserializer<ArrayList> des = new JSONDeserializer<ArrayList>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select pentoolID , pentoolPath , pentoolX , pentoolY , pentoolWidth , pentoolHeight , pentoolZoom , pID from Pentool where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mPenToolVO = new PentoolVO();
					_mPenToolVO.set_pentoolID(cursor.getString(0));
					// The path column holds the JSON written by insertPentool; invalid JSON
					// throws, and the catch below then stops reading further rows.
					_mPenToolVO.setPentoolPathVO(des.deserialize(
							cursor.getString(1)));
					// Position and size are stored as text and parsed back to int; a non-numeric
					// value throws NumberFormatException, which ends the row loop through the
					// catch.
					_mPenToolVO.setX(Integer.parseInt(cursor.getString(2)));
					_mPenToolVO.setY(Integer.parseInt(cursor.getString(3)));
					_mPenToolVO.setWidth(Integer.parseInt(cursor.getString(4)));
					_mPenToolVO
							.setHeight(Integer.parseInt(cursor.getString(5)));
					// Zoom stays a string, as insertPentool bound it.
					_mPenToolVO.set_ZoomX(cursor.getString(6));
					_mPenToolVO.set_p_Id(cursor.getString(7));
					_mPenToolArray.add(_mPenToolVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		// For each page, the pending pentools are scanned from the end so that removing a matched
		// item does not shift the indexes still to be visited; each pentool is given to at most
		// one page.
		for (int i = 0; i < _mPagesArray.size(); i++) {
			_mPageVO = _mPagesArray.get(i);
			for (int j = _mPenToolArray.size() - 1; j >= 0; j--) {
				// The pentool's pID is lower-cased before comparing; the page's pID is compared as
				// it is.
				if (_mPenToolArray.get(j).get_p_Id().toLowerCase()
						.equals(_mPageVO.get_pID())) {
					PentoolVO toolVo2 = _mPenToolArray.get(j);
					// A page holds a single pentool, so when several rows share a pID each set
					// call replaces the last; since j counts down, the one kept is the earliest
					// row of that page.
					_mPageVO.set_mPentoolVo(toolVo2);
					_mPenToolArray.remove(toolVo2);
				}
			}
		}
	}

	/**
	 * This method for getting textSnapShot from db and insert it to page vo.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadHighLightData(String productId,
			ArrayList<PageVO> _mPagesArray) {

		// Loads text highlights for every page of the product and appends each one to its page's
		// snapshot list.
		Cursor cursor = null;
		TextSnapShotVo _mTextSnapShotVo;
		PageVO _mPageVO = null;
		// Buffered here and distributed to pages after the cursor is closed, the same two-phase
		// pattern as the other page loaders.
		ArrayList<TextSnapShotVo> _mTextSnapShotArray = new ArrayList<TextSnapShotVo>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select textsnapshotid , start , end , color , pID from Textsnapshot where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mTextSnapShotVo = new TextSnapShotVo();
					_mTextSnapShotVo.set_textSnapShotid(cursor.getString(0));
					// Start, end and colour are read as integers, matching the bindLong calls in
					// insertHighLight.
					_mTextSnapShotVo.setStartIndex(cursor.getInt(1));
					_mTextSnapShotVo.setEndIndex(cursor.getInt(2));
					_mTextSnapShotVo.setColor(cursor.getInt(3));
					_mTextSnapShotVo.setPid(cursor.getString(4));
					_mTextSnapShotArray.add(_mTextSnapShotVo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		// Unlike the pentool loader, every match is appended, so a page gets all of its
		// highlights; matched entries are removed so later pages scan a shorter list.
		for (int i = 0; i < _mPagesArray.size(); i++) {
			_mPageVO = _mPagesArray.get(i);
			for (int j = _mTextSnapShotArray.size() - 1; j >= 0; j--) {
				if (_mTextSnapShotArray.get(j).getPid().toLowerCase()
						.equals(_mPageVO.get_pID())) {
					TextSnapShotVo textSnapShotVo = _mTextSnapShotArray.get(j);
					_mPageVO.get_mTextSnapShotArray().add(textSnapShotVo);
					// Removing by element rather than index keeps this valid; the backward loop
					// means the next j is still in range.
					_mTextSnapShotArray.remove(_mTextSnapShotArray.get(j));
				}
			}
		}
	}

	/**
	 * This method for getting sticky note data from db and insert it to page vo.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadStickyNotesData(String productId,
			ArrayList<PageVO> _mPagesArray) {

		// Loads sticky notes for the product's pages and appends each note to its page, with the
		// same buffer-then-match steps as loadHighLightData.
		Cursor cursor = null;
		StickyNoteVO _mStickyNoteVo;
		PageVO _mPageVO = null;
		ArrayList<StickyNoteVO> _mStickyNoteArray = new ArrayList<StickyNoteVO>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select x, y, name, stickynoteID, pID from Stickynote where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mStickyNoteVo = new StickyNoteVO();
					_mStickyNoteVo.setX(cursor.getInt(0));
					_mStickyNoteVo.setY(cursor.getInt(1));
					_mStickyNoteVo.set_NoteData(cursor.getString(2));
					_mStickyNoteVo.set_stickynoteid(cursor.getString(3));
					_mStickyNoteVo.set_p_Id(cursor.getString(4));
					_mStickyNoteArray.add(_mStickyNoteVo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
		// Each page collects every note whose lower-cased pID equals its own; matched notes are
		// removed so none is added to two pages.
		for (int i = 0; i < _mPagesArray.size(); i++) {
			_mPageVO = _mPagesArray.get(i);
			for (int j = _mStickyNoteArray.size() - 1; j >= 0; j--) {
				if (_mStickyNoteArray.get(j).get_p_Id().toLowerCase()
						.equals(_mPageVO.get_pID())) {
					StickyNoteVO stickyNoteVo = _mStickyNoteArray.get(j);
					_mPageVO.get_mStickyNoteArray().add(stickyNoteVo);
					_mStickyNoteArray.remove(stickyNoteVo);
				}
			}
		}
	}

	/**
	 * This method for getting voice not data from db and insert it to page vo.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadVoiceNotesData(String productId,
			ArrayList<PageVO> _mPagesArray) {

		// Loads voice notes for the product's pages and appends each to its page's voice-note
		// list.
		Cursor cursor = null;
		VoiceNoteVO _mVoiceNoteVO;
		PageVO _mPageVO = null;
		ArrayList<VoiceNoteVO> _mVoiceNoteArray = new ArrayList<VoiceNoteVO>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select x, y, voicenotePath, voicenoteID, pID from Voicenotetable where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mVoiceNoteVO = new VoiceNoteVO();
					_mVoiceNoteVO.setX(cursor.getInt(0));
					_mVoiceNoteVO.setY(cursor.getInt(1));
					_mVoiceNoteVO.set_voiceNotePath(cursor.getString(2));
					_mVoiceNoteVO.set_voicenoteid(cursor.getString(3));
					_mVoiceNoteVO.set_p_Id(cursor.getString(4));
					_mVoiceNoteArray.add(_mVoiceNoteVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Same backward scan and removal as the other loaders; a note whose pID matches no page in
		// the list stays unattached.
		for (int i = 0; i < _mPagesArray.size(); i++) {
			_mPageVO = _mPagesArray.get(i);
			for (int j = _mVoiceNoteArray.size() - 1; j >= 0; j--) {
				if (_mVoiceNoteArray.get(j).get_p_Id().toLowerCase()
						.equals(_mPageVO.get_pID())) {
					VoiceNoteVO voiceNoteVO = _mVoiceNoteArray.get(j);
					_mPageVO.get_mVoiceNoteArray().add(voiceNoteVO);
					_mVoiceNoteArray.remove(voiceNoteVO);
				}
			}
		}
	}

	/**
	 * This method will fill the Links for a page which include media,images..
	 * etc.
	 * 
	 * @param mPageVo
	 */
	public void loadLinksData(PageVO mPageVo) {

		// Builds the full link list of one page and replaces the page's link list with it.
		Cursor cursor = null;
		LinkVO _mLinkVo;
		ArrayList<LinkVO> _mLinkArray = new ArrayList<LinkVO>();
		// Reverses fillLinkTable, which writes the activity-injection object into the activityText
		// column as JSON.
		JSONDeserializer<ActivityInjectionVO> des = new JSONDeserializer<ActivityInjectionVO>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			// Only one page is queried, by its pID; the column order in the select list must match
			// the indexes used below.
			cursor = database
					.rawQuery(
							"SELECT linkid, id, x, y, folioNumber, type, box, alpha, url, groupname, properties, layer, iconurl, tooltip, activityText, pID from Link where pID = ?;",
							new String[] { mPageVo.get_pID() });

			if (cursor.moveToFirst()) {
				do {
					_mLinkVo = new LinkVO();
					_mLinkVo.set_linkID(cursor.getString(0));
					_mLinkVo.set_id(cursor.getString(1));
					// x and y are stored as text by fillLinkTable and parsed back here; a
					// non-numeric value throws and the catch stops the row loop.
					_mLinkVo.setX(Integer.parseInt(cursor.getString(2)));
					_mLinkVo.setY(Integer.parseInt(cursor.getString(3)));
					_mLinkVo.set_folioNumber(cursor.getString(4));
					_mLinkVo.set_type(cursor.getString(5));
					_mLinkVo.set_box(cursor.getString(6));
					_mLinkVo.set_alpha(cursor.getString(7));
					_mLinkVo.set_url(cursor.getString(8));
					_mLinkVo.set_groupName(cursor.getString(9));
					_mLinkVo.set_properties(cursor.getString(10));
					_mLinkVo.set_layer(cursor.getString(11));
					_mLinkVo.setIconUrl(cursor.getString(12));
					_mLinkVo.setTooltip(cursor.getString(13));
					// Every link row has an activityText value because fillLinkTable serializes
					// the field for all link types.
					_mLinkVo.set_activityInjectionVo(des.deserialize(cursor
							.getString(14)));
					_mLinkVo.set_p_ID(cursor.getString(15));
					_mLinkArray.add(_mLinkVo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Runs after the cursor is closed; only activityInjection links (case-insensitive) get
		// their saved user answer, looked up with this class's productId field and the link's own
		// pID.
		for (int i = 0; i < _mLinkArray.size(); i++) {
			if (_mLinkArray.get(i).get_type()
					.equalsIgnoreCase("activityInjection")) {
				fill_User_InputtoVo(productId, _mLinkArray.get(i).get_p_ID(),
						_mLinkArray.get(i));

			}
		}
		// Runs even after a failed query, so the page then gets whatever links were read before
		// the failure, possibly none.
		mPageVo.set_mLinkArray(_mLinkArray);
	}

	/**
	 * method for getting the pages on the basis of assets available.
	 * 
	 * @param productId
	 * @param type
	 * @return
	 */
	public ArrayList<String> getPagesByAssetTypeFromDB(String productId,
			String type) {

		// Returns the pageID of each link of the given type across the product's pages.
		Cursor cursor = null;
		ArrayList<String> _mPagesArray = new ArrayList<String>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			// One entry is added per matching link, so a page that has two links of the type
			// appears twice in the list.
			cursor = database
					.rawQuery(
							"SELECT pageID from Link where pID IN (select pID from Page where productId = ?) AND type=?;",
							new String[] { productId, type });

			if (cursor.moveToFirst()) {
				do {
					_mPagesArray.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}

		return _mPagesArray;
	}

	/**
	 * This method reads the Links those contain contentMap and fills the
	 * tracking VO list with a Tracking VO per page.
	 * 
	 * @param productId
	 */
	public void loadLinksDataForContentMap(String productId) {

		// Rebuilds one TrackingVO per contentMap link of the product and adds each to the
		// page-parsing controller's tracking list.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT properties, pID from Link where pID IN (select pID from Page where productId = ?) AND type= 'contentMap';",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					// The properties column of a contentMap link holds the learning-object list
					// that fill_Tracking_VO parses.
					String string = cursor.getString(0);
					// Calling this method twice appends a second set of TrackingVOs, since nothing
					// clears the controller list here.
					fill_Tracking_VO(cursor.getString(1), string, productId);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Also catches parse errors thrown by fill_Tracking_VO, so one malformed properties
			// string stops the rows after it.
			System.out.println(TAG + " :" + e);
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * This method will give the pageVo on the basis of pid provided.
	 * 
	 * @param _mPagesAray
	 * @param pID
	 * @return
	 */
	private PageVO getPageVOByPID(ArrayList<PageVO> _mPagesAray, String pID) {

		// Linear scan comparing both pIDs in lower case; the first match wins and null is returned
		// when no page has that pID.
		for (int i = 0; i < _mPagesAray.size(); i++) {

			if (_mPagesAray.get(i).get_pID().toLowerCase()
					.equals(pID.toLowerCase())) {
				return _mPagesAray.get(i);
			}
		}
		return null;
	}

	/**
	 * This method for getting chapter list from db against proper product id
	 * from db.
	 * 
	 * @return {@link ArrayList<ChapterVO>}
	 */
	public ArrayList<ChapterVO> getChaptersRecord(String productId) {

		// Reads the product's chapters and then each chapter's pages, giving a two-level tree.
		Log.i("getChaptersRecord", "Getting Records");

		Cursor cursor = null;
		ChapterVO _mChapterVo;
		ArrayList<ChapterVO> _mChapterArray = new ArrayList<ChapterVO>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select chapterID, name, cID from Chapter where productId = ?;",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mChapterVo = new ChapterVO();
					_mChapterVo.set_chapterID(cursor.getString(0));
					_mChapterVo.set_chapterName(cursor.getString(1));
					_mChapterVo.set_cID(cursor.getString(2));
					// The product id is set from the argument, not from a column, because the
					// select does not return it.
					_mChapterVo.set_productID(productId);
					_mChapterArray.add(_mChapterVo);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Pages are fetched after the chapter cursor is closed, one query per chapter keyed by its
		// cID.
		for (int i = 0; i < _mChapterArray.size(); i++) {

			ChapterVO _mChapterVO = _mChapterArray.get(i);
			_mChapterVO.set_mPageArray(getPagesRecord(_mChapterVO.get_cID()));
		}
		return _mChapterArray;
	}

	/**
	 * This method for getting book record from db for specific product id
	 * 
	 * @return {@link ArrayList<BookVO>}
	 */
	public ArrayList<BookVO> getBooksRecord(String productId) {

		// Entry point of the read path: reads the product's book row and fills in chapters with
		// pages, glossary and resources.
		Log.i("getBooksRecord", "Getting Records");

		Cursor cursor = null;
		BookVO _mBookVO;
		ArrayList<BookVO> _bookList = new ArrayList<BookVO>();
		// Records the product id on this instance as a side effect; later link loading and link
		// inserts use it.
		this.productId = productId;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			// select * means the reads below rely on column order: column 0 is the product id,
			// column 1 the title and column 5 the author.
			cursor = database.rawQuery("select * from Book where productId = ?;",
					new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					_mBookVO = new BookVO();
					_mBookVO.set_productId(cursor.getString(0));
					_mBookVO.set_eBookTitle(cursor.getString(1));
					_mBookVO.set_ebookAuthor(cursor.getString(5));
					if (productId != "") {
						if (productId.equals(_mBookVO.get_productId())) {
							_bookList.add(_mBookVO);
						}
					} else {
						_bookList.add(_mBookVO);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// For each book kept, three more loaders run: chapters with pages, glossary with words,
		// and resources with URLs; annotations are not loaded here and come from the load methods.
		for (int i = 0; i < _bookList.size(); i++) {
			BookVO _mBookVo = _bookList.get(i);
			_mBookVo.set_mChapterArray(getChaptersRecord(_mBookVo
					.get_productId()));
			_mBookVo.set_glossaryVo(getGlossaryFromDB(_mBookVo.get_productId()));
			_mBookVo.set_mResources(getResourcesFromDB(_mBookVo.get_productId()));
		}
		return _bookList;
	}

	/**
	 * API for delete data from table Stickynote for sticky note.
	 * 
	 * @param id
	 *            : sticky note id.
	 */
	public void deleteStickynote(int id) {

		// Removes the sticky note whose id matches; an id with no row deletes nothing.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement("DELETE FROM Stickynote WHERE stickynoteID = " + id)
				.execute();
	}

	/**
	 * API for delete data from table Bookmark for bookmark.
	 * 
	 * @param id
	 *            : bookmark id.
	 */
	public void deleteBookmark(int id) {
		// Removes the one bookmark row with this id.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement("DELETE FROM Bookmark WHERE bookmarkID = " + id)
				.execute();
	}

	/**
	 * API for delete data from table Textsnapshot for highlight.
	 * 
	 * @param id
	 *            : text snapshot id.
	 */
	public void deleteHighlight(int id) {

		// Removes a single text highlight by its id.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement(
				"DELETE FROM Textsnapshot WHERE textsnapshotid = " + id)
				.execute();
	}

	/**
	 * method for deleting data from database table pentool with page ID.
	 * 
	 * @param pageID
	 */
	public void deleteAllPentoolFromPage(int pageID) {

		// Removes every pentool row stored for this page pID, not just one.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement("DELETE FROM Pentool WHERE pID = " + pageID)
				.execute();
	}

	/**
	 * method for deleting data from database table Textsnapshot for highlight
	 * with page ID.
	 * 
	 * @param pageID
	 */
	public void deleteAllHighlighsFromPage(int pageID) {

		// Removes all text highlights of the page with this pID.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement("DELETE FROM Textsnapshot WHERE pID = " + pageID)
				.execute();

	}

	/**
	 * method for insert the chapter details in chapter table of database.
	 * 
	 * @param chapterVo
	 */
	public void insertChapter(ChapterVO chapterVo, BookVO bkVO) {

		// Inserts the chapter row; cID is not bound, so the database generates it and it is read
		// back below.
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Chapter(chapterID, productId, name) values (?,?,?)");
		updateStatement.bindString(1, chapterVo.get_chapterID());
		updateStatement.bindString(2, bkVO.get_productId());
		updateStatement.bindString(3, chapterVo.get_chapterName());
		updateStatement.execute();
		// Reads back the cID by product and chapterID, because the insert statement's result is
		// not used to get the new key.
		Cursor cursor = dbObject
				.getWritableDatabase()
				.rawQuery(
						"SELECT cID from Chapter where productId = ? and chapterID = ?;",
						new String[] { bkVO.get_productId(),
								chapterVo.get_chapterID() });
		// If the product already has more than one row with this chapterID, the last row of the
		// cursor is taken as the new one.
		cursor.moveToLast();
		// The cID must be set here before the pages are inserted, because insertPages binds
		// chapterVO.get_cID() into every Page row.
		chapterVo.set_cID(cursor.getString(0));
		chapterVo.set_productID(bkVO.get_productId());
		cursor.close();

		// Pages are inserted in list order after the chapter row exists, and each page inserts its
		// own links.
		for (int i = 0; i < chapterVo.get_mPageArray().size(); i++) {
			PageVO pageVo = chapterVo.get_mPageArray().get(i);
			insertPages(pageVo, chapterVo);
		}
	}

	/**
	 * method for insert the page details in Page table of database.
	 * 
	 * @param pageVo
	 */
	public void insertPages(PageVO pageVo, ChapterVO chapterVO) {

		// Logs the page id at verbose level before the insert.
		Log.v("Inserting Page --------->", "" + pageVo.get_PageID());
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Page(productId,pageID,chapterID,displayNum, cID) values (?,?,?,?,?)");
		updateStatement.bindString(1, chapterVO.get_productID());
		updateStatement.bindString(2, pageVo.get_PageID());
		updateStatement.bindString(3, chapterVO.get_chapterID());
		updateStatement.bindString(4, pageVo.get_DisplayName());
		updateStatement.bindString(5, chapterVO.get_cID());
		updateStatement.execute();
		// The new pID is read back as the last Page row with this chapterID, which is taken to be
		// the row just inserted.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT pID from Page where chapterID = ?;",
				new String[] { chapterVO.get_chapterID() });
		cursor.moveToLast();
		// pID has to be set before the links are written, since fillLinkTable binds it into each
		// Link row.
		pageVo.set_pID(cursor.getString(0));
		pageVo.set_productID(chapterVO.get_productID());
		cursor.close();
		// Each link of the page is written through fillLinkTable, which may also add user-input
		// and tracking rows.
		for (int j = 0; j < pageVo.get_mLinkArray().size(); j++) {
			LinkVO _mLinkVo = pageVo.get_mLinkArray().get(j);
			fillLinkTable(pageVo, _mLinkVo);
		}
	}

	/**
	 * This method for searching in book table if the book is not inserted in db
	 * then book is insert in db.
	 */
	public void insertBookInDB(BookVO bkVO, Context ctx) {

		// Adds a book and its whole tree only if its product id is not already in the Book table;
		// an existing book is left unchanged.
		SQLiteDatabase mDb = dbObject.getWritableDatabase();

		ArrayList<String> productIdsArray = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Reads every product id in the table and checks for the new one in Java rather than
			// with a WHERE clause.
			cursor = dbObject.getWritableDatabase().rawQuery(
					"SELECT productId from Book", null);
			if (cursor.moveToFirst()) {
				do {
					productIdsArray.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		boolean valueAdd = true;
		// Stops at the first equal id; with an empty table the loop does not run and valueAdd
		// stays true.
		for (int i = 0; i < productIdsArray.size(); i++) {
			if (bkVO.get_productId().equals(productIdsArray.get(i))) {
				valueAdd = false;
				break;
			} else {
				valueAdd = true;
			}
		}
		// A book already present is skipped entirely, so its chapters, glossary and resources are
		// not re-inserted or updated.
		if (valueAdd) {
			SQLiteStatement updateStatement = mDb
					.compileStatement("INSERT INTO Book "
							+ "(productId, name, "
							+ "chapterspath, glossarypath, "
							+ "resourcespath, author) values (?,?,?,?,?,?)");
			// Title and the three paths go through bindString, which rejects null, so they must be
			// set; only the author is bound through bindNullable.
			updateStatement.bindString(1, bkVO.get_productId());
			updateStatement.bindString(2, bkVO.get_eBookTitle());
			updateStatement.bindString(3, bkVO.get_mChapterPath());
			updateStatement.bindString(4, bkVO.get_mGlossaryPath());
			updateStatement.bindString(5, bkVO.get_mResourcePath());
			bindNullable(updateStatement, 6, bkVO.get_ebookAuthor());
			updateStatement.executeInsert();
			// Sets the instance product id before the chapters are written, because fillLinkTable
			// binds that field into user-input and tracking rows.
			productId = bkVO.get_productId();
			for (int i = 0; i < bkVO.get_mChapterArray().size(); i++) {
				ChapterVO _chapterVo = bkVO.get_mChapterArray().get(i);
				insertChapter(_chapterVo, bkVO);
			}
			// Glossary and resources are written after all chapters, each keyed by the product id.
			insertAlphabet(bkVO.get_glossaryVo(), bkVO.get_productId());
			insertResources(bkVO.get_mResources(), bkVO.get_productId());
		}
	}

	/**
	 * This method for insert alphabet data to Alphabettable then words data to
	 * wordsTable table. After this functionality the alphabet insert with
	 * unique string against to the words.
	 * 
	 * @param glossaryVO
	 */
	public void insertAlphabet(GlossaryVO glossaryVO, String productID) {

		// Writes each glossary letter, reads back its generated id, then writes that letter's
		// words under it.
		List<AlphabetVO> alphabetArray = glossaryVO.get_mAlphabetArray();
		for (int i = 0; i < alphabetArray.size(); i++) {
			SQLiteStatement updateStatement = dbObject
					.getWritableDatabase()
					.compileStatement(
							"INSERT INTO Alphabettable(alphabet,productId) values (?,?)");
			updateStatement.bindString(1, glossaryVO.get_mAlphabetArray()
					.get(i).get_word());
			updateStatement.bindString(2, productID);
			updateStatement.execute();
			// Takes the largest alphabetid in the whole table as the id of the row just inserted.
			Cursor cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT alphabetid FROM Alphabettable where alphabetid = ( SELECT MAX(alphabetid) FROM Alphabettable);",
							null);
			cursor.moveToLast();
			// The id is stored on the AlphabetVO so that insertWord can bind it as the words'
			// foreign key.
			glossaryVO.get_mAlphabetArray().get(i)
					.set_alphabetId(cursor.getString(0));
			cursor.close();

			// Words are inserted only after their alphabet id is known, in the order of the word
			// list.
			for (int j = 0; j < glossaryVO.get_mAlphabetArray().get(i)
					.get_mWordArray().size(); j++) {
				insertWord(glossaryVO.get_mAlphabetArray().get(i)
						.get_mWordArray().get(j), glossaryVO
						.get_mAlphabetArray().get(i).get_alphabetId());
			}
		}
	}

	/**
	 * This method for insert the resource array to resource table. This for
	 * loop calling the insert resource parent Element.
	 * 
	 * @param resourceParentVo
	 */
	public void insertResources(ResourceParentVO resourceParentVo,
			String productID) {

		// Writes each resource entry and its URL list under a newly generated resource id.
		ArrayList<ResourceChildVO> resourceChildArray = resourceParentVo
				.get_mResourceChildArray();
		for (int i = 0; i < resourceChildArray.size(); i++) {
			SQLiteStatement updateStatement = dbObject
					.getWritableDatabase()
					.compileStatement(
							"INSERT INTO Resource(productId,resourcetitle) values (?,?)");
			updateStatement.bindString(1, productID);
			updateStatement.bindString(2, resourceParentVo
					.get_mResourceChildArray().get(i).getResourcetitle());
			updateStatement.execute();
			// The largest resourceid in the table is taken as the new row's key, the same
			// read-back as insertAlphabet.
			Cursor cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT resourceid FROM Resource where resourceid = ( SELECT MAX(resourceid) FROM Resource);",
							null);
			cursor.moveToLast();
			// Kept on the child so its URL rows can be linked to it.
			resourceChildArray.get(i).set_resourceChildID(cursor.getString(0));
			cursor.close();

			// Each URL of this resource is written with the id just read.
			for (int j = 0; j < resourceChildArray.get(i)
					.get_mResourceUrlArray().size(); j++) {
				insertResourceUrl(resourceChildArray.get(i)
						.get_mResourceUrlArray().get(j), resourceChildArray
						.get(i).get_resourceChildID());
			}
		}
	}

	/**
	 * This method for insert data in table words table as word.
	 * 
	 * @param wordVo
	 */
	public void insertWord(WordVO wordVo, String alphabetId) {

		// Writes one glossary word under the given alphabet id; keyword, description and id must
		// be non-null for bindString.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Wordstable(keyword, description, alphabetid) values (?,?,?)");
		updateStatement.bindString(1, wordVo.get_keyword());
		updateStatement.bindString(2, wordVo.get_desc());
		updateStatement.bindString(3, alphabetId);
		updateStatement.execute();
	}

	/**
	 * This method for insert data for respective title like video , audio and
	 * image.
	 * 
	 * @param resourceVo
	 */
	public void insertResourceUrl(ResourceUrlVO resourceVo, String resourceId) {

		// Writes one resource URL row linked to resourceId; title, type and URL must be non-null.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO ResourceUrlTable(title, resourceurltype, resourceurl, resourceid) values (?,?,?,?)");
		updateStatement.bindString(1, resourceVo.get_title());
		updateStatement.bindString(2, resourceVo.get_typeId());
		updateStatement.bindString(3, resourceVo.get_url());
		updateStatement.bindString(4, resourceId);
		updateStatement.execute();
	}

	/**
	 * method for insert the sticky note details in Stickynote table.
	 * 
	 * @param stickyNote
	 */
	public void insertStickyNote(PageVO mPageVo, StickyNoteVO stickyNote) {

		// Stores a sticky note for the page and writes the generated id back to the note object.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Stickynote(pageID,x,y,name,pID) values (?,?,?,?,?)");
		updateStatement.bindString(1, mPageVo.get_PageID());
		// x and y are bound as text by concatenating with an empty string; loadStickyNotesData
		// reads them back with getInt.
		updateStatement.bindString(2, "" + stickyNote.getX());
		updateStatement.bindString(3, "" + stickyNote.getY());
		updateStatement.bindString(4, stickyNote.get_NoteData());
		updateStatement.bindString(5, mPageVo.get_pID());
		updateStatement.execute();
		// Reads all note ids and takes the last row as the one just inserted.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT stickynoteID from Stickynote", null);
		cursor.moveToLast();
		stickyNote.set_stickynoteid(cursor.getString(0));
		cursor.close();
	}

	/**
	 * method for inserting path of clipping area to pentool table against page
	 * number in table Page of database.
	 * 
	 * @param _mPentoolVO
	 */
	public void insertPentool(PageVO _mPageVO, PentoolVO _mPentoolVO) {

		// Stores a pentool drawing for a page and writes the generated id back to the pentool
		// object.
		JSONSerializer ser = new JSONSerializer();
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Pentool(pageID,pentoolPath,pentoolX,pentoolY,pentoolWidth,pentoolHeight,"
								+ "pentoolZoom,pID) values (?,?,?,?,?,?,?,?)");
		updateStatement.bindString(1, _mPageVO.get_PageID());
		// The path object is deep-serialized to JSON so loadPentoolData can rebuild it with
		// JSONDeserializer.
		updateStatement.bindString(2,
				ser.deepSerialize(_mPentoolVO.getPentoolPathVO()));
		// Numbers are stored as text and parsed back with Integer.parseInt when loaded.
		updateStatement.bindString(3, "" + _mPentoolVO.getX());
		updateStatement.bindString(4, "" + _mPentoolVO.getY());
		updateStatement.bindString(5, "" + _mPentoolVO.getWidth());
		updateStatement.bindString(6, "" + _mPentoolVO.getHeight());
		updateStatement.bindString(7, _mPentoolVO.get_ZoomX());
		updateStatement.bindString(8, _mPageVO.get_pID());
		updateStatement.execute();
		// The last pentoolID in the cursor is taken as the id of the row just inserted.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT pentoolID from Pentool", null);
		cursor.moveToLast();
		_mPentoolVO.set_pentoolID(cursor.getString(0));
		cursor.close();
	}

	/**
	 * This method for inserting highlight details in database table.
	 * 
	 * @param mPageVo
	 * @param snapShotVo
	 */
	public void insertHighLight(PageVO mPageVo, TextSnapShotVo snapShotVo) {

		// Stores a text highlight for the page and writes the generated id back to the snapshot
		// object.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Textsnapshot(pageID,start,end,color,pID) values (?,?,?,?,?)");
		updateStatement.bindString(1, mPageVo.get_PageID());
		// Indexes and colour are bound as integers, so loadHighLightData can read them with
		// getInt.
		updateStatement.bindLong(2, snapShotVo.getStartIndex());
		updateStatement.bindLong(3, snapShotVo.getEndIndex());
		updateStatement.bindLong(4, snapShotVo.getColor());
		updateStatement.bindString(5, mPageVo.get_pID());
		updateStatement.execute();
		// The generated id is taken from the last row of all Textsnapshot ids.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT textsnapshotid from Textsnapshot", null);
		cursor.moveToLast();
		snapShotVo.set_textSnapShotid(cursor.getString(0));
		cursor.close();
	}

	/**
	 * method for insert the bookmark data in bookmark table.
	 * 
	 * @param bookMarkVO
	 */
	public void insertBookMark(PageVO mPageVo, BookMarkVO bookMarkVO) {

		// Stores a bookmark for the page; the text comes from the page's own bookmark, which must
		// already be set, while the new id is written to bookMarkVO.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Bookmark(pageID,bookmarkname,pID) values (?,?,?)");
		updateStatement.bindString(1, mPageVo.get_PageID());
		updateStatement.bindString(2, mPageVo.get_mBookMark().getBookMarkData());
		updateStatement.bindString(3, mPageVo.get_pID());
		updateStatement.execute();
		// The last bookmarkID in the cursor is used as the new row's id.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT bookmarkID from Bookmark", null);
		cursor.moveToLast();
		bookMarkVO.set_bookMarkID(cursor.getString(0));
		cursor.close();
	}

	/**
	 * method for inserting voice note details to Voicenotetable against the
	 * page.
	 * 
	 * @param mVoiceNoteVO
	 */
	public void insertVoiceNote(PageVO _mPageVO, VoiceNoteVO mVoiceNoteVO) {

		// Stores a voice note's position and file path for the page and writes back the generated
		// id.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Voicenotetable(pageID,x,y,voicenotePath,pID) values (?,?,?,?,?)");
		updateStatement.bindString(1, _mPageVO.get_PageID());
		// Coordinates are bound as text, read back with getInt by loadVoiceNotesData.
		updateStatement.bindString(2, "" + mVoiceNoteVO.getX());
		updateStatement.bindString(3, "" + mVoiceNoteVO.getY());
		updateStatement.bindString(4, mVoiceNoteVO.get_voiceNotePath());
		updateStatement.bindString(5, _mPageVO.get_pID());
		updateStatement.execute();
		// Reads all voice note ids and keeps the last one as this note's id.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT voicenoteID from Voicenotetable", null);
		cursor.moveToLast();
		mVoiceNoteVO.set_voicenoteid(cursor.getString(0));
		cursor.close();
	}

	/**
	 * This method for loading data from ResourceUrlTable to resourceParentVO
	 * array.
	 * 
	 * @param resourceChildVO
	 */
	public void fillResourceByUrl(ResourceChildVO resourceChildVO) {

		// Appends the URL rows of one resource to its existing list, so calling it twice for the
		// same child adds them twice.
		Cursor cursor = null;
		ResourceUrlVO _mResourceUrlVO;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT title,resourceurltype,resourceurl,resourceid FROM ResourceUrlTable WHERE resourceid = ?;",
							new String[] { resourceChildVO.get_resourceChildID() });
			// No rows leaves the list as it was.
			if (cursor.moveToFirst()) {
				do {
					_mResourceUrlVO = new ResourceUrlVO();
					_mResourceUrlVO.set_title(cursor.getString(0));
					_mResourceUrlVO.set_typeId(cursor.getString(1));
					_mResourceUrlVO.set_url(cursor.getString(2));
					_mResourceUrlVO.set_resourceID(cursor.getString(3));
					resourceChildVO.get_mResourceUrlArray().add(
							_mResourceUrlVO);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * This method for getting data from Alphabettable and fill data in
	 * alphabetVo.
	 * 
	 * @param productId
	 * @return
	 */
	public GlossaryVO getGlossaryFromDB(String productId) {

		// Builds a glossary from the product's alphabet rows, filling each letter's words with a
		// nested query.
		Cursor cursor = null;
		GlossaryVO glossaryVO = new GlossaryVO();
		AlphabetVO alphabetVO;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT alphabet,alphabetid FROM Alphabettable WHERE productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					alphabetVO = new AlphabetVO();
					alphabetVO.set_word(cursor.getString(0));
					alphabetVO.set_alphabetId(cursor.getString(1));
					glossaryVO.get_mAlphabetArray().add(alphabetVO);
					// Runs while the alphabet cursor is still open, so two cursors are open at
					// once for each letter.
					fillWordArrayByAplhabet(alphabetVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// An error ends the loop; letters already added are kept and returned.
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return glossaryVO;
	}

	/**
	 * This method for loading data from Wordstable to fill alphabetVO array.
	 * 
	 * @param alphabetVO
	 */
	public void fillWordArrayByAplhabet(AlphabetVO alphabetVO) {

		// Appends each word row stored under this alphabet id to the alphabet's word list.
		Cursor cursor = null;
		WordVO wordVO;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT keyword,description,wordid FROM Wordstable WHERE alphabetid = ?;",
							new String[] { alphabetVO.get_alphabetId() });
			if (cursor.moveToFirst()) {
				do {
					wordVO = new WordVO();
					wordVO.set_keyword(cursor.getString(0));
					wordVO.set_desc(cursor.getString(1));
					wordVO.set_wordID(cursor.getString(2));
					alphabetVO.get_mWordArray().add(wordVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * This method for loading resources data from Resource and ResourceUrlTable
	 * table in db.
	 * 
	 * @param productId
	 * @return
	 */
	public ResourceParentVO getResourcesFromDB(String productId) {
		// Builds the resource tree for a product: one child per Resource row, each filled with its
		// URL rows.
		Cursor cursor = null;
		ResourceParentVO resourceParentVO = new ResourceParentVO();
		ResourceChildVO resourceChildVO;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT resourceid,resourcetitle FROM Resource WHERE productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					resourceChildVO = new ResourceChildVO();
					resourceChildVO.set_resourceChildID(cursor.getString(0));
					resourceChildVO.setResourcetitle(cursor.getString(1));
					resourceParentVO.get_mResourceChildArray().add(
							resourceChildVO);
					// The URL query runs while the resource cursor is still open, one query per
					// resource.
					fillResourceByUrl(resourceChildVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resourceParentVO;
	}

	/**
	 * method for updating the stick not details in Stickynote table of
	 * database.
	 * 
	 * @param stikyNoteVo
	 */
	public void updateStickyNote(StickyNoteVO stikyNoteVo) {

		// Rewrites a note's text and position by its id.
		String stickyNoteID = stikyNoteVo.get_stickynoteid();
		int x = stikyNoteVo.getX();
		int y = stikyNoteVo.getY();
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"UPDATE Stickynote SET name = ? ,x = '" + x
								+ "' ,y = '" + y + "' WHERE stickynoteID = ?;");
		// note text is user typed, so it is bound instead of concatenated
		updateStatement.bindString(1,
				String.valueOf(stikyNoteVo.get_NoteData()));
		// A null id is bound as SQL NULL, and since stickynoteID = NULL is not true for any row,
		// nothing is updated in that case.
		bindNullable(updateStatement, 2, stickyNoteID);
		updateStatement.execute();
	}

	/**
	 * This method for update data for bookmark table in db.
	 * 
	 * @param bookMarkVo
	 */
	public void updateBookMark(BookMarkVO bookMarkVo) {

		// Replaces the bookmark text of the row with this id.
		String _bookMarkID = bookMarkVo.get_bookMarkID();
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"UPDATE Bookmark SET bookmarkname = ? WHERE bookmarkID = ?;");
		// String.valueOf turns a null text into the four-character string "null" rather than
		// binding NULL.
		updateStatement.bindString(1,
				String.valueOf(bookMarkVo.getBookMarkData()));
		// With a null id no row matches, so the update changes nothing.
		bindNullable(updateStatement, 2, _bookMarkID);
		updateStatement.execute();
	}

	/**
	 * This method for update data for highlight in Textsnapshot table.
	 * 
	 * @param snapShotVO
	 */
	public void updateHighLight(TextSnapShotVo snapShotVO) {

		// Rewrites colour and start/end indexes of one text highlight, found by its id.
		String _textSnapShotID = snapShotVO.get_textSnapShotid();
		int colorCode = snapShotVO.getColor();
		int startIndex = snapShotVO.getStartIndex();
		int endIndex = snapShotVO.getEndIndex();

		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"UPDATE Textsnapshot SET color = '" + colorCode
								+ "' , start = '" + startIndex + "' , end = '"
								+ endIndex + "' WHERE textsnapshotid = ?;");
		// The id is the only bound value; the numbers are already part of the statement text.
		bindNullable(updateStatement, 1, _textSnapShotID);
		updateStatement.execute();
	}

	/**
	 * This method fill link data to link table from link vo.
	 * 
	 * @param linkVo
	 */
	public void fillLinkTable(PageVO mPageVO, LinkVO linkVo) {

		// Writes one Link row for the page, plus a user-input row for activityInjection links and
		// a tracking row for contentMap links.
		JSONSerializer serializer = new JSONSerializer();
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Link ( pageID, id, x, y, folioNumber,"
								+ " type, box, alpha, url, groupname, properties,"
								+ " layer, iconurl, tooltip, activityText,"
								+ " pID)  VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
		// The activity-injection object is serialized for every link type so that loadLinksData
		// can deserialize the column unconditionally.
		String text = serializer.deepSerialize(linkVo.get_activityInjectionVo());
		// Sixteen values are bound through bindString, so every link field read here, as well as
		// the page id and pID, must be non-null.
		updateStatement.bindString(1, mPageVO.get_PageID());
		updateStatement.bindString(2, linkVo.get_id());
		updateStatement.bindString(3, "" + linkVo.getX());
		updateStatement.bindString(4, "" + linkVo.getY());
		updateStatement.bindString(5, linkVo.get_folioNumber());
		updateStatement.bindString(6, linkVo.get_type());
		updateStatement.bindString(7, linkVo.getbox());
		updateStatement.bindString(8, linkVo.get_alpha());
		updateStatement.bindString(9, linkVo.get_url());
		updateStatement.bindString(10, linkVo.get_groupName());
		updateStatement.bindString(11, linkVo.get_properties());
		updateStatement.bindString(12, linkVo.get_layer());
		updateStatement.bindString(13, linkVo.getIconUrl());
		updateStatement.bindString(14, linkVo.getTooltip());
		updateStatement.bindString(15, text);
		updateStatement.bindString(16, mPageVO.get_pID());
		updateStatement.execute();
		// Type matching is case-insensitive; an activityInjection link gets an ActivityUserInput
		// row with an empty answer, which inserUserInputtoDB later updates.
		if (linkVo.get_type().equalsIgnoreCase("activityInjection")) {

			SQLiteStatement activityStatement = dbObject
					.getWritableDatabase()
					.compileStatement(
							"INSERT INTO ActivityUserInput ( productId, linkid, pID, userinput ) VALUES (?,?,?,?);");
			// Uses this instance's productId field; it must already hold the book's id, as
			// insertBookInDB sets it before inserting chapters.
			activityStatement.bindString(1, productId);
			activityStatement.bindString(2, linkVo.get_id());
			// The page pID is parsed as an integer, so it must be numeric; its link is keyed by
			// the link's id value, the same value inserUserInputtoDB matches against linkid.
			activityStatement.bindLong(3, Integer.parseInt(mPageVO.get_pID()));
			activityStatement.bindString(4, "");
			activityStatement.execute();
		}
		String type = linkVo.get_type();
		// contentMap links also get a tracking row holding zero duration and cleared flags.
		if (type.equalsIgnoreCase("contentMap")) {
			fill_LO_Tracking_table(linkVo.get_properties(), mPageVO);
		}
	}

	/**
	 * This method for insert tracking object in db and process it at the time
	 * of initiate. This for inserting in the loidtrackingtable.
	 * 
	 * @param properties
	 * @param mPageVO
	 */
	private void fill_LO_Tracking_table(String properties, PageVO mPageVO) {

		// Builds the learning-object list for a contentMap link and inserts the page's starting
		// tracking row.
		pageParsingController = PageParsingControllerNew.getInstance();
		ITrackingVO trackingVo = new TrackingVO();
		boolean value = false;
		trackingVo.setDuration(0);
		// The page's display value is used as the tracking id here, while fill_Tracking_VO later
		// uses the pID.
		trackingVo.setTrackingID(mPageVO.get_DisplayName());
		trackingVo.isAccessed(value);
		trackingVo.isInCurrentSession(value);
		// The properties string may start with a label ending in a colon, which is dropped; the
		// rest is a comma list of topic|id pairs. Example: "lo:3|17, 4|18" becomes "3|17, 4|18",
		// and the two entries give topicID 3 with id 17 and topicID 4 with id 18.
		String learningString = properties.trim();
		if (learningString.contains(":")) {
			learningString = learningString.substring(learningString
					.indexOf(":") + 1);
		}
		// An empty remainder yields one empty entry, which then fails to parse as a number.
		String[] learningArray = learningString.split(",");
		ArrayList<ILearningVO> _mLearningColl = new ArrayList<ILearningVO>();
		for (int i = 0; i < learningArray.length; i++) {
			ILearningVO learningVo = new LearningVO();
			// The pipe index is taken from the trimmed entry. Both substrings are parsed as
			// integers, so an entry without a pipe or with non-numeric parts throws a
			// NumberFormatException here.
			int indexofPipe = learningArray[i].trim().indexOf("|");
			((LearningVO) learningVo).set_id(Integer.parseInt(learningArray[i].trim().substring(
					indexofPipe + 1)));
			((LearningVO) learningVo).set_topicID(Integer.parseInt(learningArray[i].trim().substring(
					0, indexofPipe)));
			_mLearningColl.add(learningVo);
		}
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO loidtrackingtable ( productId, pID, duration, isaccessed, isincurrentsession ) VALUES (?,?,?,?,?)");
		// Bound from this instance's productId field rather than a parameter.
		updateStatement.bindString(1, productId);
		// The page pID is parsed as an integer and stored in the pID column of the
		// tracking row, so it must be numeric. Duration and both flags start at 0.
		updateStatement.bindLong(2, Integer.parseInt(mPageVO.get_pID()));
		updateStatement.bindLong(3, 0);
		updateStatement.bindLong(4, 0);
		updateStatement.bindLong(5, 0);
		updateStatement.execute();
		((TrackingVO) trackingVo).setLearningColl(_mLearningColl);

	}

	/**
	 * This method for loading data to tracking VO which stored at database.
	 * 
	 * @param pID
	 * @param properties
	 * @param productId
	 */
	private void fill_Tracking_VO(String pID, String properties,
			String productId) {
		// Rebuilds a TrackingVO for one contentMap page: parses the learning list from properties,
		// then overlays stored duration and flags from loidtrackingtable.
		boolean value = false;
		pageParsingController = PageParsingControllerNew.getInstance();
		ITrackingVO trackingVo = new TrackingVO();
		((TrackingVO) trackingVo).set_productId(productId);
		// Same format as in fill_LO_Tracking_table: an optional label before the first colon, then
		// comma-separated topic|id pairs with each entry trimmed.
		String learningString = properties.trim();
		if (learningString.contains(":")) {
			learningString = learningString.substring(learningString
					.indexOf(":") + 1);
		}
		String[] learningArray = learningString.split(",");
		ArrayList<ILearningVO> _mLearningColl = new ArrayList<ILearningVO>();
		for (int i = 0; i < learningArray.length; i++) {
			ILearningVO learningVo = new LearningVO();
			// A malformed entry throws before the processing flag is set, and the exception
			// reaches the catch in loadLinksDataForContentMap, which stops handling the remaining
			// links.
			int indexofPipe = learningArray[i].trim().indexOf("|");
			((LearningVO) learningVo).set_id(Integer.parseInt(learningArray[i].trim().substring(
					indexofPipe + 1)));
			((LearningVO) learningVo).set_topicID(Integer.parseInt(learningArray[i].trim().substring(
					0, indexofPipe)));
			_mLearningColl.add(learningVo);
		}
		// Set before the read so that update_Tracking_Lo_table skips its write while the stored
		// values are being loaded.
		_isProcessing = true;
		Cursor cursor = null;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT duration, isaccessed, isincurrentsession FROM loidtrackingtable WHERE productId = ? AND pID = ?;",
							new String[] { productId, pID });
			// If several rows exist for the same product and pID, each overwrites the previous, so
			// the last row read wins.
			if (cursor.moveToFirst()) {
				do {

					// The stored duration is read as a long and narrowed to int.
					trackingVo.setDuration(((int) cursor.getLong(0)));
					// Any non-zero stored value means true, matching the 1 and 0 written by
					// update_Tracking_Lo_table.
					if (cursor.getLong(1) == 0) {
						value = false;
						trackingVo.isAccessed(value);
					} else {
						value = true;
						trackingVo.isAccessed(value);
					}

					if (cursor.getLong(2) == 0) {
						value = false;
						trackingVo.isInCurrentSession(value);
					} else {
						value = true;
						trackingVo.isInCurrentSession(value);
					}

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + "   :    " + e.getMessage());
			// Cleared here as well so a failed read does not leave updates blocked; the tracking
			// object is still added below with whatever was read.
			_isProcessing = false;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		((TrackingVO) trackingVo).setLearningColl(_mLearningColl);
		// The tracking id is the pID string, which is the key update_Tracking_Lo_table callers use
		// for this row.
		trackingVo.setTrackingID(pID);
		// Added to the shared controller list whether or not a stored row was found; with no row
		// the duration and flags keep the TrackingVO's own defaults.
		pageParsingController.getTrackingVOList().add(trackingVo);
		_isProcessing = false;
	}

	/**
	 * method for updating the time duration and access flags in
	 * loidtrackingtable of database for content map interactions.
	 * 
	 * @param productId
	 * @param pID
	 * @param timeDuration
	 * @param isAccessed
	 * @param isInCurrentSession
	 */
	public void update_Tracking_Lo_table(String productId, String pID,
			int timeDuration, boolean isAccessed, boolean isInCurrentSession) {

		// While _isProcessing is true the update is dropped, not deferred, so the caller's values
		// are lost in that case.
		if (!_isProcessing) {
			// Booleans are stored as 1 or 0, the values fill_Tracking_VO maps back to true and
			// false.
			int value1 = (isAccessed == true) ? 1 : 0;
			int value2 = (isInCurrentSession == true) ? 1 : 0;
			SQLiteStatement updateStatement = dbObject
					.getWritableDatabase()
					.compileStatement(
							"UPDATE loidtrackingtable SET duration = '"
									+ timeDuration + "' , isaccessed = '"
									+ value1 + "' , isincurrentsession = '"
									+ value2 + "' WHERE productId = ? AND pID = ? ;");
			// Null ids are bound as NULL, which matches no row.
			bindNullable(updateStatement, 1, productId);
			bindNullable(updateStatement, 2, pID);
			updateStatement.execute();
		}
	}

	/**
	 * This method fill user input data from table ActivityUserInput table.
	 * 
	 * @param productId
	 * @param pID
	 * @param vo
	 */
	private void fill_User_InputtoVo(String productId, String pID,
			LinkVO vo) {

		// Copies a stored answer onto the link's activity-injection object; the object must exist,
		// which holds after loadLinksData's deserialization.
		Cursor cursor = null;
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"SELECT userinput FROM ActivityUserInput WHERE productId = ? AND linkid = ? AND pID = ?;",
							new String[] { productId, vo.get_id(), pID });
			// If several rows match, each overwrites the answer, so the last row read is kept;
			// with no row the answer is left as it was.
			if (cursor.moveToFirst()) {
				do {
					String inputString = cursor.getString(0);
					vo.get_activityInjectionVo().set_InputUserAnswer(inputString);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * method for updating the Activity user input strings to ActivityUserInput
	 * table of database.
	 * 
	 * @param productId
	 * @param linkId
	 * @param pageVo
	 * @param inputStr
	 */
	public void inserUserInputtoDB(String productId, int linkId,
			PageVO pageVo, String inputStr) {

		// Changes only an existing ActivityUserInput row, created by fillLinkTable; if none
		// matches the product, link id and pID, nothing is written.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"UPDATE ActivityUserInput SET userinput = ? WHERE productId = ?"
								+ " AND linkid = " + linkId + " AND pID = ? ;");
		// A null answer or product id is stored as the text "null" because of String.valueOf.
		updateStatement.bindString(1, String.valueOf(inputStr));
		updateStatement.bindString(2, String.valueOf(productId));
		bindNullable(updateStatement, 3, pageVo.get_pID());
		updateStatement.execute();
	}

	/**
	 * This method checks whether the book is present in book table.
	 */
	public Boolean isBookInDB(String productId) {

		// True when at least one Book row has this product id; a query error is printed and the
		// method returns false.
		Cursor cursor = null;
		try {
			cursor = dbObject.getWritableDatabase().rawQuery(
					"SELECT productId FROM Book WHERE productId = ?;",
					new String[] { productId });
			// The finally block still closes the cursor after this return.
			return cursor.moveToFirst();
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * This method for delete the all book data from the device db.
	 * 
	 * @param productId
	 */
	public void deleteBookDataFromDB(String productId) {

		// Deletion order: chapters, which first removes page annotations and pages, then
		// resources, then glossary, and the book row last.
		if (isBookInDB(productId)) {
			deleteChaptersFromSelectedBook(productId);
			deleteResourcesForSelectedBook(productId);
			deleteGlossarydataforSelectedBook(productId);
			SQLiteStatement updateStatement = dbObject.getWritableDatabase()
					.compileStatement(
							"DELETE FROM Book WHERE productId = ?");
			bindNullable(updateStatement, 1, productId);
			updateStatement.execute();
		} else {
			// For an unknown product the method only prints a message and deletes nothing.
			System.out.println("This Book Not inserted in DB");
		}
	}

	// ------------------------------------------------------------------------------------------

	/**
	 * This method for deleting all the pages data from the db.
	 * 
	 * @param chapterIDMin
	 * @param chapterIDMax
	 */
	private void deletePagesFromSelectedBook(String chapterIDMin,
			String chapterIDMax) {

		// Deletes pages whose cID falls in the inclusive range between the book's smallest and
		// largest chapter ids.
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"DELETE FROM Page WHERE cID BETWEEN ? AND ?");
		// If either bound is null it is bound as NULL, and BETWEEN with NULL matches no row.
		bindNullable(updateStatement, 1, chapterIDMin);
		bindNullable(updateStatement, 2, chapterIDMax);
		updateStatement.execute();
	}

	/**
	 * This method for delete the chapter data related to specified book from
	 * the device db.
	 * 
	 * @param productId
	 */
	private void deleteChaptersFromSelectedBook(String productId) {

		// Finds the range of chapter ids and page ids of the book, then deletes page data, pages
		// and chapters. Example: chapters cID 5 to 7, first chapter pages pID 40 to 52, last
		// chapter pages 70 to 81: annotation and link rows with pID 40 to 81 are deleted, then
		// pages with cID 5 to 7.
		Cursor cursor = null;
		String minPageId = null;
		String maxPageId = null;
		String minChapterId = null;
		String maxChapterId = null;
		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT min(cID) from Chapter where productId = ?;",
							new String[] { productId });
			// An aggregate query returns one row even with no chapters; then the value is NULL and
			// minChapterId stays null.
			if (cursor.moveToFirst()) {
				do {
					minChapterId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT max(cID) from Chapter where productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					maxChapterId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// The lowest page pID is taken only from the first chapter and the highest below from the
		// last chapter.
		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT min(pID) from Page where cID = ?;",
							new String[] { minChapterId });
			if (cursor.moveToFirst()) {
				do {
					minPageId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT max(pID) from Page where cID = ?;",
							new String[] { maxChapterId });
			if (cursor.moveToFirst()) {
				do {
					maxPageId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// All bounds are read before any delete, since the deletes remove the rows they come from.
		deletepagesDataforSelectedBook(minPageId, maxPageId);
		deletePagesFromSelectedBook(minChapterId, maxChapterId);
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"DELETE FROM Chapter WHERE productId = ?");
		// Chapters are removed by product id, not by the range.
		bindNullable(updateStatement, 1, productId);
		updateStatement.execute();
	}

	/**
	 * This method for delete the data for pages those selected in selected book
	 * in database.
	 * 
	 * @param pageIDMin
	 * @param pageIDMax
	 */
	private void deletepagesDataforSelectedBook(String pageIDMin,
			String pageIDMax) {

		// Deletes the book's highlights, notes, pentools, bookmarks and links by the inclusive pID
		// range, one table at a time.
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"DELETE FROM Textsnapshot WHERE pID BETWEEN ? AND ?");
		bindNullable(updateStatement, 1, pageIDMin);
		bindNullable(updateStatement, 2, pageIDMax);
		updateStatement.execute();

		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Stickynote WHERE pID BETWEEN ? AND ?;");
		bindNullable(updateStatement, 1, pageIDMin);
		bindNullable(updateStatement, 2, pageIDMax);
		updateStatement.execute();

		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Pentool WHERE pID BETWEEN ? AND ?;");
		bindNullable(updateStatement, 1, pageIDMin);
		bindNullable(updateStatement, 2, pageIDMax);
		updateStatement.execute();

		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Bookmark WHERE pID BETWEEN ? AND ?;");
		bindNullable(updateStatement, 1, pageIDMin);
		bindNullable(updateStatement, 2, pageIDMax);
		updateStatement.execute();

		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Link WHERE pID BETWEEN ? AND ?;");
		bindNullable(updateStatement, 1, pageIDMin);
		bindNullable(updateStatement, 2, pageIDMax);
		updateStatement.execute();
	}

	/**
	 * This method for delete the glossary data for selected book from device
	 * db.
	 * 
	 * @param productId
	 */
	private void deleteGlossarydataforSelectedBook(String productId) {

		// Finds the book's alphabet id range, deletes words in that range, then deletes the
		// alphabet rows by product id.
		Cursor cursor = null;
		String minAlphabetId = null;
		String maxAlphabetId = null;
		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT min(alphabetid) from Alphabettable where productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					minAlphabetId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT max(alphabetid) from Alphabettable where productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					maxAlphabetId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Words are removed by the inclusive range of alphabet ids; a null bound matches nothing.
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"DELETE FROM Wordstable WHERE alphabetid BETWEEN ? AND ? ;");
		bindNullable(updateStatement, 1, minAlphabetId);
		bindNullable(updateStatement, 2, maxAlphabetId);
		updateStatement.execute();
		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Alphabettable"
						+ " WHERE productId = ? ;");
		bindNullable(updateStatement, 1, productId);
		updateStatement.execute();
	}

	/**
	 * This method for delete voice notes from the db.
	 * 
	 * @param id
	 */
	public void deleteVoiceNote(int id) {

		// Removes one voice note by its id.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement(
				"DELETE FROM Voicenotetable WHERE voicenoteID = " + id)
				.execute();
	}

	/**
	 * This method for delete the referenced resources data for specified book
	 * from the device.
	 * 
	 * @param productId
	 */
	private void deleteResourcesForSelectedBook(String productId) {
		// Same pattern as the glossary delete: URL rows by the inclusive resource id range, then
		// resource rows by product id.
		Cursor cursor = null;
		String minResourceId = null;
		String maxResourceId = null;
		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT min(resourceid) from Resource where productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					minResourceId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		try {
			cursor = dbObject
					.getWritableDatabase()
					.rawQuery(
							"SELECT max(resourceid) from Resource where productId = ?;",
							new String[] { productId });
			if (cursor.moveToFirst()) {
				do {
					maxResourceId = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// Bounds are read before the Resource rows that supply them are deleted.
		SQLiteStatement updateStatement = dbObject.getWritableDatabase()
				.compileStatement(
						"DELETE FROM ResourceUrlTable WHERE resourceid BETWEEN ? AND ? ;");
		bindNullable(updateStatement, 1, minResourceId);
		bindNullable(updateStatement, 2, maxResourceId);
		updateStatement.execute();
		updateStatement = dbObject.getWritableDatabase().compileStatement(
				"DELETE FROM Resource" + " WHERE productId = ? ;");
		bindNullable(updateStatement, 1, productId);
		updateStatement.execute();
	}

	/**
	 * method for getting Rect highlights from db to page array.
	 * 
	 * @param productId
	 * @param _mPagesArray
	 */
	public void loadRectHighLightData(String productId,
			ArrayList<PageVO> _mPagesArray) {

		// Loads rectangle highlights for the product's pages and appends each to the matching
		// page.
		Cursor cursor = null;
		HighLightVO _mHighlightVO;
		PageVO _mPageVO = null;
		ArrayList<HighLightVO> _mHighlightArray = new ArrayList<HighLightVO>();
		try {
			SQLiteDatabase database = dbObject.getWritableDatabase();
			cursor = database
					.rawQuery(
							"select recthighlightid , rectcoordinates , pID from Highlight where pID IN (select pID from Page where productId = ?);",
							new String[] { productId });

			if (cursor.moveToFirst()) {
				do {
					_mHighlightVO = new HighLightVO();
					_mHighlightVO.set_highlightID(cursor.getString(0));
					// rectcoordinates
					String rectCoordinates = cursor.getString(1);
					_mHighlightVO.set_p_Id(cursor.getString(2));
					// The coordinates column holds five semicolon-separated integers written by
					// insertRectHighLight: x, y, width, height and colour; for example
					// "10;20;300;40;5" gives x 10, y 20, width 300, height 40 and colour 5.
					String[] rectData = rectCoordinates.split(";");
					// Fewer than five parts or a non-numeric part throws, the catch stops the row
					// loop, and rows read earlier are still attached below.
					_mHighlightVO.setX(Integer.parseInt(rectData[0]));
					_mHighlightVO.setY(Integer.parseInt(rectData[1]));
					_mHighlightVO.setWidth(Integer.parseInt(rectData[2]));
					_mHighlightVO.setHeight(Integer.parseInt(rectData[3]));
					_mHighlightVO.setColor(Integer.parseInt(rectData[4]));
					_mHighlightArray.add(_mHighlightVO);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			System.out.println(TAG + " :" + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Same backward scan with removal as the other loaders; every match is appended to the
		// page's highlight list.
		for (int i = 0; i < _mPagesArray.size(); i++) {
			_mPageVO = _mPagesArray.get(i);
			for (int j = _mHighlightArray.size() - 1; j >= 0; j--) {
				if (_mHighlightArray.get(j).get_p_Id().toLowerCase()
						.equals(_mPageVO.get_pID())) {
					HighLightVO highLightVO = _mHighlightArray.get(j);
					_mPageVO.get_mHighlightArray().add(highLightVO);
					_mHighlightArray.remove(highLightVO);
				}
			}
		}

	}

	/**
	 * method for delete the highlights from table using database table Highlight
	 * @param id
	 */
	public void deleteRectHighlight(int id) {

		// Removes one rectangle highlight by its id.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement(
				"DELETE FROM Highlight WHERE recthighlightid = " + id)
				.execute();
	}

	/**
	 * method for clear all the rect highlights from page
	 * @param id
	 */
	public void deleteAllRectHighLightFromPage(int id) {

		// Removes every rectangle highlight stored for this page pID.
		SQLiteDatabase db = dbObject.getWritableDatabase();
		db.compileStatement("DELETE FROM Highlight WHERE pID = " + id)
				.execute();
	}

	/**
	 * method for inserting rect highlight in highlight table of db.
	 * 
	 * @param mPageVo
	 * @param _mHighLightVo
	 */
	public void insertRectHighLight(PageVO mPageVo, HighLightVO _mHighLightVo) {

		// Stores a rectangle highlight as one coordinates string and writes back the generated id.
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"INSERT INTO Highlight(pageID,rectcoordinates,pID) values (?,?,?)");
		updateStatement.bindString(1, mPageVo.get_PageID());
		// Packs the five numbers in the order loadRectHighLightData splits them:
		// x;y;width;height;colour.
		String rectCoords = (_mHighLightVo.getX() + ";" + _mHighLightVo.getY()
				+ ";" + _mHighLightVo.getWidth() + ";"
				+ _mHighLightVo.getHeight() + ";" + _mHighLightVo.getColor());
		updateStatement.bindString(2, rectCoords);
		updateStatement.bindString(3, mPageVo.get_pID());
		updateStatement.execute();
		// The last recthighlightid in the cursor is taken as the new row's id.
		Cursor cursor = dbObject.getWritableDatabase().rawQuery(
				"SELECT recthighlightid from Highlight", null);
		cursor.moveToLast();
		_mHighLightVo.set_highlightID(cursor.getString(0));
		cursor.close();

	}

	/**
	 * method for updating rect highlight data in highlight table
	 * @param _mHighlightVo
	 */
	public void updateRectHighLight(HighLightVO _mHighlightVo) {

		// Rewrites the packed coordinates of an existing rectangle highlight by its id; a null id
		// updates nothing.
		String highlightID = _mHighlightVo.get_highlightID();
		// Uses the same x;y;width;height;colour order as the insert, so the loader can parse
		// either row.
		String rectCoords = (_mHighlightVo.getX() + ";" + _mHighlightVo.getY()
				+ ";" + _mHighlightVo.getWidth() + ";"
				+ _mHighlightVo.getHeight() + ";" + _mHighlightVo.getColor());
		SQLiteStatement updateStatement = dbObject
				.getWritableDatabase()
				.compileStatement(
						"UPDATE Highlight SET rectcoordinates = ? WHERE recthighlightid = ?;");
		updateStatement.bindString(1, rectCoords);
		bindNullable(updateStatement, 2, highlightID);
		updateStatement.execute();

	}

	/**
	 * Binds NULL for a null value and the string otherwise, since bindString does not accept null.
	 */
	private static void bindNullable(SQLiteStatement statement, int index,
			String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}

	/**
	 * method for closing and releasing the db connection
	 */
	public void destroyDBObject() {

		// After this the handler is null, so any later database call needs initDBObject or
		// setDbObject first or it throws NullPointerException.
		dbObject.close();
		dbObject = null;
	}
}
