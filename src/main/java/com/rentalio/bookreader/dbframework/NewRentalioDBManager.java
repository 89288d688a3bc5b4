/*
 * Reads a book's chapters, pages, links, search text, glossary and resources from one SQLite
 * database, and stores the reader's own page annotations in the same file. getInstance returns a
 * shared instance, and initDBObject must open the database at a given path before any query method
 * runs; destroyDBObject closes it again. getBookRecord fills the book, calls getChaptersRecord,
 * and that calls getPagesRecord once per chapter. Each load method reads one annotation table in
 * full and attaches the rows to matching PageVO objects in the caller's list. Each insert method
 * writes a row and then stores the new row's id back into the value object it was given.
 */
package com.rentalio.bookreader.dbframework;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.rentalio.kitaboo.bookparser.vo.ActivityInjectionVO;
import com.rentalio.kitaboo.bookparser.vo.AlphabetVO;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.Cues;
import com.rentalio.kitaboo.bookparser.vo.GlossaryVO;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolVO;
import com.rentalio.kitaboo.bookparser.vo.ResourceVo;
import com.rentalio.kitaboo.bookparser.vo.SearchItemVO;
import com.rentalio.kitaboo.bookparser.vo.SearchVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookparser.vo.VoiceNoteVO;
import com.rentalio.kitaboo.bookparser.vo.WordVO;

import flexjson.JSONDeserializer;
import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds one open database handle and one Context for the whole process; the query methods keep no
 * other state between calls besides the search stop flag.
 */
public class NewRentalioDBManager {
	/**
	 * Label printed with the exception text in the catch blocks; it uses the simple name of the
	 * DBManagerNew class.
	 */
	private final String TAG = DBManagerNew.class.getSimpleName();
	/**
	 * Null until initDBObject runs and again after destroyDBObject; every query, insert, update
	 * and delete dereferences it.
	 */
	private SQLiteDatabase dbObject;
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static NewRentalioDBManager dbManager;

	public SQLiteDatabase getDbObject() {
		return dbObject;
	}

	/**
	 * Set by initDBObject; only getPdfExtractForSearchRecord uses it, to send its status and
	 * progress broadcasts.
	 */
	private Context _context;

	/**
	 * Table names used when SQL is built by concatenation; several queries and the CREATE
	 * statements spell the same names literally, so renaming a table means editing both places.
	 */
	public static final String BOOKS_TABLE = "Book";
	public static final String CHAPTER_TABLE = "Chapter";
	public static final String PAGES_TABLE = "Page";
	public static final String LINK_TABLE = "Link";
	public static final String WORDS_TABLE = "Wordstable";
	public static final String PDF_EXTRACT_TABLE = "PdfExtract";
	public static final String GLOSSARY_TABLE="Glossary";
	public static final String SEARCH_TABLE= "Search";
	public static final String RESOURCE_TABLE = "Resource";
	public static final String BOOKMARK_TABLE = "Bookmark";
	public static final String RESOURCE_URL_TABLE = "ResourceUrlTable";
	public static final String STICKNOTE_TABLE = "Stickynote";
	public static final String ACTIVITY_USER_INPUT_TABLE="ActivityUserInput";
	public static final String RECT_HIGHLIGHT_TABLE="Highlight";
	public static final String PENTOOL_TABLE="Pentool";
	public static final String VOICENOTE_TABLE="Voicenotetable";
	
	public static final String TEXT_SNAP_SHOT_TABLE="Textsnapshot";
	
	
	public static final String LO_ID_TRACKING_TABLE="loidtrackingtable";
	public static final String TRACKING_DURATION = "duration";
	
	//SearchVirtual table
	public static final String SEARCH_VIRTUAL_TABLE= "TextSearch";
	
	//ALPHABET ARRAY AND WORD ARRAY TABLES:
	public static final String ALPHABET_TABLE="Alphabettable";
	
	// WORDS_TABLE  table attributes //
	public static final String ALPHABET_NAME = "alphabet";
	public static final String ALPHABET_ID="alphabetid";
	
	public static final String WORD_ID = "wordid";
	public static final String ALPHABET_WORD="alphabetword";
	public static final String GLOSSARY_XML_PATH="glossarypath"; 
	public static  final String CHAPTERS_XML_PATH="chapterspath";
	public static  final String RESOURCES_XML_PATH="resourcespath";
	
	//PdfWordsVO Table Attributes
	public static final String PDF_WORD_TEXT= "wordText";
	
	//SearchItemsVO Attributes
	public static final String  SEARCH_ID="searchID";
	
	//GlossaryItemVO Tables Attributes:
	
	public static final String  GLOSSARY_ID="glossaryID";
	public static final String GLOSSARY_KEYWORD="keyword";
	public static final String GLOSSARY_DESCRIPTION="description";
	public static final String GLOSSARY_AUDIO_PATH="audioPath";
	public static final String GLOSSARY_VIDEO_PATH="videoPath";
	public static final String GLOSSARY_IMAGE_PATH="imagePath";
	public static final String I18N="i18N";
	
	// BooksVO table attributes   //

	public static final String TITLE = "title";
	public static final String COVER_PAGE_PATH="coverPagePath";
	public static final String PRODUCT_ID = "productId";
	public static final String BOOK_ID = "bookId";

	// Chapter table attributes   //

	public static final String C_ID = "cID";
	public static final String P_ID = "pID";
	
	public static final String CHAPTER_ID="chapterID";

	// Page table attributes   //

	public static final String NAME = "name";
	public static final String PAGES_PATH="pagesPath";
	public static final String PAGES_RANGE="pagesRange";
	public static final String DISPLAY_PAGES="displayPages";
	public static final String DISPLAY_NAME="displayNum";
	public static final String PAGE_ID = "pageID";
	public static final String PAGE_NUM = "pageNum";
	public static final String PAGE_TEXT = "pageText";
	
    
	// Link table attributes   //
	
	public static final String ID = "id";
	public static final String URL = "url";
	public static final String AUTHOR_NAME = "author";
	public static final String IS_ENCRYPTED = "isEncrypted";
	public static final String ISBN = "ISBN";
	public static final String IS_ACCESSED = "isaccessed";
	public static final String IS_IN_CURRENT_SESSION = "isincurrentsession";
	
	
	public static final String LINK_ID="linkid";
	public static final String LINK_TYPE="type";
	public static final String LINK_URL="url";
	public static final String LINK_FOLIO_NUMBER = "folioNumber";
	public static final String LINK_BOX = "box";
	public static final String LINK_ALPHA = "alpha";
	public static final String LINK_PROPERTIES = "properties";
	public static final String LINK_GROUP_NAME = "groupname";
	
	public static final String LINK_LAYER = "layer";
	
	public static final String LINK_ICON_URL="iconurl";
	public static final String LINK_TOOL_TIP="tooltip";
	
	//link Activity Injection Vo type attributes:
	
	public static final String LINK_ACTIVITY_INJECTION="activityText";
	public static final String USER_INPUT = "userinput";
	
	//Book content paths:
	public static final String CHAPTERS_PATH="chaptersPath";
	public static final String GLOSSARY_PATH="GlossaryPath";
	public static final String RESOURCE_PATH="resourcePath";
	public static final String TOC_PATH="tocPath";

	//Resource table attributes:
	public static final String RESOURCE_ID = "resourceid";
	public static final String RESOURCE_TITLE = "resourcetitle";
	public static final String RESOURCE_URL_ID = "resourceurlid";
	public static final String RESOURCE_URL_TITLE = "title";
	public static final String RESOURCE_URL_TYPE = "resourceurltype";
	public static final String RESOURCE_URL_URL = "resourceurl";

	//Bookmark table attributes:
	public static final String BOOKMARK_ID = "bookmarkID";
	public static final String BOOKMARK_NAME = "bookmarkname";

	//Stickynote and Voicenote table attributes:
	public static final String STICKYNOTE_ID = "stickynoteID";
	public static final String VOICENOTE_ID = "voicenoteID";
	public static final String VOICENOTE_PATH = "voicenotePath";
	/**
	 * Column names for the x and y positions, shared by the Stickynote and Voicenotetable tables.
	 */
	public static final String _X = "x";
	public static final String _Y = "y";

	//Pentool table attributes:
	public static final String PENTOOL_ID = "pentoolID";
	public static final String PENTOOL_PATH_ARRAY = "pentoolPath";
	public static final String PENTOOL_X = "pentoolX";
	public static final String PENTOOL_Y = "pentoolY";
	public static final String PENTOOL_WIDTH = "pentoolWidth";
	public static final String PENTOOL_HEIGHT = "pentoolHeight";
	public static final String PENTOOL_ZOOM = "pentoolZoom";

	//Highlight table attributes:
	public static final String RECT_HIGHLIGHT_ID = "recthighlightid";
	/**
	 * Column holding one text value of the form x;y;width;height;color, written by
	 * insertRectHighLight and updateRectHighLight and split apart by loadRectHighLightData.
	 */
	public static final String RECT_HIGHLIGHT_CO_ORDINATES = "rectcoordinates";

	//Textsnapshot table attributes:
	public static final String TEXT_SNAP_SHOT_ID = "textsnapshotid";
	/**
	 * Integer columns of Textsnapshot; start and end are indexes into a page's text, and color is
	 * stored as a plain int.
	 */
	public static final String TEXT_SNAP_SHOT_START_INDEX = "start";
	public static final String TEXT_SNAP_SHOT_END_INDEX = "end";
	public static final String TEXT_SNAP_SHOT_COLOR = "color";
	
	/**
	 * Full-text table with one row per page, holding the page's words joined by spaces;
	 * loadSerachVirtualtable fills it and getSearchListFromDB queries it.
	 */
	private static final String CREATE_SEARCH_VIRTUAL_TABLE = "CREATE VIRTUAL TABLE TextSearch Using fts3(pageID integer, text Text)";
	
public static final boolean SEARCH_ON_DB = false;

	/**
	 * Checked in the row loop of getPdfExtractForSearchRecord so that another caller can end a
	 * long search-data load early; destroyDBObject sets it back to false.
	 */
	private boolean stopLoadingSearchData = false;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private NewRentalioDBManager() {

	}

	/**
	 * Passing true makes a running getPdfExtractForSearchRecord stop before its next row; the
	 * items built up to that point are still returned.
	 */
	public  void setStopLoadingSearchData(boolean stopLoadingSearchData) {
		this.stopLoadingSearchData = stopLoadingSearchData;
	}

	/**
	 * Creates the instance lazily on first use; later calls return that same object, along with
	 * whatever database it currently has open.
	 */
	public static NewRentalioDBManager getInstance() {

		if (null == dbManager) {
			dbManager = new NewRentalioDBManager();
		}

		return dbManager;
	}

	/**
	 * Stores the Context for broadcasts and opens the database file; the file must already exist,
	 * because CREATE_IF_NECESSARY is not passed.
	 */
	public void initDBObject(Context context , String dbPath) {

		_context = context;
		// NO_LOCALIZED_COLLATORS is the only flag, so the file opens read-write and no LOCALIZED
		// collator is set up; opening a missing or unreadable file throws SQLiteException to the
		// caller.
		dbObject = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}
	
	
	/**
	 * Each statement below uses IF NOT EXISTS and autoincrement ids, and every table except
	 * ActivityUserInput references Page(pageID).
	 */
	private static final String CREATE_NEW_RECT_HIGHLIGHT_TABLE ="create table if not exists Highlight (recthighlightid integer primary key autoincrement, pageID integer, rectcoordinates text,FOREIGN KEY(pageID) REFERENCES Page(pageID));"; 

	private static final String CREATE_NEW_VOICENOTE_TABLE ="create table if not exists Voicenotetable (voicenoteID integer primary key autoincrement, pageID integer, x integer, y integer, voicenotePath text, FOREIGN KEY(pageID) REFERENCES Page(pageID));"; 
	private static final String CREATE_NEW_PENTOOL_TABLE ="create table if not exists Pentool (pentoolID integer primary key autoincrement, pageID integer, pentoolPath text, pentoolX integer, pentoolY integer, pentoolWidth integer, pentoolHeight integer, pentoolZoom text, FOREIGN KEY(pageID) REFERENCES Page(pageID) );";
	protected static final String CREATE_NEW_BOOKMARK_TABLE ="create table if not exists Bookmark (bookmarkID integer primary key autoincrement, pageID integer, bookmarkname text, FOREIGN KEY(pageID) REFERENCES Page(pageID) );";
	protected static final String CREATE_NEW_STICKYNOTE_TABLE ="create table if not exists Stickynote (stickynoteID integer primary key autoincrement, pageID integer, x integer, y integer, name text, FOREIGN KEY(pageID) REFERENCES Page(pageID) );";
	/**
	 * ActivityUserInput has no key of its own; insertUserInputtoDB deletes a link's old row before
	 * inserting a new one, so each link keeps a single answer row.
	 */
	private static final String CREATE_NEW_ACTIVITY_USER_INPUT_TABLE="create table if not exists ActivityUserInput (linkid integer, userinput text, FOREIGN KEY(linkid) REFERENCES Link(linkid) );";
	private static final String CREATE_NEW_TEXT_SNAP_SHOT_TABLE="create table if not exists Textsnapshot (textsnapshotid integer primary key autoincrement, pageID integer, start integer, end integer, color integer, FOREIGN KEY(pageID) REFERENCES Page(pageID));";
	
	/**
	 * Creates the annotation tables that do not exist yet and leaves existing tables and their
	 * rows untouched, so repeated calls are harmless. On a database that lacks these tables, the
	 * insert methods throw, while the load methods catch the error and attach nothing.
	 */
	public void createUGCTablesifNotExists(){
		dbObject.execSQL(CREATE_NEW_RECT_HIGHLIGHT_TABLE);
		dbObject.execSQL(CREATE_NEW_VOICENOTE_TABLE);
		dbObject.execSQL(CREATE_NEW_PENTOOL_TABLE);
		dbObject.execSQL(CREATE_NEW_BOOKMARK_TABLE);
		dbObject.execSQL(CREATE_NEW_STICKYNOTE_TABLE);
		dbObject.execSQL(CREATE_NEW_ACTIVITY_USER_INPUT_TABLE);
		dbObject.execSQL(CREATE_NEW_TEXT_SNAP_SHOT_TABLE);
	}

	/**
	 * Maps Book columns by position: 0 productId, 1 ISBN, 2 title, 3 to 6 the chapter, resource,
	 * glossary and TOC paths, 7 cover path, 8 author. Every row writes into the same BookVO, so if
	 * there are several rows the last one read wins; an empty table leaves the defaults in place.
	 */
	public BookVO getBookRecord() {

		BookVO bookVO = new BookVO();

		Cursor mFilterCursor = null;
		try {

			mFilterCursor = dbObject.rawQuery("select *  FROM " + BOOKS_TABLE + " ;", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					bookVO.set_productId(mFilterCursor.getString(0));
					bookVO.set_Isbn(mFilterCursor.getString(1));
					bookVO.set_title(mFilterCursor.getString(2));
					
					bookVO.set_mChapterPath(mFilterCursor.getString(3));
					bookVO.set_mResourcePath(mFilterCursor.getString(4));
					bookVO.set_mGlossaryPath(mFilterCursor.getString(5));
					bookVO.set_mTocpath(mFilterCursor.getString(6));
					bookVO.set_coverPagePath(mFilterCursor.getString(7));
					bookVO.set_ebookAuthor(mFilterCursor.getString(8));

				} while (mFilterCursor.moveToNext());

			}
			
		} catch (Exception e) {
			
			System.out.println("getBookRecord  : "+TAG+" :"+e);

		} finally {

			if(mFilterCursor != null  && mFilterCursor.isClosed() == false) {

				mFilterCursor.close();
			}

		}

		// Runs after the book cursor is closed, so only one cursor is open while chapters and
		// pages load; chapters are matched on their bookId column against the book's productId
		// value.
		bookVO.set_mChapterArray(getChaptersRecord(bookVO.get_productId()));

		return bookVO;

	}

	/**
	 * Maps Chapter columns 0, 2, 3, 4 and 5 by position; column 1 is not read. If the query fails,
	 * the chapters read so far are still returned, each with its pages.
	 */
	public ArrayList<ChapterVO> getChaptersRecord(String bookId) {

		Log.i("getChaptersRecord", "Getting Records");
		
		ArrayList<ChapterVO> mChapterList = new ArrayList<ChapterVO>();
		

		Cursor mFilterCursor = null;
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + CHAPTER_TABLE
					+ " where bookId = ?;", new String[] { bookId });

			if (mFilterCursor.moveToFirst()) {
				do {

					ChapterVO chapterVO = new ChapterVO();

				
					chapterVO.set_chapterID(mFilterCursor.getString(0));
					chapterVO.set_title(mFilterCursor.getString(2));
					chapterVO.set_pagesPath(mFilterCursor.getString(3));
					chapterVO.set_pagesRange(mFilterCursor.getString(4));
					chapterVO.set_displayPages(mFilterCursor.getString(5));
		
					mChapterList.add(chapterVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println("getChaptersRecord   :  "+TAG+" :"+e);
		} finally {

			if(mFilterCursor != null  && mFilterCursor.isClosed() == false) {

				mFilterCursor.close();
			}
		}
		
		
		
		// Pages load only after the chapter cursor is closed, giving one query per chapter; a book
		// with 12 chapters runs 12 page queries.
		for(int i = 0 ; i < mChapterList.size() ; i++){
			
			ChapterVO chapterVO = mChapterList.get(i);
			
			chapterVO.set_mPageArray(getPagesRecord(chapterVO.get_chapterID()));
		}
		

		return mChapterList;

	}

	/**
	 * Maps Page columns 0 and 2 to 5 by position; column 1 is not read, and column 4 fills the
	 * page number as a string.
	 */
	public ArrayList<PageVO> getPagesRecord(String chapterId) {

		Log.i("getPagesRecord", "Getting Records");
		
		ArrayList<PageVO> mPageList = new ArrayList<PageVO>();

		
		Cursor mFilterCursor = null;
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + PAGES_TABLE + " where chapterID = ?;", new String[] { chapterId });

			if (mFilterCursor.moveToFirst()) {
				do {

					PageVO pageVO = new PageVO();

					
					pageVO.set_PageID(mFilterCursor.getString(0));
					pageVO.set_title(mFilterCursor.getString(2));
					pageVO.set_url(mFilterCursor.getString(3));
					pageVO.set_pageNum(mFilterCursor.getString(4));
					pageVO.set_DisplayName(mFilterCursor.getString(5));
				
					mPageList.add(pageVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println("getPagesRecord   :  "+TAG+" :"+e);
		} finally {

			if(mFilterCursor != null  && mFilterCursor.isClosed() == false) {

				mFilterCursor.close();
			}
		}

		return mPageList;

	}
	
	/**
	 * Reads the links of one page. Position columns arrive as text and are parsed as floats, then
	 * truncated toward zero. Any failure, such as a null or non-numeric position, ends the loop in
	 * the catch, and the page still receives the links read before it.
	 */
	public void loadLinksData(PageVO pageVO) {
		
		Cursor mFilterCursor = null;
		
		ArrayList<LinkVO> mLinkArray = new ArrayList<LinkVO>();
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + LINK_TABLE + " where pageID = ?;", new String[] { pageVO.get_PageID() });

			if (mFilterCursor.moveToFirst()) {
				do {

					LinkVO linkVO = new LinkVO();
					linkVO.set_linkID(mFilterCursor.getString(0));
					linkVO.set_folioNumber(mFilterCursor.getString(2));
					linkVO.set_type(mFilterCursor.getString(3));
					
					// Example: a stored x of "12.7" becomes 12 and "-3.9" becomes -3, because the
					// int cast drops the fraction.
					linkVO.setX((int)Float.parseFloat(mFilterCursor.getString(4)));
					linkVO.setY((int)Float.parseFloat(mFilterCursor.getString(5)));
					
					linkVO.set_box(mFilterCursor.getString(6));
					linkVO.set_alpha(mFilterCursor.getString(7));
					linkVO.set_url(mFilterCursor.getString(8));
					linkVO.set_groupName(mFilterCursor.getString(9));
					linkVO.set_properties(mFilterCursor.getString(10));
					linkVO.set_layer(mFilterCursor.getString(11));
					linkVO.setIconUrl(mFilterCursor.getString(12));
					linkVO.setTooltip(mFilterCursor.getString(13));
					linkVO.set_sequence(mFilterCursor.getString(14));
					
					// The type match ignores case; the activity value object is built from the
					// properties before fill_User_InputtoVo runs, because that method writes the
					// saved answer into it.
					if(linkVO.get_type().equalsIgnoreCase("activityInjection")){
	            		linkVO.set_activityInjectionVo(new ActivityInjectionVO(linkVO.get_properties()));
	            		fill_User_InputtoVo(linkVO);
	            	}	
					// An audio sync link's properties hold the cues of the words its audio reads.
					if(linkVO.get_type().equalsIgnoreCase(LinkVO.AUDIO_SYNC)){
						linkVO.set_cueObj(new Cues(linkVO.get_properties()));
					}
					mLinkArray.add(linkVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println("loadLinksData  : "+TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}

		// Assigned even when the query fails, so the page always gets a list, which may be empty
		// or partial.
		pageVO.set_mLinkArray(mLinkArray);

	}

	/**
	 * Opens a second cursor while loadLinksData still holds its own open. If a link has several
	 * answer rows, each overwrites the last, so the final row read is kept; errors are ignored and
	 * leave the answer unset.
	 */
	private void fill_User_InputtoVo(LinkVO linkVO) {
		Cursor mFilterCursor=null;
		try{
		mFilterCursor= dbObject.rawQuery("SELECT userinput FROM "+ ACTIVITY_USER_INPUT_TABLE + " WHERE linkid = ?;", new String[] { linkVO.get_linkID() });
		
		if (mFilterCursor.moveToFirst()) {
            do {

                String userInput = mFilterCursor.getString(0);
                
                linkVO.get_activityInjectionVo().set_InputUserAnswer(userInput);

            } while (mFilterCursor.moveToNext());
        }
		
	} catch (Exception e) {
	
	} finally {

		if (mFilterCursor != null  && mFilterCursor.isClosed() == false)  {

			mFilterCursor.close();
		}
	}
	
}
	
	/**
	 * Joins every PdfExtract word to its page, merges runs of rows that share a pageID into one
	 * SearchItemVO, and reports progress through broadcasts. There are three kinds of broadcast:
	 * one right after the query, saying whether any rows exist; one every 10000 rows; and one at
	 * the end with success set to 1 when at least one item was built.
	 */
	public SearchVO getPdfExtractForSearchRecord() {
		
		String pageNumber = "";
		
		SearchVO searchVO = new SearchVO();
		
		ArrayList<SearchItemVO> mSearchItemArray = new ArrayList<SearchItemVO>();
		
		Cursor mFilterCursor = null;
		
		try {
			
			try {
				mFilterCursor = dbObject.rawQuery("SELECT PdfExtract.wordText,Page.pageID,Page.displayNum FROM Page INNER JOIN PdfExtract ON (Page.pageID = PdfExtract.pageID);",null);
			} catch (Exception e) {
				// the cursor stays null and is reported below as having no search data
			} finally {
				// Sent from finally, so the hasSearchData broadcast goes out even when the query
				// throws. A null cursor then fails at moveToFirst and falls to the outer catch,
				// which leaves the item list empty.
				Intent intent = new Intent();
		        intent.setAction("com.rentalio.kitaboo.bookplayer.search.MyReceiver");

				if (mFilterCursor != null
						&& mFilterCursor.getCount() > 0) {

					intent.putExtra("hasSearchData", 1);
					
				}else{
					intent.putExtra("hasSearchData", 0);
				}
				
				_context.sendBroadcast(intent);
			}
			
			if (mFilterCursor.moveToFirst()) {
				// cache the current page id so a new item is only created when the page changes
				 String currentPageId = "";
                 
                 int intervalLimit = 0;
				
                  // The loop stops after the last row, or once stopLoadingSearchData is true. The
                  // flag is tested after moveToNext, so the row just moved to is skipped.
                  do {
                	  
                	  // Only a change of pageID from the previous row starts a new item. Rows for
                	  // one page that are split by another page's rows therefore produce two items
                	  // for that page.
                	  if(!currentPageId.equals(mFilterCursor.getString(1))){
                		  
                		  currentPageId = mFilterCursor.getString(1);
                		
                		  SearchItemVO searchItemVO = new SearchItemVO();
                    	  
                		  // The item's page number holds the pageID, and the display number holds
                		  // Page.displayNum.
                		  pageNumber = mFilterCursor.getString(1);
                		  
                		  String displayName =  mFilterCursor.getString(2);
  						
                		  searchItemVO.set_pageNumber(pageNumber);
                    	  
                    	  searchItemVO.set_displayNumber(displayName);
                    	  
                    	  mSearchItemArray.add(searchItemVO);
                	  }
                	  
                	  // The last item in the list is always the current page's item, since one was
                	  // added whenever the pageID changed.
                	  SearchItemVO searchitem = mSearchItemArray.get(mSearchItemArray.size()-1);
                	  
                	  // Each word is appended after a single space, so a page whose words are
                	  // "The" and "cat" gains " The cat" on top of the item's starting text.
                	  searchitem.set_pageTextData(searchitem.get_pageTextData() + " " + mFilterCursor.getString(0));
                	  
                	  // report loading progress every 10000 rows
                	  if(intervalLimit==10000) {
                		  	  
                		  	  Intent progressIntent = new Intent();
                		      progressIntent.setAction("com.rentalio.kitaboo.bookplayer.search.MyReceiver");
                		     
                		      progressIntent.putExtra("total", mFilterCursor.getCount());
                		      progressIntent.putExtra("progress", mFilterCursor.getPosition());
                		      boolean isCompleted = (mFilterCursor.getCount() - 1 == mFilterCursor.getPosition());
                		      progressIntent.putExtra("completed", isCompleted);
                		      
                		      _context.sendBroadcast(progressIntent);
                		      intervalLimit = 0;
						      }
                	  
                	 intervalLimit++;
                   
                   } while (mFilterCursor.moveToNext() && !stopLoadingSearchData);
			}
            
		}catch (Exception e) {
			
			System.out.println("getSearchRecord  :"+TAG+" :"+e);
		}
		finally {

		if (mFilterCursor != null && mFilterCursor.isClosed() == false) {
                
                mFilterCursor.close();
        }
		}
		
		// Items are set and the success broadcast is sent whether the loop finished, was stopped
		// or failed part way; success is 1 only when at least one item was built.
		searchVO.set_items(mSearchItemArray);
		Intent intent2 = new Intent();
        intent2.setAction("com.rentalio.kitaboo.bookplayer.search.MyReceiver");

        if(mSearchItemArray!=null && mSearchItemArray.size() > 0){
        	intent2.putExtra("success", 1);
        }else{
        	intent2.putExtra("success", 0);
        }
        
		_context.sendBroadcast(intent2);
		
		return searchVO;
		
	}

	/**
	 * Maps Search columns 0 and 2 to 5 by position; column 1 is not read. Column 5 is read as an
	 * int: 0 marks the item as not encrypted, and any other value marks it as encrypted.
	 */
	public SearchVO getSearchRecord(String bookId) {
		
		SearchVO searchVO = new SearchVO();
		
		ArrayList<SearchItemVO> mSearchItemArray = new ArrayList<SearchItemVO>();

		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + SEARCH_TABLE + " WHERE bookId = ? ;", new String[] { bookId });
			
			if (mFilterCursor.moveToFirst()) {
				do {

					SearchItemVO searchItemVO = new SearchItemVO();

					searchItemVO.set_searchID(mFilterCursor.getString(0));
					
					searchItemVO.set_pageNumber(mFilterCursor.getString(2));
					searchItemVO.set_displayNumber(mFilterCursor.getString(3));
					searchItemVO.set_pageTextData(mFilterCursor.getString(4));
					
					if(mFilterCursor.getInt(5) == 0){
						
						searchItemVO.set_isEncrypted(false);
						
					}else{
						searchItemVO.set_isEncrypted(true);
					}
                    
					mSearchItemArray.add(searchItemVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println("getSearchRecord  :"+TAG+" :"+e);
		} finally {

			if (mFilterCursor != null && mFilterCursor.isClosed() == false) {
				
				mFilterCursor.close();
			}
		}
		
		searchVO.set_items(mSearchItemArray);
        
		
		return searchVO;
	}

	/**
	 * Groups glossary rows by column 2 into AlphabetVO objects, then sorts the groups and each
	 * group's words case-insensitively. A new group starts only when column 2 differs, ignoring
	 * case, from the previous row's value. Example: rows with A, a, B give two groups, "A" holding
	 * two words and "B" holding one.
	 */
	public GlossaryVO getGlossaryFromDB(String bookId) {
		
		GlossaryVO glossaryVO = new GlossaryVO();
		
		AlphabetVO alphabetVO = null;
		
		
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + GLOSSARY_TABLE + " WHERE bookId = ?;", new String[] { bookId });

			String word = null;
			
			if (mFilterCursor.moveToFirst()) {
				do {

					
					// word is null only on the first row, so a group always exists before the
					// first word is added to alphabetVO.
					if(word == null){
						
						alphabetVO= new AlphabetVO();
						
						alphabetVO.set_word(mFilterCursor.getString(2));
						
						glossaryVO.get_mAlphabetArray().add(alphabetVO);
					}else{
						
						if(word!= null && !word.equalsIgnoreCase(mFilterCursor.getString(2))){
							alphabetVO= new AlphabetVO();
							
							alphabetVO.set_word(mFilterCursor.getString(2));
							
							glossaryVO.get_mAlphabetArray().add(alphabetVO);
						}
					}
					
					// Saved on every row so that the next row compares with this row, not with the
					// group's first value.
					word = mFilterCursor.getString(2);
					
					WordVO wordVO=new WordVO();
					
					wordVO.set_keyword(mFilterCursor.getString(3));
					wordVO.set_desc(mFilterCursor.getString(4));
					
					alphabetVO.get_mWordArray().add(wordVO);
					
					wordVO.set_glossaryID(mFilterCursor.getString(0));
					
					wordVO.set_audioPath(mFilterCursor.getString(5));
					
					wordVO.set_videoPath(mFilterCursor.getString(6));
					
					wordVO.set_imagePath(mFilterCursor.getString(7));
					wordVO.set_i18N(mFilterCursor.getString(8));
					

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println("getGlossaryFromDB   :  "+TAG+" :"+e);
		} finally {

			if(mFilterCursor != null && mFilterCursor.isClosed() == false){
				
				mFilterCursor.close();
			}
		}
		
		// Sorting happens after the cursor is closed. Collections.sort is stable, so groups whose
		// values match ignoring case keep their row order.
		Collections.sort(glossaryVO.get_mAlphabetArray() , new AlphaBetsComparator());
		
		
		for(int i = 0 ; i < glossaryVO.get_mAlphabetArray().size() ; i++){
			
			Collections.sort(glossaryVO.get_mAlphabetArray().get(i).get_mWordArray() , new WordsComparator());
		}

		return glossaryVO;

	}

	
	/**
	 * Inserts one TextSearch row per Page, built from the page's PdfExtract words joined by single
	 * spaces; a page with no words gets a null text. Rows are added on top of any already in
	 * TextSearch. getSearchListFromDB groups by pageID, so each page shows up once in its results.
	 */
	public boolean loadSerachVirtualtable(){
		
		try{
			SQLiteStatement object = dbObject.compileStatement("INSERT INTO TextSearch SELECT Page.pageID AS pageID, (SELECT GROUP_CONCAT( PdfExtract.wordText, ' ') FROM PdfExtract WHERE PdfExtract.pageID = Page.pageID ORDER BY wordID) AS text " +
					" FROM Page;");
			object.execute();
			
			return true;
			
		}catch (Exception e) {
			
		}
		
		return true;
	}
	
	/**
	 * Finds pages whose TextSearch text contains the search text, and returns the pageID, full
	 * page text, display number and chapter title for each. Errors are swallowed and return an
	 * empty or partial list.
	 */
	public ArrayList<SearchItemVO> getSearchListFromDB(String searchText) {

		ArrayList<SearchItemVO> mSearchItemArray = new ArrayList<SearchItemVO>();

		Cursor mFilterCursor = null;
			
		String query = "SELECT TextSearch.pageID, TextSearch.text,p.displayNum ,c.title FROM page p,Chapter c, TextSearch where p.pageID=TextSearch.pageID and p.chapterID=c.chapterID and  TextSearch.text LIKE ? group by TextSearch.pageID";
		
		try {
			// The text is wrapped as %text%. SQLite LIKE ignores case for ASCII letters, so "cat"
			// also matches "Concatenate". A % or _ typed by the user acts as a wildcard.
			mFilterCursor = dbObject.rawQuery(query, new String[] { "%" + searchText + "%" });
			
			if (mFilterCursor.moveToFirst()) {
				do {

					SearchItemVO searchItemVO = new SearchItemVO();

					searchItemVO.set_pageNumber(mFilterCursor.getString(0));
			        
					searchItemVO.set_pageTextData(mFilterCursor.getString(1));
					
					searchItemVO.set_displayNumber(mFilterCursor.getString(2));
					
					searchItemVO.set_chapterName(mFilterCursor.getString(3));
					
					mSearchItemArray.add(searchItemVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
		} finally {

			if (mFilterCursor != null && mFilterCursor.isClosed() == false) {

				mFilterCursor.close();
			}
		}
	
		return mSearchItemArray;
	}

	/**
	 * Maps Resource columns 0 and 2 to 6 by position; column 1 is not read. A query failure
	 * returns the resources read so far.
	 */
	public ArrayList<ResourceVo> getResourcesFromDB(String bookId) {
		
        ArrayList<ResourceVo> mResourceVoArray = new ArrayList<ResourceVo>();
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM " + RESOURCE_TABLE + " WHERE bookId = ?;", new String[] { bookId });

			if (mFilterCursor.moveToFirst()) {
				do {

					ResourceVo resourceVo = new ResourceVo();
					
					resourceVo.set_resourceID(mFilterCursor.getString(0));
					
					resourceVo.set_type(mFilterCursor.getString(2));
					
					resourceVo.set_resourceTitle(mFilterCursor.getString(3));
					
					resourceVo.set_url(mFilterCursor.getString(4));
					
					resourceVo.set_resourceName(mFilterCursor.getString(5));
					resourceVo.set_parentid(mFilterCursor.getString(6));
					
					
					mResourceVoArray.add(resourceVo);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if(mFilterCursor != null && mFilterCursor.isClosed() == false){

				mFilterCursor.close();
			}
		}
		
		return mResourceVoArray;
		
	}
	
	/**
	 * Linear search that lowercases both ids before comparing, so "P12" matches "p12"; returns the
	 * first match, or null when no page matches.
	 */
	private PageVO getPageVOByPageID(ArrayList<PageVO> mPageArray ,String pageid){
		
		
		for(int i =0 ; i<mPageArray.size() ; i++){
			
			if(mPageArray.get(i).get_PageID().toLowerCase().equals(pageid.toLowerCase())){
				return mPageArray.get(i);
			}
		}
		
		return null;
	}

	/**
	 * Attaches each bookmark row to its page by pageID. A page holds a single bookmark, so if a
	 * page has several rows, the last one read is kept.
	 */
	public void loadBookMarkData(ArrayList<PageVO> mPageArray) {
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM "+BOOKMARK_TABLE+";", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					BookMarkVO bookMarkVO = new BookMarkVO();
					
					bookMarkVO.set_bookMarkID(mFilterCursor.getString(0));
					
					bookMarkVO.setBookMarkData(mFilterCursor.getString(2));
					
					PageVO pageVo=getPageVOByPageID(mPageArray, (mFilterCursor.getString(1)));
					pageVo.set_mBookMark(bookMarkVO);
				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
	}
	
	/**
	 * Reads every sticky note first, then hands each note to its page. Each note's pageID is
	 * lowercased and compared with the page's id as stored.
	 */
	public void loadStickyNotesData(ArrayList<PageVO> mPageArray){
     
        ArrayList<StickyNoteVO> mStickyNotesArray = new ArrayList<StickyNoteVO>();
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM "+STICKNOTE_TABLE+";", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					StickyNoteVO stickyNoteVO = new StickyNoteVO();
					
					stickyNoteVO.set_stickynoteid(mFilterCursor.getString(0));
					stickyNoteVO.set_pageID(mFilterCursor.getString(1));
					stickyNoteVO.setX(mFilterCursor.getInt(2));
					stickyNoteVO.setY(mFilterCursor.getInt(3));
					stickyNoteVO.set_NoteData(mFilterCursor.getString(4));
					mStickyNotesArray.add(stickyNoteVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
		for(int i = 0 ; i<mPageArray.size() ; i++){
			
			PageVO pageVO = mPageArray.get(i);
			
			// Walks backwards so that removing index j does not shift the items still to be
			// checked. Each matched note is removed and so can join at most one page, and later
			// pages scan a shorter list. Notes end up on a page in reverse of the order the rows
			// were read.
			for(int j = mStickyNotesArray.size() - 1 ; j>=0 ; j--){
				
				if(mStickyNotesArray.get(j).get_pageID().toLowerCase().equals(pageVO.get_PageID())){
					
					StickyNoteVO stickyNoteObject = mStickyNotesArray.get(j);
					
					pageVO.get_mStickyNoteArray().add(stickyNoteObject);
					
					mStickyNotesArray.remove(stickyNoteObject);
				}
				
			}
		}
		
	}
	
/**
 * Loads each pen drawing. Its stored path JSON is turned back into a list, and its position and
 * size are parsed from text. A value that is not a plain integer, such as "12.5", throws
 * NumberFormatException and ends the load in the catch.
 */
public void loadPentoolData(ArrayList<PageVO> mPageArray){
		
		String pentoolPath = "";
		
		int pentoolX ;
		
		int pentoolY ;

		int pentoolWidth ;

		int pentoolHeight ;
		
		String pentoolZoomX = "";
		
        ArrayList<PentoolVO> mPentoolArray =  new ArrayList<PentoolVO>();
		
		Cursor mFilterCursor = null;
		
		// One deserializer serves every row; with no target type given, flexjson returns plain
		// lists and maps for the path data.
		JSONDeserializer<ArrayList<Object>> mObjectDeserailizer = new JSONDeserializer<ArrayList<Object>>();
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM "+PENTOOL_TABLE+";", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					PentoolVO pentoolVO = new PentoolVO();
					
					pentoolVO.set_pentoolID(mFilterCursor.getString(0));
					
					pentoolVO.set_pageID(mFilterCursor.getString(1));
					
					pentoolPath = mFilterCursor.getString(2);				
					
					
					ArrayList arrayList = mObjectDeserailizer.deserialize(pentoolPath);
					
					pentoolVO.setPentoolPathVO(arrayList);
					
					 // Integer.parseInt works here because insertPentool binds these values as
					 // decimal strings built from ints.
					 pentoolX = Integer.parseInt(mFilterCursor.getString(3));
					
					 pentoolY = Integer.parseInt(mFilterCursor.getString(4));

					 pentoolWidth = Integer.parseInt(mFilterCursor.getString(5));

					 pentoolHeight = Integer.parseInt(mFilterCursor.getString(6));
					

					pentoolVO.setX(pentoolX);
					pentoolVO.setY(pentoolY);
					pentoolVO.setWidth(pentoolWidth);
					pentoolVO.setHeight(pentoolHeight);
					
					// The zoom column is text and is passed through unparsed.
					pentoolZoomX = mFilterCursor.getString(7);
					
					pentoolVO.set_ZoomX(pentoolZoomX);
					
					mPentoolArray.add(pentoolVO);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
		for(int i = 0 ; i<mPageArray.size() ; i++){
			
			PageVO pageVO = mPageArray.get(i);
			
			// A page holds one PentoolVO, and the scan runs from the end, so the row read first
			// wins. If rows with ids 3 and 7 share a page, 7 is set first and 3 then replaces it.
			for(int j = mPentoolArray.size() - 1 ; j>=0 ; j--){
				
				if(mPentoolArray.get(j).get_pageID().toLowerCase().equals(pageVO.get_PageID())){
					
					PentoolVO pentoolVO = mPentoolArray.get(j);
					
					pageVO.set_mPentoolVo(pentoolVO);
					
					mPentoolArray.remove(pentoolVO);
				}
				
			}
		}
		
    }
	
	/**
	 * Same read-then-attach pattern as loadStickyNotesData. x and y come from getInt, and the
	 * audio path is kept as stored.
	 */
	public void loadVoiceNotesData(ArrayList<PageVO> mPageArray){

       	ArrayList<VoiceNoteVO> mVoiceNotesArray =  new ArrayList<VoiceNoteVO>();
		
		Cursor mFilterCursor = null;
		
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM  "+VOICENOTE_TABLE+";", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					VoiceNoteVO voiceNoteVo = new VoiceNoteVO();
					
					voiceNoteVo.set_voicenoteid(mFilterCursor.getString(0));
					voiceNoteVo.set_pageID(mFilterCursor.getString(1));
					voiceNoteVo.setX(mFilterCursor.getInt(2));
					voiceNoteVo.setY(mFilterCursor.getInt(3));
					voiceNoteVo.set_voiceNotePath(mFilterCursor.getString(4));
					
					mVoiceNotesArray.add(voiceNoteVo);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
		for(int i = 0 ; i<mPageArray.size() ; i++){
			
			PageVO pageVO = mPageArray.get(i);
			
			for(int j = mVoiceNotesArray.size() - 1 ; j>=0 ; j--){
				
				if(mVoiceNotesArray.get(j).get_pageID().toLowerCase().equals(pageVO.get_PageID())){
					
					VoiceNoteVO voiceNoteObject = mVoiceNotesArray.get(j);
					
					pageVO.get_mVoiceNoteArray().add(voiceNoteObject);
					
					mVoiceNotesArray.remove(voiceNoteObject);
				}
				
			}
		}
		
    }
	
	/**
	 * Each highlight's text column is split on semicolons into x, y, width, height and color.
	 * Example: "10;20;100;30;-256" gives x 10, y 20, width 100, height 30, color -256.
	 */
	public void loadRectHighLightData(ArrayList<PageVO> mPageArray){
		
			String rectHighLightCoOrdinates[] = null;
			
			ArrayList<HighLightVO> mRectHighLightArray =  new ArrayList<HighLightVO>();
			
			Cursor mFilterCursor = null;
			
			try {

				mFilterCursor = dbObject.rawQuery("SELECT * FROM "+RECT_HIGHLIGHT_TABLE+";", null);

				if (mFilterCursor.moveToFirst()) {
					do {

						HighLightVO highLightVO = new HighLightVO();
						
						highLightVO.set_highlightID(mFilterCursor.getString(0));
						
						highLightVO.set_pageID(mFilterCursor.getString(1));
						
						
						
						// Fewer than five parts, or a part that is not an integer, throws. The
						// catch then ends the loop, and only the rows read before it are attached.
						rectHighLightCoOrdinates =mFilterCursor.getString(2).split(";");
						
						
						highLightVO.setX(Integer.parseInt(rectHighLightCoOrdinates[0]));
						
						highLightVO.setY(Integer.parseInt(rectHighLightCoOrdinates[1]));
						
						highLightVO.setWidth(Integer.parseInt(rectHighLightCoOrdinates[2]));
						highLightVO.setHeight(Integer.parseInt(rectHighLightCoOrdinates[3]));
						highLightVO.setColor(Integer.parseInt(rectHighLightCoOrdinates[4]));
						mRectHighLightArray.add(highLightVO);

					} while (mFilterCursor.moveToNext());

				}

			} catch (Exception e) {
				
				System.out.println(TAG+" :"+e);
			} finally {

				if (mFilterCursor != null) {

					mFilterCursor.close();
				}
			}
			
			for(int i = 0 ; i<mPageArray.size() ; i++){
				
				PageVO pageVO = mPageArray.get(i);
				
				for(int j = mRectHighLightArray.size() - 1 ; j>=0 ; j--){
					
					if(mRectHighLightArray.get(j).get_pageID().toLowerCase().equals(pageVO.get_PageID())){
						
						HighLightVO highLightVO = mRectHighLightArray.get(j);
						
						pageVO.get_mHighlightArray().add(highLightVO);
						
						mRectHighLightArray.remove(highLightVO);
					}
					
				}
			}
	}

	/**
	 * Writes the rectangle as x;y;width;height;color, then reads every highlight id and stores the
	 * id from the cursor's last row in the value object. Exceptions are not caught and reach the
	 * caller.
	 */
	public void insertRectHighLight(PageVO selectedPageVO , HighLightVO highLightVO){
		
		String query="INSERT INTO Highlight(pageID,rectcoordinates) values (?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
		
		StringBuilder builder = new StringBuilder();
		
		
		// This order and separator must match the split in loadRectHighLightData, or loading will
		// put values in the wrong fields.
		String co_ordinates = builder.append(highLightVO.getX()).append(";").append(highLightVO.getY()).append(";").append(highLightVO.getWidth()).append(";").append(highLightVO.getHeight()).append(";").append(highLightVO.getColor()).toString();
		
		upDateStatement.bindString(2, co_ordinates);
			upDateStatement.execute();
			
			Cursor cursor=dbObject.rawQuery("SELECT recthighlightid from Highlight", null);
			cursor.moveToLast();
			highLightVO.set_highlightID((cursor.getString(0)));
			cursor.close();
	}
	
	/**
	 * x and y are bound as decimal strings, and SQLite's integer column affinity stores them as
	 * integers. bindString throws IllegalArgumentException on a null note text, so the note data
	 * must be set first.
	 */
	public void insertStickyNote(PageVO selectedPageVO , StickyNoteVO stickyNoteVO){
		
		String query="INSERT INTO Stickynote(pageID,x,y,name) values (?,?,?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
			upDateStatement.bindString(2, stickyNoteVO.getX()+"");
			upDateStatement.bindString(3, stickyNoteVO.getY()+"");
			upDateStatement.bindString(4, stickyNoteVO.get_NoteData());
			upDateStatement.execute();
			
			// The new id is taken from the last row of an unordered select over the whole table.
			Cursor cursor=dbObject.rawQuery("SELECT stickynoteID from Stickynote", null);
			cursor.moveToLast();
			stickyNoteVO.set_stickynoteid((cursor.getString(0)));
			cursor.close();
	}
	
	/**
	 * The path list is deep-serialized to JSON, the form loadPentoolData turns back into a list.
	 * Position and size are bound as decimal strings, and a null zoom value makes bindString
	 * throw.
	 */
	public void insertPentool(PageVO selectedPageVO , PentoolVO pentoolVO){
		
		JSONSerializer jSerializer = new JSONSerializer();
		
		String query="INSERT INTO Pentool(pageID,pentoolPath,pentoolX,pentoolY,pentoolWidth,pentoolHeight,pentoolZoom) values (?,?,?,?,?,?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
		
		
		upDateStatement.bindString(2, jSerializer.deepSerialize(pentoolVO.getPentoolPathVO()));
		
		upDateStatement.bindString(3, pentoolVO.getX()+"");
		
		upDateStatement.bindString(4, pentoolVO.getY()+"");
		
		upDateStatement.bindString(5, pentoolVO.getWidth()+"");
		
		upDateStatement.bindString(6, pentoolVO.getHeight()+"");
			
		
		upDateStatement.bindString(7, pentoolVO.get_ZoomX());
		
		upDateStatement.execute();
		
			
			Cursor cursor=dbObject.rawQuery("SELECT pentoolID from Pentool", null);
			cursor.moveToLast();
			pentoolVO.set_pentoolID((cursor.getString(0)));
			cursor.close();
	}
	
	/**
	 * The bookmark name comes from the page's own bookmark, not from bookMarkVO, so selectedPageVO
	 * must hold its bookmark before the call; bookMarkVO only receives the new id.
	 */
	public void insertBookMark(PageVO selectedPageVO,BookMarkVO bookMarkVO){
		
		String query="INSERT INTO Bookmark(pageID,bookmarkname) values (?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
	
		upDateStatement.bindString(2, selectedPageVO.get_mBookMark().getBookMarkData());
			
		upDateStatement.execute();
			
			Cursor cursor=dbObject.rawQuery("SELECT bookmarkID from Bookmark", null);
			cursor.moveToLast();
			bookMarkVO.set_bookMarkID((cursor.getString(0)));
			cursor.close();
		
	}
	
	/**
	 * x and y are bound as decimal strings into integer columns; a null voice note path makes
	 * bindString throw before anything is executed.
	 */
	public void insertVoiceNote(PageVO selectedPageVO , VoiceNoteVO voiceNoteVO){
		
		String query="INSERT INTO Voicenotetable(pageID,x,y,voicenotePath) values (?,?,?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
		
		upDateStatement.bindString(2, voiceNoteVO.getX()+"");
		
		
		upDateStatement.bindString(3, voiceNoteVO.getY()+"");
		
		
		upDateStatement.bindString(4, voiceNoteVO.get_voiceNotePath());
			
		
		upDateStatement.execute();
		
			
			Cursor cursor=dbObject.rawQuery("SELECT voicenoteID from Voicenotetable", null);
			cursor.moveToLast();
			voiceNoteVO.set_voicenoteid((cursor.getString(0)));
			cursor.close();
	}

	/**
	 * Rebuilds the same x;y;width;height;color text as insertRectHighLight. A null id binds SQL
	 * NULL, which no row equals, so the update then changes nothing.
	 */
	public void updateRectHighLight(HighLightVO highLightVO){
		
		String highLightID = highLightVO.get_highlightID();
		
		StringBuilder builder1 = new StringBuilder();
		
		String updatedrectcoordinates = builder1.append(highLightVO.getX()).append(";").append(highLightVO.getY()).append(";").append(highLightVO.getWidth()).append(";").append(highLightVO.getHeight()).append(";").append(highLightVO.getColor()).toString();
		
		String query="UPDATE Highlight SET rectcoordinates = ? WHERE recthighlightid = ?;";
		
		
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		
		upDateStatement.bindString(1, updatedrectcoordinates);
		bindStringOrNull(upDateStatement, 2, highLightID);
		
		upDateStatement.execute();
		
	}
	
	/**
	 * x and y are ints put into the SQL as quoted literals such as '12', which integer affinity
	 * stores as 12. String.valueOf turns a null note into the text "null".
	 */
	public void updateStickyNote(StickyNoteVO stickyNoteVO){
		
		String stickynoteId = stickyNoteVO.get_stickynoteid();
		
		int x = stickyNoteVO.getX();
		
		int y = stickyNoteVO.getY();
		
		StringBuilder builder = new StringBuilder("UPDATE Stickynote SET name = ? ,x = '" + x + "' ,y = '" + y + "' WHERE stickynoteID = ?;");
		
		String query= builder.toString();
		
		SQLiteStatement upDateStatement= dbObject.compileStatement(query);
		
		upDateStatement.bindString(1, String.valueOf(stickyNoteVO.get_NoteData()));
		bindStringOrNull(upDateStatement, 2, stickynoteId);
        upDateStatement.execute();
		
	}
	
	/**
	 * A null id binds SQL NULL, so no row changes; a null name is stored as the text "null"
	 * through String.valueOf.
	 */
	public void updateBookMark(BookMarkVO bookMarkVo){
		
		String bookmarkID = bookMarkVo.get_bookMarkID();
		
		StringBuilder builder = new StringBuilder("UPDATE Bookmark SET bookmarkname = ? WHERE bookmarkID = ?;");
		String query= builder.toString();
		
		SQLiteStatement upDateStatement= dbObject.compileStatement(query);

		upDateStatement.bindString(1, String.valueOf(bookMarkVo.getBookMarkData()));
		bindStringOrNull(upDateStatement, 2, bookmarkID);
        upDateStatement.execute();
		
	}
	
	/**
	 * Deletes by numeric id; an id with no row deletes nothing and raises no error.
	 */
	public void deleteStickynote(int index){
		String query="DELETE FROM Stickynote WHERE stickynoteID = " + index+"";
       
        SQLiteStatement statement = dbObject.compileStatement(query);
        
        statement.execute();
	}

	public void deleteBookmark(int index){
        
        String query="DELETE FROM Bookmark WHERE bookmarkID = " + index+"";
	       
        SQLiteStatement statement = dbObject.compileStatement(query);
        
        statement.execute();
	}
	
	/**
	 * Removes every pen drawing stored for the page, not only one.
	 */
	public void deleteAllPentoolFromPage(int pageID){
       
		String query="DELETE FROM Pentool WHERE pageID = " + pageID+"";
		
		SQLiteStatement statement = dbObject.compileStatement(query);
        
		statement.execute();
	}

	public void deleteVoiceNote(int index){
	       
		String query="DELETE FROM Voicenotetable WHERE voicenoteID = " + index+"";
		
		SQLiteStatement statement = dbObject.compileStatement(query);
        
		statement.execute();
	}
	
	public void deleteRectHighlight(int index){
		
		String query="DELETE FROM Highlight WHERE recthighlightid = " + index+"";
		
		SQLiteStatement statement = dbObject.compileStatement(query);
		
		statement.execute();
	}

	/**
	 * Removes every rectangle highlight on the page.
	 */
	public void deleteAllRectHighLightFromPage(int pageID){
	       
		String query="DELETE FROM Highlight WHERE pageID = " + pageID+"";
		
		SQLiteStatement statement = dbObject.compileStatement(query);
		
		statement.execute();
	}
	/**
	 * Returns one pageID per matching link, so a page with three links of the type appears three
	 * times. SQLite's = compares case-sensitively here, unlike the type checks in loadLinksData,
	 * which ignore case.
	 */
	public ArrayList<String> getPagesByAssetTypeFromDB(String type) {
		
		ArrayList<String> mPageArray = new ArrayList<String>();
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT pageID FROM " + LINK_TABLE + " WHERE type = ? ;", new String[] { type });
			if (mFilterCursor.moveToFirst()) {
				do {

					String pageID = mFilterCursor.getString(0);

					mPageArray.add(pageID);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
		return mPageArray;
		
	}
	
	/**
	 * Deleting the link's earlier row first keeps a single saved answer per link. The two
	 * statements run separately, and the id is bound as a long to match the integer linkid column.
	 */
	public void insertUserInputtoDB(int mlinkid , String  userinput){
		
		String deleteQuery= "DELETE FROM "+ ACTIVITY_USER_INPUT_TABLE + " WHERE linkid = " + mlinkid + " ;";
		
		
		SQLiteStatement deleteUserInputToDb = dbObject.compileStatement(deleteQuery);
		
		
		
		deleteUserInputToDb.execute();
		
		
		String query= "INSERT INTO  ActivityUserInput (linkid , userinput)  VALUES (?,?)";
		
		SQLiteStatement insertStatement = dbObject.compileStatement(query);
		
		insertStatement.bindLong(1, mlinkid);
		insertStatement.bindString(2, userinput);
		
		
		insertStatement.execute();
		
	}
	
	/**
	 * Safe to call more than once; later calls find dbObject null and only set it to null again.
	 * Any method that queries after this call fails until initDBObject runs again.
	 */
	public void destroyDBObject() {
		
		if(dbObject != null) {
			dbObject.close();
			stopLoadingSearchData = false;
		}
		
		dbObject = null;
		
	}
	
	
	
	
	/**
	 * Updates the color, start and end of one text highlight. The int values are written into the
	 * SQL as quoted literals; a null id binds NULL, and then no row changes.
	 */
	public void updateHighLight(TextSnapShotVo textSnapShotVo){
		String textSnapShotid = textSnapShotVo.get_textSnapShotid();
		
		int color = textSnapShotVo.getColor();
		
		int start = textSnapShotVo.getStartIndex();
		
        int end = textSnapShotVo.getEndIndex();
		
		
		StringBuilder builder = new StringBuilder("UPDATE Textsnapshot SET color = '" + color + "' , start = '" + start + "' , end = "+"'"+end+"'" +" WHERE textsnapshotid = ?;");
		
		String query= builder.toString();
		
		SQLiteStatement upDateStatement= dbObject.compileStatement(query);
		
		bindStringOrNull(upDateStatement, 1, textSnapShotid);
		
        upDateStatement.execute();
		
	}	
	
	/**
	 * Same read-then-attach pattern as the other loaders. The pageID is lowercased before it is
	 * compared with each page's id, and start, end and color come from getInt.
	 */
	public void loadHighLightData(ArrayList<PageVO> mPageArray){
		
		ArrayList<TextSnapShotVo> mHighLightArray =  new ArrayList<TextSnapShotVo>();
		
		Cursor mFilterCursor = null;
		
		try {

			mFilterCursor = dbObject.rawQuery("SELECT * FROM  "+ TEXT_SNAP_SHOT_TABLE +";", null);

			if (mFilterCursor.moveToFirst()) {
				do {

					TextSnapShotVo textSnapShotVo = new TextSnapShotVo();
					
					textSnapShotVo.set_textSnapShotid(mFilterCursor.getString(0));
					
					textSnapShotVo.setPage_Id(mFilterCursor.getString(1));
					
					textSnapShotVo.setStartIndex(mFilterCursor.getInt(2));
					
					textSnapShotVo.setEndIndex(mFilterCursor.getInt(3));
					
					textSnapShotVo.setColor(mFilterCursor.getInt(4));
					
					mHighLightArray.add(textSnapShotVo);

				} while (mFilterCursor.moveToNext());

			}

		} catch (Exception e) {
			
			System.out.println(TAG+" :"+e);
		} finally {

			if (mFilterCursor != null) {

				mFilterCursor.close();
			}
		}
		
		for(int i = 0 ; i<mPageArray.size() ; i++){
			
			PageVO pageVO = mPageArray.get(i);
			
			for(int j = mHighLightArray.size() - 1 ; j>=0 ; j--){
				
				if(mHighLightArray.get(j).getPage_Id().toLowerCase().equals(pageVO.get_PageID())){
					
				   TextSnapShotVo textSnapShotVo = mHighLightArray.get(j);
					
					pageVO.get_mTextSnapShotArray().add(textSnapShotVo);
					
					// Removes the item at j by value; the backward walk keeps the lower indexes
					// valid for the rest of the scan.
					mHighLightArray.remove(mHighLightArray.get(j));
				}
				
			}
		}
        }
	
    /**
     * Deletes one text highlight by id; an unknown id changes nothing.
     */
    public void deleteHighlight(int index){
		
		String query="DELETE FROM "+ TEXT_SNAP_SHOT_TABLE +" WHERE textsnapshotid = " + index+"";
		
		SQLiteStatement statement = dbObject.compileStatement(query);
		
		statement.execute();
	}
    
    
    /**
     * Start, end and color are bound as longs, not strings. The new id is then read from the last
     * row of a select over the whole table.
     */
    public void insertHighLight(PageVO selectedPageVO , TextSnapShotVo textSnapShotVo){
		
		String query="INSERT INTO "+ TEXT_SNAP_SHOT_TABLE +"(pageID,start,end,color) values (?,?,?,?)";
		SQLiteStatement upDateStatement = dbObject.compileStatement(query);
		upDateStatement.bindString(1, selectedPageVO.get_PageID());
		
		upDateStatement.bindLong(2, textSnapShotVo.getStartIndex());
		
		upDateStatement.bindLong(3, textSnapShotVo.getEndIndex());
		
		upDateStatement.bindLong(4, textSnapShotVo.getColor());
			
		upDateStatement.execute();
			
			
			Cursor cursor=dbObject.rawQuery("SELECT textsnapshotid from Textsnapshot", null);
			cursor.moveToLast();
			textSnapShotVo.set_textSnapShotid((cursor.getString(0)));
			cursor.close();
	}
    
    /**
     * Android's bindString throws IllegalArgumentException for null, so a null value is bound as
     * SQL NULL here instead.
     */
    private static void bindStringOrNull(SQLiteStatement statement, int index, String value) {
    	if (value == null) {
    		statement.bindNull(index);
    	} else {
    		statement.bindString(index, value);
    	}
    }
    
    /**
     * Drops and recreates the table, which deletes every bookmark; dropping an AUTOINCREMENT table
     * also removes its sqlite_sequence entry, so new ids start again from 1.
     */
    public void deleteallBookmarksFromTable(){
    	dbObject.execSQL("DROP TABLE IF EXISTS Bookmark");
    	
    	dbObject.execSQL(CREATE_NEW_BOOKMARK_TABLE);
    }
    
    /**
     * Same drop-and-recreate approach as for bookmarks, so sticky note ids also restart from 1.
     */
    public void deleteallStickyNotesFromTable(){
    	dbObject.execSQL("DROP TABLE IF EXISTS Stickynote");
    	
    	dbObject.execSQL(CREATE_NEW_STICKYNOTE_TABLE);
    }
    
    
	/**
	 * Orders glossary groups by their value lowercased in the default locale; "apple" sorts before
	 * "Banana" because a comes before b.
	 */
	private class AlphaBetsComparator implements Comparator<AlphabetVO>{
		
		@Override
		public int compare(AlphabetVO lhs, AlphabetVO rhs) {
			
			return lhs.get_word().toLowerCase().compareTo(rhs.get_word().toLowerCase());
		}
		
	}
	
	/**
	 * Orders words within a group by keyword, lowercased the same way, so "zebra" and "Zebra"
	 * compare as equal and keep their earlier relative order.
	 */
	private class WordsComparator implements Comparator<WordVO>{
		
		@Override
		public int compare(WordVO lhs, WordVO rhs) {
			
			return lhs.get_keyword().toLowerCase().compareTo(rhs.get_keyword().toLowerCase());
		}
		
	}
}
