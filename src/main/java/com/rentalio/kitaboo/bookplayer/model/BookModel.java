/*
 * Holds the book player's shared state in one process-wide instance: the parsed book, the current
 * page and search results, zoom, fling, pen and highlight flags, an undo snapshot, translations,
 * and references to managers and views. Callers register as observers through java.util.Observable
 * and are told of changes only when setModelChanged runs. The lookup methods walk the book's
 * chapters in order, and each chapter's pages in order, treating that flattened sequence as a
 * zero-based page index. destroy releases the held value objects and clears the static reference,
 * so the next getInstance call builds a fresh model.
 */
package com.rentalio.kitaboo.bookplayer.model;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.BookMarkVO;
import com.rentalio.kitaboo.bookparser.vo.BookVO;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolPathVO;
import com.rentalio.kitaboo.bookparser.vo.SearchPageItemVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookplayer.audiosync.AudioSyncManager;
import com.rentalio.kitaboo.bookplayer.linkViews.Audiomanager;
import com.rentalio.kitaboo.bookplayer.managers.TopBarManager;
import com.rentalio.kitaboo.reader.renderer.PDFCore;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONObject;

/**
 * Only getInstance, destroy and the m_doc accessors are synchronized; every other getter and
 * setter reads or writes its field directly. Most lookups dereference _bookVo at once, so
 * set_bookVo must be called before them.
 */
public class BookModel extends Observable implements IDestroyable {

	private BookVO _bookVo;
	private ArrayList<SearchPageItemVO> _currSearchItems;
	private PageVO _currPageVO;
	/**
	 * Starts at 1, and destroy puts it back to 1.
	 */
	private int _currPageNo = 1;
	private float _zoom = 1;
	private int _totalPageNum;
	private String iconBitmapPath;
	private File _externalCacheDir;
	private int _currSelColor = 0;
	private int _currBookType;
	private LinkVO _currLinkVo;
	/**
	 * Handed out by getLockObject for callers to synchronize on; no method in this class locks it.
	 */
	private Object _lockObject = new Object();
	private boolean _isTopBarVisible;
	private PentoolPathVO _pentoolPathVo = null;
	private UndoType _undoType;
	/**
	 * addToCurrentSessionDrawings clears this list before each add, so it holds at most one path.
	 */
	private ArrayList<PentoolPathVO> _currentSessionPenDrawings = new ArrayList<PentoolPathVO>();

	private boolean isCurrentHighlightSnapShotNull = true;
	private ArrayList<PDFPageView> _currPageViewsColl = new ArrayList<PDFPageView>();
	/**
	 * Zoom and fling both start enabled, and no zoom starts out in progress.
	 */
	private boolean _isZoomInProgress = false,isZoomEnabled = true,isFlingEnabled = true;
	private float _scale;
	/**
	 * The model starts in default mode with pen drawing off.
	 */
	private boolean isInDefaultMode = true, InPentoolDrawingMode = false;
	private String interactingPageId;
	private Point pointForHiglightActivation = null;
	private TextSnapShotVo backupForUndo = null;
	private boolean isPageLoadCompleted = false;
	private boolean isFlinging = false;
	private boolean isUGCSummaryReceived = false;
	private boolean isAnyAlertOnScreen = false;
	private boolean searchDBLoadCompleted = false;
	private boolean isBookSupportsSearch;
	public static final String Student = "STUDENT";
	public static final String Teacher = "TEACHER";
	/**
	 * Defaults to the Student constant; setUserType accepts any string.
	 */
	private String userType = Student;

	private PDFCore m_doc;

	/**
	 * Starts as an empty object, so getTranslation returns an empty string for every key until
	 * setTranslations is called.
	 */
	private JSONObject _translations = new JSONObject();

	private TopBarManager topBarManager;
	private Audiomanager _audioManager;
	private boolean isInClearMode = false;
	private boolean pasueAudio = true;

	private RelativeLayout pageContainer;

	/**
	 * Locks the BookModel instance, the same monitor that destroy holds.
	 */
	public synchronized PDFCore getM_doc() {
		return m_doc;
	}

	public synchronized void setM_doc(PDFCore m_doc) {
		this.m_doc = m_doc;
	}

	/**
	 * Only stored and returned through setUndoType and getUndoType here.
	 */
	public enum UndoType {
		NORMAL, SELECTIVE_DELETE, CLEAR_ALL
	}

	private static BookModel instance;

	private BookModel() {
	}

	/**
	 * Creates the model lazily on first call. Being static synchronized, it locks the class object
	 * rather than the instance lock that destroy holds.
	 */
	public static synchronized BookModel getInstance() {

		if (instance == null) {
			instance = new BookModel();
		}
		return instance;
	}

	/**
	 * Afterwards this object's search list, page views list and drawings list are null.
	 * getCurrentSessionDrawings rebuilds its list on demand, but getCurrPageViewsColl returns
	 * null. m_doc, the managers and the flags other than the page number and the UGC summary flag
	 * are left as they were.
	 */
	public synchronized void destroy() {

		if (_bookVo != null)
			_bookVo.destroy();
		_bookVo = null;
		if (_currSearchItems != null) {

			// Each search item is destroyed before the list is cleared and dropped.
			for (int nCnt = 0; nCnt < _currSearchItems.size(); ++nCnt) {

				_currSearchItems.get(nCnt).destroy();
			}
			_currSearchItems.clear();
			_currSearchItems = null;
		}

		if (_currPageVO != null) {

			_currPageVO.destroy();
			_currPageVO = null;
		}

		if (_currentSessionPenDrawings != null) {
			_currentSessionPenDrawings.clear();
			_currentSessionPenDrawings = null;
		}

		if (_currPageViewsColl != null) {
			_currPageViewsColl.clear();
			_currPageViewsColl = null;
		}
		_currPageNo = 1;
		isUGCSummaryReceived = false;
		// Once cleared, the next getInstance constructs a new model, while code still holding this
		// reference keeps using the torn-down object.
		instance = null;
	}

	public ArrayList<SearchPageItemVO> get_currSearchItems() {
		return _currSearchItems;
	}

	public void set_currSearchItems(ArrayList<SearchPageItemVO> _currSearchItems) {
		this._currSearchItems = _currSearchItems;
	}

	@Override
	protected void setChanged() {
		super.setChanged();
	}

	/**
	 * Observable notifies observers only after setChanged, so calling notifyObservers alone would
	 * reach nobody.
	 */
	public void setModelChanged() {

		setChanged();
		notifyObservers();
	}

	public BookVO get_bookVo() {
		return _bookVo;
	}

	public void set_bookVo(BookVO _bookVo) {
		this._bookVo = _bookVo;
	}

	/**
	 * Swaps in a new model without calling destroy on the current one, so the old object's book
	 * and lists are not released here.
	 */
	public void resetSingleton() {

		instance = new BookModel();
	}

	/**
	 * Parses each page ID as an int and returns the first page, across chapters in order, whose
	 * value equals nPageID. For example, the ID "007" parses to 7 and matches 7. Pages with
	 * non-numeric IDs are passed over. Returns null when no book is set or nothing matches.
	 */
	public PageVO getCurrPageVOByID(int nPageID) {

		if (_bookVo != null) {

			for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
					.size(); ++nChapIndex) {

				ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

				for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
						.size(); ++nPageIndex) {

					PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);
					try {
						if (Integer.parseInt(pageVO.get_PageID()) == nPageID) {

							return pageVO;
						}
					} catch (NumberFormatException nme) {
						// pages with non-numeric ids are skipped
					}
				}
			}

		}
		return null;
	}

	/**
	 * Returns the zero-based flattened index of the chapter's first page, matched by hashCode. For
	 * example, if chapter one has 3 pages, chapter two's first page gives 3. chapVOParam must have
	 * at least one page. Returns -1 on no match.
	 */
	public int getPageNumForChapter(ChapterVO chapVOParam) {

		int nPageCnt = -1;
		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				nPageCnt++;

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);

				if (pageVO.hashCode() == chapVOParam
						.get_mPageArray().get(0).hashCode()) {
					return nPageCnt;
				}
			}
		}
		return -1;

	}

	/**
	 * Flattens every chapter's pages into a new list. A NullPointerException, for example from an
	 * unset book, ends the walk and returns whatever was collected so far, possibly an empty list.
	 */
	public ArrayList<PageVO> getAllPages() {
		ArrayList<PageVO> tempArray = new ArrayList<PageVO>();
		try {
			for (int i = 0; i < _bookVo.get_mChapterArray().size(); i++) {
				ChapterVO chapVO = _bookVo.get_mChapterArray().get(i);
				for (int j = 0; j < chapVO.get_mPageArray().size(); j++) {
					tempArray.add(chapVO.get_mPageArray().get(j));
				}
			}
		} catch (NullPointerException e) {

		}

		return tempArray;
	}

	/**
	 * Counts pages the same way but matches the given page by hashCode. On no match it returns the
	 * last index rather than -1: with 5 pages it returns 4. An empty book gives -1.
	 */
	public int getPageNumForPages(PageVO pageVoParam) {

		int nPageCnt = -1;
		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				nPageCnt++;

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);

				if (pageVO.hashCode() == pageVoParam.hashCode()) {

					return nPageCnt;
				}
			}
		}
		return nPageCnt;
	}

	/**
	 * Looks through each page's sticky notes for one whose hashCode equals the argument's and
	 * returns that page's display name, or an empty string if none matches.
	 */
	public String getPageNumForStickyNote(StickyNoteVO stickyNoteVOParam) {

		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);

				for (int nStickyIndex = 0; nStickyIndex < pageVO
						.get_mStickyNoteArray().size(); ++nStickyIndex) {

					if (pageVO.get_mStickyNoteArray().get(nStickyIndex)
							.hashCode() == stickyNoteVOParam.hashCode()) {

						return pageVO.get_DisplayName();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Pages whose bookmark data is an empty string are skipped. Every page visited must have a
	 * non-null bookmark object.
	 */
	public String getPageNumForBookMark(BookMarkVO bookMarkVOParam) {

		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);
				if (!pageVO.get_mBookMark().getBookMarkData().equals("")) {
					if (pageVO.get_mBookMark().hashCode() == bookMarkVOParam
							.hashCode()) {
						return pageVO.get_DisplayName();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Matches the page ID case-insensitively and returns the first matching page's display name,
	 * or an empty string.
	 */
	public String getDisplayNumByPageNum(String strPageNum) {

		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);
				if (pageVO.get_PageID().equalsIgnoreCase(strPageNum)) {
					return pageVO.get_DisplayName();
				}
			}
		}
		return "";
	}

	/**
	 * Maps a display name, compared case-insensitively, to its zero-based flattened index. Like
	 * getPageNumForPages, a miss returns total pages minus one, and an empty book returns -1.
	 */
	public int getPageNumByPageDisplayNum(String strPageNum) {

		int nTotal = -1;

		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {
				nTotal++;
				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);
				if (pageVO.get_DisplayName().equalsIgnoreCase(strPageNum)) {
					return nTotal;
				}
			}
		}
		return nTotal;
	}

	public void set_currPageNo(int _currPageNo) {
		this._currPageNo = _currPageNo;
	}

	public int get_currPageNo() {
		return _currPageNo;
	}

	public String getIconBitmapPath() {
		return iconBitmapPath;
	}

	public void setIconBitmapPath(String iconBitmapPath) {
		this.iconBitmapPath = iconBitmapPath;
	}

	public int getTotalPageNum() {
		return _totalPageNum;
	}

	public void setTotalPageNum(int _totalPageNum) {
		this._totalPageNum = _totalPageNum;
	}

	public File getExternalCacheDir() {
		return _externalCacheDir;
	}

	public void setExternalCacheDir(File _externalCacheDir) {
		this._externalCacheDir = _externalCacheDir;
	}

	public float getZoom() {
		return _zoom;
	}

	public void setZoom(float zoom) {
		this._zoom = zoom;
	}

	public int getCurrSelColor() {
		return _currSelColor;
	}

	public void setCurrSelColor(int _currSelColor) {
		this._currSelColor = _currSelColor;
	}

	public int getCurrBookType() {
		return _currBookType;
	}

	public void setCurrBookType(int currBookType) {
		_currBookType = currBookType;
	}

	public LinkVO getCurrLinkVo() {
		return _currLinkVo;
	}

	public void setCurrLinkVo(LinkVO _currLinkVo) {
		this._currLinkVo = _currLinkVo;
	}

	public Object getLockObject() {

		return _lockObject;
	}

	/**
	 * Returns false at the first page not marked used, or at the first link on a used page whose
	 * status is false. Otherwise it returns true, including for a book with no pages.
	 */
	public Boolean checkForBookStatus() {

		for (int nChapIndex = 0; nChapIndex < _bookVo.get_mChapterArray()
				.size(); ++nChapIndex) {

			ChapterVO chapVO = _bookVo.get_mChapterArray().get(nChapIndex);

			for (int nPageIndex = 0; nPageIndex < chapVO.get_mPageArray()
					.size(); ++nPageIndex) {

				PageVO pageVO = chapVO.get_mPageArray().get(nPageIndex);

				if (pageVO.get_isPageUsed() == false) {

					return false;
				}

				for (int nLnkCnt = 0; nLnkCnt < pageVO.get_mLinkArray()
						.size(); ++nLnkCnt) {

					LinkVO linkVO = pageVO.get_mLinkArray().get(nLnkCnt);

					if (linkVO.get_linkStatus() == false) {
						return false;
					}
				}
			}
		}

		return true;
	}

	public boolean isTopBarVisible() {
		return _isTopBarVisible;
	}

	public void setTopBarVisible(boolean _isTopBarVisible) {

		this._isTopBarVisible = _isTopBarVisible;
	}

	public void setSelectedPenPath(PentoolPathVO pathVO) {
		_pentoolPathVo = pathVO;
	}

	public PentoolPathVO getSelectedPenPath() {
		return _pentoolPathVo;
	}

	public UndoType getUndoType() {
		return _undoType;
	}

	public void setUndoType(UndoType _undoType) {
		this._undoType = _undoType;
	}

	/**
	 * Recreates the list if destroy nulled it, so callers never receive null.
	 */
	public ArrayList<PentoolPathVO> getCurrentSessionDrawings() {

		if (_currentSessionPenDrawings == null)
			_currentSessionPenDrawings = new ArrayList<PentoolPathVO>();

		return _currentSessionPenDrawings;
	}

	/**
	 * Replaces the list's contents with this single path, creating the list first if destroy
	 * nulled it.
	 */
	public void addToCurrentSessionDrawings(PentoolPathVO pathVO) {

		if (_currentSessionPenDrawings == null)
			_currentSessionPenDrawings = new ArrayList<PentoolPathVO>();
		_currentSessionPenDrawings.clear();
		_currentSessionPenDrawings.add(pathVO);
	}

	public boolean isCurrentHighlightSnapShotNull() {
		return isCurrentHighlightSnapShotNull;
	}

	public void setCurrentHighlightSnapShotNull(
			boolean isCurrentHighlightSnapShotNull) {
		this.isCurrentHighlightSnapShotNull = isCurrentHighlightSnapShotNull;
	}

	public ArrayList<PDFPageView> getCurrPageViewsColl() {
		return _currPageViewsColl;
	}

	public void setCurrPageViewsColl(ArrayList<PDFPageView> currPageViewsColl) {
		this._currPageViewsColl = currPageViewsColl;
	}

	public boolean isZoomInProgress() {
		return _isZoomInProgress;
	}

	public void setZoomInProgress(boolean _isZoomInProgress) {
		this._isZoomInProgress = _isZoomInProgress;
	}

	public boolean isFlingEnabled() {
		return isFlingEnabled;
	}

	public void setFlingEnabled(boolean isFlingEnabled) {
		this.isFlingEnabled = isFlingEnabled;
	}
	
	public boolean isZoomEnabled() {
		return isZoomEnabled;
	}
	
	public void setZoomEnabled(boolean isZoomEnabled) {
		this.isZoomEnabled = isZoomEnabled;
	}
	
	public float getScale() {
		return _scale;
	}

	public void setScale(float _scale) {
		this._scale = _scale;
	}

	public boolean isInPentoolDrawingMode() {
		return InPentoolDrawingMode;
	}

	public void setInPentoolDrawingMode(boolean inPentoolDrawingMode) {
		InPentoolDrawingMode = inPentoolDrawingMode;
	}

	public String getInteractingPageId() {
		return interactingPageId;
	}

	public void setInteractingPageId(String interactingPageId) {
		this.interactingPageId = interactingPageId;
	}

	public Point getPointForHiglightActivation() {
		return pointForHiglightActivation;
	}

	public void setPointForHiglightActivation(
			Point pointForHiglightActivation) {
		this.pointForHiglightActivation = pointForHiglightActivation;
	}
	
	public boolean isInDefaultMode() {
		return isInDefaultMode;
	}

	public void setInDefaultMode(boolean isInDefaultMode) {
		this.isInDefaultMode = isInDefaultMode;
	}

	/**
	 * A null argument clears the backup. Otherwise the result of clone() is stored, not the passed
	 * reference. If clone throws CloneNotSupportedException, the previous backup is kept.
	 */
	public void setBackupForUndo(TextSnapShotVo backupVo) {
		if (backupVo == null)
			backupForUndo = null;
		else {
			try {
				backupForUndo = (TextSnapShotVo) backupVo.clone();
			} catch (CloneNotSupportedException e) {
			}
		}
	}

	public TextSnapShotVo getBackupForUndo() {
		return backupForUndo;
	}

	public boolean isPageLoadCompleted() {
		return isPageLoadCompleted;
	}

	public void setPageLoadCompleted(boolean isPageLoadCompleted) {
		this.isPageLoadCompleted = isPageLoadCompleted;
	}

	public boolean isFlinging() {
		return isFlinging;
	}

	public void setFlinging(boolean isFlinging) {
		this.isFlinging = isFlinging;
	}

	public boolean isUGCSummaryReceived() {
		return isUGCSummaryReceived;
	}

	public void setUGCSummaryReceived(boolean isUGCSummaryReceived) {
		this.isUGCSummaryReceived = isUGCSummaryReceived;
	}

	public boolean isAnyAlertOnScreen() {
		return isAnyAlertOnScreen;
	}

	public void setAnyAlertOnScreen(boolean isAnyAlertOnScreen) {
		this.isAnyAlertOnScreen = isAnyAlertOnScreen;
	}

	public boolean isSearchDBLoadCompleted() {
		return searchDBLoadCompleted;
	}

	public void setSearchDBLoadCompleted(boolean searchDBLoadCompleted) {
		this.searchDBLoadCompleted = searchDBLoadCompleted;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public boolean isBookSupportsSearch() {
		return isBookSupportsSearch;
	}

	public void setBookSupportsSearch(boolean isBookSupportsSearch) {
		this.isBookSupportsSearch = isBookSupportsSearch;
	}
	
	public JSONObject getTranslationsData() {
		return _translations;
	}

	/**
	 * A missing key makes getString throw, and a null _translations throws too; both are caught,
	 * so the caller gets an empty string instead of an exception.
	 */
	public String getTranslation(String key) {
		String strData = "";
		try {
			String strFetchedData = _translations.getString(key);
			if (strFetchedData != null) {
				strData = strFetchedData;
			}
		} catch (Exception e) {

		}
		return strData;
	}

	public void setTranslations(JSONObject translationObj) {
		_translations = translationObj;
	}

	public boolean isInClearMode() {
		return isInClearMode;
	}

	public void setInClearMode(boolean isInClearMode) {
		this.isInClearMode = isInClearMode;
	}

	public TopBarManager getTopBarManager() {
		return topBarManager;
	}

	public void setTopBarManager(TopBarManager topBarManager) {
		this.topBarManager = topBarManager;
	}

	public Audiomanager getAudioManager() {
		return _audioManager;
	}

	public void setAudioManager(Audiomanager audioManager) {
		this._audioManager = audioManager;
	}

	/**
	 * Starts true; its setter is named setPauseAudio.
	 */
	public boolean isPasueAudio() {
		return pasueAudio;
	}

	public void setPauseAudio(boolean pasueAudio) {
		this.pasueAudio = pasueAudio;
	}

	public RelativeLayout getPageContainer() {
		return pageContainer;
	}

	public void setPageContainer(RelativeLayout pageContainer) {
		this.pageContainer = pageContainer;
	}

	/**
	 * Declared here among the methods; it starts null until setAudioSyncManager is called.
	 */
	private AudioSyncManager _audioSyncManager;
	
	
	public AudioSyncManager getAudioSyncManager() {
		return _audioSyncManager;
	}

	public void setAudioSyncManager(AudioSyncManager audioSyncManager) {
		this._audioSyncManager = audioSyncManager;
	}

	/**
	 * Returns false when the view collection is null, and true when it is empty. Otherwise every
	 * view must have a page view whose page manager reports loading complete. For example, with
	 * two views where one has no page manager yet, the result is false.
	 */
	public boolean checkPagesLoading() {
		ArrayList<PDFPageView> currPageViewsColl = getCurrPageViewsColl();
		boolean isComplete = false;
		if (currPageViewsColl != null) {
			isComplete = true;
			for (PDFPageView pdfPageView : currPageViewsColl) {
				if (pdfPageView.getPageView() != null
						&& pdfPageView.getPageView().getPageManager() != null) {
					isComplete &= pdfPageView.getPageView().getPageManager().isPageLoadingCompleted();
				}else{
					isComplete = false;
				}
			}
		}
		return isComplete;
	}
	/**
	 * Starts false until setAnyPopupVisible sets it; IsAnyPopupVisible reads it.
	 */
	private boolean mIsAnyPopupVisible = false;
	public boolean IsAnyPopupVisible()
	{
		return mIsAnyPopupVisible;
	}
	public void setAnyPopupVisible(boolean isAnyPopupVisible)
	{
		this.mIsAnyPopupVisible = isAnyPopupVisible;
	}

}
