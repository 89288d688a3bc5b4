/*
 * Holds application-wide values as static fields: message and label keys, asset paths relative to
 * a book folder, menu ids, thumbnail sizes, and packed colour ints for the pen and highlight
 * tools. Other classes read them directly, since every member is static and the public constructor
 * is never needed to reach them. Most are final compile-time constants. A few, such as the storage
 * root, the book folder name and WEB_XML_PATH, are plain statics set once when the class loads.
 * ALLBOOKROOTPATH is therefore built from DATA and ROOTFOLDER at that moment, and reassigning
 * ROOTFOLDER later does not change it.
 */
package com.rentalio.kitaboo.bookplayer.constants;

import android.os.Environment;

/**
 * Constants class for the project.
 * stores the application wide constants 
 *
 */
public class Constants {
	/* encryption key*/
	public static String RENTALIO_ENCRYPTION_KEY = "ENCRYPTION_KEY_PLACEHOLDER"; 
	
	/**
	 * Like most message keys in this class, the value is the same text as the identifier, so the
	 * key can be found by searching for either.
	 */
	public static final String ENTER_NOTES_HINT = "ENTER_NOTES_HINT";
	
	public static final String PAGE = "PAGE";
	/**
	 * Not final, unlike its neighbours, so any class can reassign it at run time. The path has no
	 * leading slash, unlike EBOOK_PATH and the thumbnail image paths further down.
	 */
	public static String WEB_XML_PATH = "assets/web.xml";
	
	/**
	 * A fraction rather than a pixel size: applied to a 1000-pixel dimension it gives 400.
	 */
	public static final float SEARCH_WINDOW_SCALE = 0.4f;
	
	/**
	 * Density value to specify the default sizes, useful when no density is 
	 * there in go with the xml -specs file or other files.
	 */
	public static final int DEFAULT_DENSITY = 160;
	
	/**
	 * SDCard path to be scanned.
	 */
	public static final String DATA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	
	/**
	 * The folder inside the DATA folder where the books would be copied and existed.
	 */
	public static String ROOTFOLDER = "examplebooks/";
	
	/**
	 * Full path of the folder holding all the books.
	 */
	public static String ALLBOOKROOTPATH = DATA + ROOTFOLDER;
	
	/**
	 * Empty Constructor for the class constants.
	 */
	public Constants() {
		
	}
	
    /**
     * Menu ids
     */
    public static final int TOOL_NAVIGATION_ID = 100;
    /**
     * Button ids 1 to 5 differ from one another and from TOOL_NAVIGATION_ID (100), so a single
     * switch over ids has no overlapping cases.
     */
    public static final int TOCButtonid = 1;
    public static final int bookmarkButtonid = 2;
    public static final int stickyButtonid = 3;
    public static final int resourceButtonid = 4;
    public static final int glossaryButtonid = 5;

	public static final String RESOURCES = "RESOURCES";

	public static final String BOOKMARK = "BOOKMARK";
	/**
	 * BOOKMARK and BOOKMARKS hold different values, so the singular and plural keys are not
	 * interchangeable.
	 */
	public static final String BOOKMARKS = "BOOKMARKS";

	public static final String NOTES = "NOTES";

	public static final String TOC = "TOC";

	/**
	 * TOC and TABLE_OF_CONTENTS are likewise two separate keys with different values.
	 */
	public static final String TABLE_OF_CONTENTS = "TABLE_OF_CONTENTS";
	
	public static final String LAST_VIEWED = "LAST_VIEWED";

	public static final String GLOSSARY = "GLOSSARY";
	
	public static final String STUDENT_REVIEW = "STUDENT_REVIEW";
	
	public static final String SURE_TO_EXIT = "SURE_TO_EXIT";
	public static final String EXIT = "EXIT";
	public static final String OK = "OK";
	public static final String CANCEL = "CANCEL";
	public static final String BACK = "BACK";
	public static final String YES = "YES";
	public static final String NO = "NO";

	public static final String CHANGES_WILL_LOST = "CHANGES_WILL_LOST";
	
	public static final String TAP_TO_ADD_NOTES = "TAP_TO_ADD_NOTES";
	public static final String DONE = "DONE";

	public static final String UNDO = "UNDO";

	public static final String SAVE = "SAVE";
	public static final String CLEAR = "CLEAR";
	public static final String CLEAR_ALL = "CLEAR_ALL";


	/**
	 * A final boolean is a compile-time constant, so branches on it are fixed when the reading
	 * class is compiled, and changing it needs that class rebuilt.
	 */
	public static final boolean INJECTIVE_ACTIVITY_ENABLE = true;

	/**
	 * Differs from PAGE_PATH only in the file name; both sit in the same chapter0 pdf folder.
	 */
	public static final String DUPLICATE_PAGE_PATH = "assets/pdf/chapter0/ebook2.pdf";

	public static final String PAGE_PATH = "assets/pdf/chapter0/ebook.pdf";
	/**
	 * Starts with a slash, unlike most asset paths here, so appending it to a folder path that
	 * already ends in '/', such as ALLBOOKROOTPATH, gives a doubled separator.
	 */
	public static final String EBOOK_PATH = "/assets/xml-bin/eBook.xml";
    
	// Languages supported 
	public static final String LANGUAGE_SPANISH = "spanish";
	/**
	 * Values are lower case, so a case-sensitive comparison against "English" would not match.
	 */
	public static final String LANGUAGE_ENGLISH = "english";
	public static final String TRANSLATIONS_FOLDER_NAME = "translations";

	/**
	 * Thumbnail variables
	 */
	public static final int THUMB_SIZE = 200;
	public static final int THUMB_INSAMPLE_SIZE = 3;
	/**
	 * XML path
	 */
	public static final String XML_ROOT_BIN = "assets/xml-bin/";

	/**
	 * A file-name prefix rather than a complete path: the remainder of the name goes after
	 * "split_".
	 */
	public static final String SPLIT_XML_FILES_PATH = "assets/strip/split_";

	/**
	 * These paths write out the XML_ROOT_BIN prefix literally instead of concatenating it, so
	 * changing XML_ROOT_BIN leaves them as they are.
	 */
	public static final String INTERACTIVE_FILE_PATH = "assets/xml-bin/chapter0/pages.xml";
	public static final String RESOURCE_FILE_PATH = "assets/xml-bin/resources.xml";
	public static final String SEARCH_FILE_PATH = "assets/xml-bin/search/search.xml";
	public static final String BOOKMARK_FILE_PATH = "assets/xml-bin/bookmark.xml";
	public static final String NOTE_DELETE_TITLE = "NOTE_DELETE_TITLE";
	public static final String NOTE_DELETE_MSG = "NOTE_DELETE_MSG";

	public static final String RESOURCE_NOTE_DELETE_TITLE = "RESOURCE_NOTE_DELETE_TITLE";
	public static final String RESOURCE_NOTE_DELETE_MSG = "RESOURCE_NOTE_DELETE_MSG";
	
	public static final String RESOURCE_BOOKMARK_DELETE_TITLE = "RESOURCE_BOOKMARK_DELETE_TITLE";
	public static final String RESOURCE_BOOKMARK_DELETE_MSG = "RESOURCE_BOOKMARK_DELETE_MSG";
	 
	public static final String GLOSSARY_FILE_PATH ="assets/xml-bin/glossary/glossary.xml";
	public static final String TOC_FILE_PATH ="assets/xml-bin/toc.xml";

	/**
	 * The app_book_data/ segment matches APP_DATA_FOLDER but is spelled out here, not built from
	 * that constant.
	 */
	public static final String PENTOOL_FILE_PATH = "assets/xml-bin/app_book_data/pentool.bmp";
	public static final String STICKYNOTE_FILE_PATH = "assets/xml-bin/app_book_data/stickynotes.xml";
	public static final String PAGENOTE_FILE_PATH = "assets/xml-bin/app_book_data/pagesnotes.xml";
	/**
	 * Ends with a slash, so it names a folder, and a file name appended directly forms a full
	 * path.
	 */
	public static final String HIGHLIGHT_FILE_PATH = "assets/xml-bin/app_book_data/highlight/";
	public static final String ALERT_MSG_DATA_PENDING_TO_SYNC = "ALERT_MSG_DATA_PENDING_TO_SYNC";
	public static final String ALERT_MSG_INTERENET_NEEDED_TO_SYNC_PAGE = "ALERT_MSG_INTERENET_NEEDED_TO_SYNC_PAGE";
	/**
	 * A packed ARGB int in Android's colour layout, with alpha in the top byte.
	 */
	public static final int AUDIO_SYNC_HIGHLIGHT_COLOR = 0x88FDE0E0; 

	public static final String INTERNER_CONNECTION_NEEDED = "INTERNER_CONNECTION_NEEDED";
	
	/**
	 * These four thumbnail paths start with '/', unlike THUMBNAIL_PATH below. They differ only in
	 * base name and in png versus jpg extension.
	 */
	public static final String ALTERNATEFRONTPAGE = "/assets/images/thumbnails/page_1.png";
	public static final String ALTERNATEFRONTPAGE_JPG = "/assets/images/thumbnails/page_1.jpg";
	public static final String FRONTPAGE = "/assets/images/thumbnails/cover.png";
	public static final String FRONTPAGE_JPG = "/assets/images/thumbnails/cover.jpg";
	public static final String ALL_SQLITE_PATH = "assets/xml-bin/xml.sqlite";
	/**
	 * E_BOOK and V_BOOK are the distinct values 0 and 1, giving a two-way book type switch.
	 */
	public static final int E_BOOK = 0;
	public static final int V_BOOK = 1;
	public static final String MY_DATA = "MY_DATA";
	public static final String PREFS_NAME = "UnzipBooks";
	public static final String DEVICE_NOT_CONNECTED_TO_INTERNET = "DEVICE_NOT_CONNECTED_TO_INTERNET";
	public static final String CONNECT_INTERNET_TRY_AGAIN = "CONNECT_INTERNET_TRY_AGAIN";
	public static final String TRY_AGAIN = "TRY_AGAIN";
	public static final String APP_DATA_FOLDER = "app_book_data/";
	
	public static final String ALERT = "ALERT";
	
	public static final String HIGHLIGHT_CLEAR_ALL_TITLE ="HIGHLIGHT_CLEAR_ALL_TITLE";
	public static final String HIGHLIGHT_CLEAR_ALL_MSG = "HIGHLIGHT_CLEAR_ALL_MSG";
	
	public static final String PEN_CLEAR_ALL_TITLE ="PEN_CLEAR_ALL_TITLE";
	public static final String PEN_CLEAR_ALL_MSG = "PEN_CLEAR_ALL_MSG";
	
	public static final String BOOKMARK_READONLY_TITLE = "BOOKMARK_READONLY_TITLE";
	public static final String BOOKMARK_READONLY_MSG = "BOOKMARK_READONLY_MSG";
	public static final String BOOKMARK_DELETE_READONLY_MSG = "BOOKMARK_DELETE_READONLY_MSG";
	
	public static final String NOTES_READONLY_TITLE = "NOTES_READONLY_TITLE";
	public static final String NOTES_READONLY_MSG = "NOTES_READONLY_MSG";
	public static final String NOTES_DELETE_READONLY_MSG = "NOTES_DELETE_READONLY_MSG";
	public static final String THUMBNAIL_PATH =  "assets/images/thumbnails/";
	
	/**
	 * Folded at compile time from THUMBNAIL_PATH into "assets/images/thumbnails/cache/". Both are
	 * final, so the cache path always stays inside the thumbnail folder.
	 */
	public static final String THUMBNAIL_CACHE_PATH = THUMBNAIL_PATH + "cache/";

    public static final int PREVIEW_INSAMPLE_SIZE = 1;

	public static final String KITABOODRAW = "kitaboodraw";
	public static final String HAS_DATA = "HasData";
	public static final String SEARCH_DB_LOADING_MSG = "SEARCH_DB_LOADING_MSG";
	public static final String SEARCH_RESULT_FOUND_MSG ="SEARCH_RESULT_FOUND_MSG";
	public static final String SEARCH_RESULT_NOT_FOUND_MSG ="SEARCH_RESULT_NOT_FOUND_MSG";
	/**
	 * Has no assets/ prefix, unlike the search and XML paths above, so it is relative to a
	 * different base.
	 */
	public static final String SEARCH_WORD_POS = "xml_res_pos/Eng_split_11_word.xml";

    /**
     * Has no trailing slash, unlike ROOTFOLDER and APP_DATA_FOLDER, so joining it to a file name
     * needs an explicit separator.
     */
    public static final String IMAGE_CACHE_FOLDER = "onlineImagesCache";
    public static final String INTERNET_NEEDED_TITLE = "INTERNET_NEEDED_TITLE";
    public static final String INTERNET_NEEDED_MSG = "INTERNET_NEEDED_MSG";
    
    public static final String UGC_ACCESS_INTERNET_NEEDED_TITLE = "UGC_ACCESS_INTERNET_NEEDED_TITLE";
    public static final String UGC_ACCESS_INTERNET_NEEDED_MSG = "UGC_ACCESS_INTERNET_NEEDED_MSG";
    
    // Text highlight
    public static boolean IS_TEXT_HIGHLIGHT = true;
    
    // Pen tool
    public static final String PEN_STYLE_UNDERLINE  = "underline";
    /**
     * The value is "circle", not "oval", so code that matches stored style strings should compare
     * with this constant rather than a literal spelled after the name.
     */
    public static final String PEN_STYLE_OVAL  = "circle";
    public static final String PEN_STYLE_RECT  = "rectangle";
    /**
     * Five pen colours, each with 0xff in the alpha byte, so they are drawn fully opaque.
     */
    public static final int PEN_MARKUP_COLOR1 = 0xffffff28;
    public static final int PEN_MARKUP_COLOR2 = 0xff9a99ff;
    public static final int PEN_MARKUP_COLOR3 = 0xffcb99cc;
    public static final int PEN_MARKUP_COLOR4 = 0xfff6753b;
    public static final int PEN_MARKUP_COLOR5 = 0xff00eb59;

    //Text Highlight Colors
    public static final int[] HIGHLIGHT_COLORS = {0x44FF0000, 0x446698FF, 0X44FFFF00, 0x44000000, 0x4400FF00, 0x44EE00EE };
    /**
     * These six values equal the HIGHLIGHT_COLORS entries in the same order, red at index 0
     * through magenta at index 5. The array is not built from them, so both must be changed
     * together.
     */
    public static final int HIGHLIGHT_COLORS_RED = 0x44FF0000;
    public static final int HIGHLIGHT_COLORS_BLUE = 0x446698FF;
    public static final int HIGHLIGHT_COLORS_YELLOW = 0X44FFFF00;
    public static final int HIGHLIGHT_COLORS_BLACK = 0x44000000;
    public static final int HIGHLIGHT_COLORS_GREEN = 0x4400FF00;
    public static final int HIGHLIGHT_COLORS_MAGENTA = 0x44EE00EE;
}
