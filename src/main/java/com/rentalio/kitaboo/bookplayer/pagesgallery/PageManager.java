/*
 * Keeps one PDF page's overlay layer in step with its PageVO: bookmarks, sticky notes, search
 * marks, links, activity-injection answers and highlights. The constructor registers with
 * FrontController and builds the sub-managers, and IS_TEXT_HIGHLIGHT decides whether a text or a
 * rectangle highlight manager exists. When a page finishes loading, onPageLoadComplete calls
 * setUpPage, which fills the asset layer and may start a worker thread that collects word
 * rectangles into _allResults. Searching works the same way: a thread fills _resultArr, a Handler
 * then marks the layer ready and redraws it, and addFindResultsToView paints the matches. update()
 * reacts to FrontController events by switching _currMode, clearing or rebuilding assets, zooming,
 * and syncing user content.
 */
package com.rentalio.kitaboo.bookplayer.pagesgallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.googlecode.apdfviewer.FindResult;
import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.main.AlphabetRect;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.HighLightVO;
import com.rentalio.kitaboo.bookparser.vo.LinkVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookparser.vo.PentoolVO;
import com.rentalio.kitaboo.bookparser.vo.StickyNoteVO;
import com.rentalio.kitaboo.bookparser.vo.TextSnapShotVo;
import com.rentalio.kitaboo.bookparser.vo.utils.Utils;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomBorderBox;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomCheckBox;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomEditText;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomImageView;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.CustomRadioButton;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.GroupEntityManager;
import com.rentalio.kitaboo.bookplayer.activityinjectionView.GroupEntityVO;
import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventInfo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.highlight.HighlightManager;
import com.rentalio.kitaboo.bookplayer.interfaces.IAssetView;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.link.LinkManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pdfextract.highlight.PdfExtractWords;
import com.rentalio.kitaboo.bookplayer.search.SearchView;
import com.rentalio.kitaboo.bookplayer.ugc.services.UGCManager;
import com.rentalio.kitaboo.bookplayer.views.stickynote.StickyNoteButton;
import com.rentalio.kitaboo.bookplayer.views.stickynote.StickyNoteManager;
import com.rentalio.kitaboo.bookplayer.views.voicenote.VoiceNoteManager;
import com.rentalio.kitaboo.player.R;
import com.rentalio.kitaboo.reader.renderer.PDFPageView;
import com.rentalio.kitaboo.reader.renderer.PageView;
import com.rentalio.kitaboo.recthighlight.RectHighlightImageView;
import com.rentalio.kitaboo.recthighlight.RectHighlightManager;
import com.rentalio.viewpager.AutomaticScaleRelativeLayout;
import com.rentalio.viewpager.PageLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class PageManager implements IManager, IDestroyable, PageLoadListener
{
    private static final float MIN_SCALE = 1F;

    private static final float MAX_SCALE = 5F;

    /**
     * Both are held as IManager and cast to their concrete class where used. _highLightManager is
     * only created when IS_TEXT_HIGHLIGHT is true, so it stays null in rectangle-highlight mode.
     */
    private IManager _stickyNoteManager, _highLightManager;

    /**
     * The page view's asset layer. setPageAssets fetches it lazily, and its children are the
     * overlay views (sticky note buttons, search views, highlight images), so most methods
     * null-check it before touching it.
     */
    private AutomaticScaleRelativeLayout _layoutParent;

    /**
     * Supplies the context, the native page handle used for word extraction, and the zoom viewer.
     * destroy() sets it to null, and the load and highlight callbacks test that before acting.
     */
    private PDFPageView _pageView = null;

    /**
     * The interaction mode. initializeManagers sets it to DEFAULT, and update() changes it as
     * sticky note, highlight, pen and search events arrive.
     */
    private EventType _currMode;

    private Context _context;

    private BookModel _model = BookModel.getInstance();

    /**
     * The page data drawn by this manager, set through setCurrentPageVo. setPageAssets and the
     * bookmark code skip their work while it is null.
     */
    private PageVO _currentPageVo = null;

    /**
     * Taken in addBookMarkToPage from the middle container, picking the top-left or top-right
     * image by page place, and also handed to the asset layer.
     */
    private ImageView _bookMark = null;

    private GroupEntityManager _groupEntityManager = null;

    private LinkManager _linkManager = null;

    /**
     * Set true at the end of onPageLoadComplete; in the shown code nothing sets it back.
     */
    private boolean isPageLoaded = false;

    /**
     * The search text that a worker thread was last started for. setSearchMatter does not search
     * again for the same text, ignoring case, and CLEAR_SEARCH resets this so the same word can be
     * searched once more.
     */
    private String _searchWord = "";

    /**
     * Created in setPageCharacterMap on the calling thread. The extraction thread posts to it once
     * the word rectangles are in _allResults.
     */
    private Handler _highlightHandler;

    private RectHighlightManager _rectHighlightManager = null;

    private VoiceNoteManager _voiceNoteManager;

    private UGCManager _ugcManager = null;

    /**
     * Number of pen tool paths on the page when PEN_TOOL mode was entered.
     */
    private int _penToolPathCount = 0;

    /**
     * Reference to the page's PentoolVO, stored on entering PEN_TOOL mode and read back through
     * getPenBackupForUndo.
     */
    private PentoolVO _PenBackupForUndo;

    /**
     * This is variable resultArr
     */
    private List<FindResult> _resultArr;

    /**
     * This is variable allResults
     */
    private ArrayList<AlphabetRect> _allResults;

    private int mXScroll, mYScroll;

    private float mScale = 1f;

    /**
     * Action set on the intent sent by broadcastLastVisited.
     */
    public static final String ACTION_LAST_PAGE = "com.brarolix.android.connected.PageInfoReceiver.ACTION_LAST_PAGE";

	/**
	 * Cleared by onPageLoadInit and onPageLoadStart, and set true near the end of
	 * onPageLoadComplete.
	 */
	private boolean isPageLoadingCompleted;

    public LinkManager getLinkManager()
    {
        return _linkManager;
    }

    public GroupEntityManager getGroupEntityManager()
    {

        return _groupEntityManager;
    }

    public RectHighlightManager getRectHighlightManager()
    {
        return _rectHighlightManager;
    }

    /**
     * Drops view references, destroys every owned sub-manager and each entry in both result lists,
     * and removes itself and the rectangle highlight manager from FrontController. _pageView is
     * nulled first, so the highlight Handler's check on it fails for any message that arrives
     * afterwards.
     */
    @Override
    public void destroy()
    {

        _pageView = null;

        _highlightHandler = null;

        _layoutParent = null;

        if (_currMode != null)
        {

            _currMode = null;

        }

        if (_bookMark != null)
        {

            _bookMark = null;

        }

        if (_resultArr != null)
        {

            // Each FindResult and AlphabetRect gets its own destroy() before its list is cleared.
            for (int index = 0; index < _resultArr.size(); index++)
            {

                _resultArr.get(index).destroy();

            }

            _resultArr.clear();

        }

        _resultArr = null;

        if (_allResults != null)
        {

            for (int index = 0; index < _allResults.size(); index++)
            {

                _allResults.get(index).destroy();

            }

            _allResults.clear();

        }

        _allResults = null;

        if (_highLightManager != null)
        {

            ((HighlightManager) _highLightManager).destroy();

        }

        _highLightManager = null;

        if (_voiceNoteManager != null)
        {
            _voiceNoteManager.destroy();
        }

        _voiceNoteManager = null;

        if (_groupEntityManager != null)
        {
            _groupEntityManager.destroy();
        }

        _groupEntityManager = null;

        if (_stickyNoteManager != null)
        {

            ((StickyNoteManager) _stickyNoteManager).destroy();

        }

        _stickyNoteManager = null;

        // The rectangle highlight manager is deregistered before it is destroyed.
        FrontController.getInstance().deRegisterManagers(_rectHighlightManager);

        if (_rectHighlightManager != null)
        {

            _rectHighlightManager.destroy();

        }

        _rectHighlightManager = null;

        if (_ugcManager != null)
        {

            _ugcManager.destroy();

        }

        _ugcManager = null;

        // Undoes the registerManagers call made in the constructor.
        FrontController.getInstance().deRegisterManagers(this);

        if (_model != null)
        {
            _model = null;
        }

        if (_currentPageVo != null)
        {

            _currentPageVo = null;

        }

        if (_linkManager != null)
        {

            _linkManager.destroy();

        }

        _rectHighlightManager = null;

        if (_layoutParent != null)
        {
            _layoutParent.removeAllViews();
        }

    }

    /**
     * Registers with FrontController before any other setup. The page view must not be null,
     * because its context is read straight away and passed to every sub-manager.
     */
    public PageManager(PDFPageView pageView)
    {
        FrontController.getInstance().registerManagers(this);

        _context = pageView.getContext();

        _pageView = pageView;

        _allResults = new ArrayList<AlphabetRect>();

        Collections.synchronizedList(_allResults);

        initializeManagers();

    }

    /**
     * Each sub-manager gets the page view's context and this PageManager. Exactly one of
     * HighlightManager and RectHighlightManager is created, so methods that cast or call one of
     * them only work in the matching mode.
     */
    private void initializeManagers()
    {
        _currMode = EventType.DEFAULT;

        _stickyNoteManager = new StickyNoteManager(_pageView.getContext(), this);

        _ugcManager = new UGCManager(_pageView.getContext(), this);

        _voiceNoteManager = new VoiceNoteManager(_pageView.getContext(), this);

        _groupEntityManager = new GroupEntityManager(_pageView.getContext(), this);

        _linkManager = new LinkManager(_pageView.getContext(), this);

        if (Constants.IS_TEXT_HIGHLIGHT)
        {

            _highLightManager = new HighlightManager(_pageView.getContext(), this);

        }
        else
        {

            _rectHighlightManager = new RectHighlightManager(_pageView.getContext(), this);

        }

    }

    /**
     * Removes every child of the asset layer, walking from the last index to the first so each
     * removeViewAt index is still valid when it is used.
     */
    public void cleanPageAssets()
    {

        if (getPageView() != null)
        {

            for (int index = getPageView().getChildCount() - 1; index >= 0; index--)
            {

                getPageView().removeViewAt(index);

            }

        }

    }

    /**
     * Rebuilds the overlay for the current page: it gets the asset layer if needed, empties it,
     * and then adds the bookmark, sticky notes, search marks and links in that order.
     * calculateAndPositionViews runs even when there was no layer or page to fill.
     */
    public void setPageAssets()
    {

        if (_layoutParent == null && _pageView != null)
        {

            _layoutParent = _pageView.getAssetsLayer();

        }

        if (_layoutParent != null)
        {

            cleanPageAssets();

            PageVO currPageVO = _currentPageVo;

            // Links are read from the database only when the page holds none yet, so later
            // refreshes reuse what is already loaded.
            if (currPageVO != null && currPageVO.get_mLinkArray().size() <= 0)
            {

                NewRentalioDBManager.getInstance().loadLinksData(currPageVO);

            }

            if (currPageVO != null)
            {

                setBookMark(currPageVO);

                setStickyNotes(currPageVO);

                // The search runs in the background, so its marks appear only once the worker's
                // message reaches the Handler.
                setSearchMatter();

                setLinks(currPageVO);

            }

        }

        calculateAndPositionViews();

    }

    /**
     * Adds one voice note button for each voice note on the page. setPageAssets does not call
     * this.
     */
    public void setVoiceNotes(PageVO paramPageVO)
    {

        for (int index = 0; index < paramPageVO.get_mVoiceNoteArray().size(); index++)
        {

            _voiceNoteManager.addVoiceNoteButtonToView(paramPageVO.get_mVoiceNoteArray().get(index));

        }

    }

    /**
     * Reads the search text from BookModel and starts the worker only when the text is non-empty
     * and differs, ignoring case, from _searchWord. For example, "cell" followed by "Cell" starts
     * no second thread. The worker calls searchStr, which fills _resultArr, and then messages the
     * Handler, which marks the layer ready and redraws it.
     */
    private void setSearchMatter()
    {

        // The no-argument Handler binds to the looper of the thread that calls setSearchMatter, so
        // the invalidate runs on that thread and not on the worker.
        final Handler searchhandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {

                if (_resultArr != null && _layoutParent != null)
                {

                    _layoutParent.setSearchHighlightsRetrieved(true);
                    _layoutParent.invalidate();

                }

            }

        };

        Thread threadSearchForKeyWord = new Thread(new Runnable()
        {

            String searchText = null;

            public void run()
            {

                if (_layoutParent != null)
                {

                    // Marked not-ready while searching, so the layer can tell that the marks are
                    // still pending.
                    _layoutParent.setSearchHighlightsRetrieved(false);

                }

                if (BookModel.getInstance().get_bookVo().get_mSearch() != null)
                {

                    searchText = BookModel.getInstance().get_bookVo().get_mSearch().get_searchText();

                    if (searchText != null && !searchText.equalsIgnoreCase(""))
                    {

                        searchStr(searchText);

                        if (searchhandler != null)
                        {

                            searchhandler.sendEmptyMessage(0);

                        }

                    }

                }

            }

        });

        // The thread object is built on every call but is only started when the checks below pass.
        String searchStr = null;

        if (BookModel.getInstance() != null && BookModel.getInstance().get_bookVo() != null && BookModel.getInstance().get_bookVo().get_mSearch() != null)
        {

            searchStr = BookModel.getInstance().get_bookVo().get_mSearch().get_searchText();

        }

        if (searchStr != null && !searchStr.equalsIgnoreCase("") && !searchStr.equalsIgnoreCase(this._searchWord))
        {

            threadSearchForKeyWord.start();

            // Recorded after the start, so the next call with the same word does nothing.
            this._searchWord = searchStr;

        }

    }

    /**
     * Copies the markers of every FindResult into _allResults, sorts them by word id, then nulls
     * out and clears the input list. _allResults is not cleared first, so markers are added to
     * whatever it already holds. An exception part-way leaves the markers added so far in place.
     */
    private void sortandFillPageTextObjects(List<FindResult> paramList)
    {

        try
        {

            FindResult result;

            for (int k = 0; k < paramList.size(); k++)
            {

                result = paramList.get(k);

                for (int m = 0; m < result.markers.size(); m++)
                {

                    if (_allResults != null)
                    {

                        _allResults.add(result.markers.get(m));

                    }

                }

            }

            // Sorting by word id makes a position in _allResults match the start and end indexes
            // that setHighlights reads from text snapshots.
            Collections.sort(_allResults, new SortWordIds());

            for (int k = 0; k < paramList.size(); k++)
            {

                paramList.set(k, null);

            }

            paramList.clear();

        }
        catch (Exception e)
        {

        }

    }

    /**
     * Runs on the search worker thread. It clears the previous results and then either sets
     * _resultArr to null, when the text is blank after trimming (for example "   ") or there is no
     * page view, or replaces it with the current page's matches from PdfExtractWords.
     */
    public void searchStr(String string)
    {

        if (_resultArr != null)
        {

            _resultArr.clear();

        }

        if (string.trim().equalsIgnoreCase("") || _pageView == null)
        {

            _resultArr = null;

        }
        else
        {

            PdfExtractWords _pdfExtractWords = new PdfExtractWords();

            _resultArr = _pdfExtractWords.getPdfExtractForSearchHighlightRecord(string, _pageView.getM_current_page());

            _pdfExtractWords = null;

        }

    }

    /**
     * Walks the asset layer backwards and removes each child whose data type is PAGESEARCH. Every
     * child other than the page view is cast to IAssetView, so all of them must implement it.
     * Removal goes through the search view's parent at index i.
     */
    public void clearSearchResults()
    {

        if (_layoutParent != null)
        {

            int l = _layoutParent.getChildCount();

            if (l > 0)
            {

                for (int i = l - 1; i >= 0; i--)
                {

                    if (_layoutParent.getChildAt(i) != _pageView)
                    {

                        IAssetView object = ((IAssetView) _layoutParent.getChildAt(i));

                        if ((object.getData() != null && object.getData().getType() != null))
                        {
                            if (object.getData().getType() == Utils.TemplateTypes.PAGESEARCH)
                            {

                                SearchView searchView = ((SearchView) object);
                                ((RelativeLayout) searchView.getParent()).removeViewAt(i);

                                searchView = null;

                            }

                        }

                        object = null;

                    }

                }

            }

        }

    }

    /**
     * Paints every search match onto the given canvas as a rounded rectangle. Each marker is
     * scaled by the layer's current scale and widened by one pixel on each side; for example, with
     * scale 2, left 10 and right 30 become 19 and 61, and top and bottom double.
     */
    public void addFindResultsToView(Canvas canvas)
    {

        if (_resultArr != null)
        {

            List<FindResult> searchResults = new ArrayList<FindResult>();

            for (int i1 = 0; i1 < _resultArr.size(); i1++)
            {

                // The painting loop works on the clones, not on the entries of _resultArr itself.
                searchResults.add(_resultArr.get(i1).clone());

            }

            Paint highlightPaint = new Paint();
            highlightPaint.setColor(0x4B1F25AA);
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            for (int i1 = 0; i1 < searchResults.size(); i1++)
            {
                for (int i2 = 0; i2 < searchResults.get(i1).markers.size(); i2++)
                {

                    if (searchResults.get(i1).markers.get(i2) != null && _pageView != null)
                    {

                        AlphabetRect rect = searchResults.get(i1).markers.get(i2);

                        float scale = _layoutParent.getScale();

                        rect.left = rect.left * scale - 1f;
                        rect.right = rect.right * scale + 1f;
                        rect.top = rect.top * scale;
                        rect.bottom = rect.bottom * scale;

                        // Corner radius of 6 in both directions.
                        canvas.drawRoundRect(rect, 6f, 6f, highlightPaint);
                    }

                }

            }

            searchResults = null;
        }

    }

    /**
     * Acts only when the current page's ID matches, ignoring case, one of the page views now shown
     * by BookModel. Empty bookmark data gives the "up" image, any other data the "selected" image,
     * and the locale "spanish" picks the Spanish variant of each. The bookmark is then raised and
     * handed to the layer.
     */
    public void setBookMark(PageVO paramPageVO)
    {
        ArrayList<PDFPageView> currPageViewsArr = _model.getCurrPageViewsColl();

        boolean isRightPage = false;

        for (int i = 0; _currentPageVo != null && currPageViewsArr != null && i < currPageViewsArr.size(); i++)
        {

            if (_currentPageVo.get_PageID().equalsIgnoreCase(currPageViewsArr.get(i).getPageVO().get_PageID()))
            {

                isRightPage = true;

                break;

            }

        }

        if (isRightPage)
        {

            if (_currentPageVo != null && _bookMark != null)
            {

                if (_currentPageVo.get_mBookMark().getBookMarkData().equals(""))
                {

                    if (_model.get_bookVo().get_webVO().get_locale().equalsIgnoreCase("spanish"))
                    {

                        _bookMark.setBackgroundResource(R.drawable.bookmark_up_spanish);

                    }
                    else
                    {

                        _bookMark.setBackgroundResource(R.drawable.bookmark_up);

                    }

                }
                else
                {

                    if (_model.get_bookVo().get_webVO().get_locale().equalsIgnoreCase("spanish"))
                    {

                        _bookMark.setBackgroundResource(R.drawable.bookmark_selected_spanish);

                    }
                    else
                    {

                        _bookMark.setBackgroundResource(R.drawable.bookmark_selected);

                    }

                }

                _bookMark.bringToFront();

                if (_layoutParent != null)
                {

                    _layoutParent.setBookMark(_bookMark);

                }

            }

        }

    }

    /**
     * First collects the existing StickyNoteButton children and then removes them, so removal does
     * not shift indexes while the children are being scanned. The class test is exact, so
     * subclasses stay. A button is then added for each note whose X and Y are both not -1; a note
     * with -1 in either coordinate gets none.
     */
    public void setStickyNotes(PageVO pageVO)
    {

        List<View> stickyNoteViewList = new ArrayList<View>();

        if (_layoutParent != null)
        {

            int childCount = _layoutParent.getChildCount();

            for (int index = 0; index < childCount; index++)
            {

                if (_layoutParent.getChildAt(index) != null && _layoutParent.getChildAt(index).getClass().equals(StickyNoteButton.class))
                {

                    stickyNoteViewList.add(_layoutParent.getChildAt(index));

                }

            }

            View stickyNoteView;

            Iterator<View> iterator = stickyNoteViewList.iterator();

            while (iterator.hasNext())
            {

                stickyNoteView = (View) iterator.next();
                _layoutParent.removeView(stickyNoteView);
                stickyNoteView = null;

            }

        }

        if (pageVO != null)
        {

            if (pageVO.get_mStickyNoteArray() != null)
            {

                for (int index = 0; index < pageVO.get_mStickyNoteArray().size(); index++)
                {

                    if (pageVO.get_mStickyNoteArray().get(index).getX() != -1 && pageVO.get_mStickyNoteArray().get(index).getY() != -1)
                    {

                        ((StickyNoteManager) _stickyNoteManager).addStickyNoteButtonToView(pageVO.get_mStickyNoteArray().get(index));

                    }

                }

            }

        }

    }

    /**
     * Fills _allResults with the page's word rectangles on a worker thread, then handles the
     * result on this thread. The Handler marks highlights as ready and redraws. It fires
     * HIGHLIGHT_DATA_LOADED with true only when _allResults is non-empty and this page is among
     * the page views now shown.
     */
    public void setPageCharacterMap(final int currPageNo, final PageVO pageVO)
    {
        _highlightHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {

                if (_pageView != null)
                {

                    _layoutParent.set_isHighlightsRetrieved(true);

                    _layoutParent.invalidate();

                    ArrayList<PDFPageView> currPageViewsArr = BookModel.getInstance().getCurrPageViewsColl();

                    boolean isRightPage = false;

                    // A non-null list and non-empty results are required before the loop below may
                    // run at all.
                    if (currPageViewsArr != null && _allResults != null && _allResults.size() > 0)
                    {

                        isRightPage = true;

                    }

                    for (int i = 0; isRightPage && i < currPageViewsArr.size(); i++)
                    {

                        if (currPageViewsArr.get(i).getPageVO().get_PageID().equalsIgnoreCase(_currentPageVo.get_PageID()))
                        {

                            FrontController.getInstance().fireEventInfo(FrontController.EventType.HIGHLIGHT_DATA_LOADED, true);

                            break;

                        }

                    }

                }

            }

            ;

        };

        Thread highLightThread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                try
                {

                    if (_pageView != null)
                    {

                        // The layer is marked not-ready before extraction starts, so drawing can
                        // tell that the highlights are pending.
                        _layoutParent.set_isHighlightsRetrieved(false);

                        PdfExtractWords pdfExtractWords = new PdfExtractWords();

                        List<FindResult> resultArr = pdfExtractWords.getPdfExtractWords(_pageView.getM_current_page());

                        if (resultArr != null)
                        {

                            if (_allResults != null)
                            {

                                sortandFillPageTextObjects(resultArr);

                            }

                        }

                        // destroy() sets the Handler to null, so a thread that ends after teardown
                        // posts nothing.
                        if (_highlightHandler != null)
                        {

                            _highlightHandler.sendEmptyMessage(0);

                        }

                    }

                }
                catch (Exception exception)
                {

                }

            }

        });

        // Here call above thread
        highLightThread.start();

    }

    /**
     * Sorts the page's links into three kinds. Activity-injection links need a group name and an
     * injection VO, and the type is matched ignoring case. "images" links are matched exactly and
     * set aside by group name. Every other link goes straight to _linkManager. The image groups
     * and the saved answers are then applied.
     */
    public void setLinks(PageVO pageVO)
    {

        List<String> imageGroupNames = null;

        List<LinkVO> injectedLinkArray = new ArrayList<LinkVO>();

        if (pageVO.get_mLinkArray().size() > 0)
        {

            imageGroupNames = new ArrayList<String>();

            for (int i = 0; i < pageVO.get_mLinkArray().size(); i++)
            {

                if (pageVO.get_mLinkArray().get(i).get_groupName() != null && pageVO.get_mLinkArray().get(i).get_type().equalsIgnoreCase("activityInjection")
                        && pageVO.get_mLinkArray().get(i).get_activityInjectionVo() != null)
                {

                    injectedLinkArray.add(pageVO.get_mLinkArray().get(i));

                }
                else if (pageVO.get_mLinkArray().get(i).get_type().equals("images"))
                {

                    imageGroupNames.add(pageVO.get_mLinkArray().get(i).get_groupName());

                }
                else
                {

                    _linkManager.addLinksToPage(pageVO.get_mLinkArray().get(i));

                }

            }

            // Also runs when no image links exist; the empty name list makes its loop do nothing.
            setMultiImageLink(pageVO, imageGroupNames);

            set_activityInjectionLinks(injectedLinkArray);

            // When the book has a web VO with an ebook mode, a new GroupEntityManager builds the
            // injected views, and the saved answers are applied again so they reach those new
            // views.
            if (injectedLinkArray.size() > 0 && _model.get_bookVo().get_webVO() != null && _model.get_bookVo().get_webVO().get_ebookMode() != null)
            {

                _groupEntityManager = new GroupEntityManager(_context, this);

                _groupEntityManager.addInjectiveToPage(injectedLinkArray);

                set_activityInjectionLinks(injectedLinkArray);

            }

        }

    }

    /**
     * Removes duplicate group names through a HashSet, which does not keep their order. For each
     * name it gathers the "images" links of that group and flags an entry as grouped when the list
     * already holds more than one. For example, with links A, B and C, only C is flagged. Groups
     * with two or more links are appended to the page's multi-link array.
     */
    private void setMultiImageLink(PageVO pageVO, List<String> imageGroupNames)
    {

        Set<String> s1 = new HashSet<String>(imageGroupNames);

        List<String> distinctSet = new ArrayList<String>(s1);

        // Image links are added through this separate LinkManager, not through _linkManager.
        LinkManager linker = new LinkManager(_pageView.getContext(), this);

        ArrayList<LinkVO> multiLinkArray;

        for (int j = 0; j < distinctSet.size(); j++)
        {

            multiLinkArray = new ArrayList<LinkVO>();

            for (int k = 0; k < pageVO.get_mLinkArray().size(); k++)
            {

                if (pageVO.get_mLinkArray().get(k).get_type().equals("images"))
                {

                    if (distinctSet.get(j).equals(pageVO.get_mLinkArray().get(k).get_groupName()))
                    {

                        if (multiLinkArray != null && multiLinkArray.size() > 1)
                        {

                            pageVO.get_mLinkArray().get(k).set_isGrouped(true);

                        }

                        multiLinkArray.add(pageVO.get_mLinkArray().get(k));

                    }

                    // Runs for every "images" link, whether or not it belongs to the current
                    // group.
                    linker.addLinksToPage(pageVO.get_mLinkArray().get(k));

                }

            }

            if (multiLinkArray != null && multiLinkArray.size() > 1)
            {

                pageVO.get_multiLinkArray().add(multiLinkArray);

            }

        }

    }

    /**
     * Restores saved answers into each group's views. A fill-in field shows its saved text with
     * one background, or another background when the answer is empty. A drop target takes the URL
     * of the drag item whose link ID equals the saved answer. Radio buttons and checkboxes are
     * checked when the answer is "true", and border boxes switch to their normal drawable.
     * Exceptions in the fill and drop loops are caught per view, so one failing view does not stop
     * the rest.
     */
    private void set_activityInjectionLinks(List<LinkVO> injectedLinkArray2)
    {

        if (this._groupEntityManager != null && _groupEntityManager.get_groupEntityArrayList() != null)
        {

            for (int groupIndex = 0; groupIndex < this._groupEntityManager.get_groupEntityArrayList().size(); groupIndex++)
            {

                GroupEntityVO groupEntityVO = (GroupEntityVO) this._groupEntityManager.get_groupEntityArrayList().get(groupIndex);

                for (CustomEditText fillText : groupEntityVO.fillText)
                {

                    try
                    {

                        if (((LinkVO) fillText.getData()).get_activityInjectionVo().get_InputUserAnswer().length() > 0)
                        {

                            fillText.setText(((LinkVO) fillText.getData()).get_activityInjectionVo().get_InputUserAnswer());

                            fillText.setBackgroundColor(0xffffffff);

                        }
                        else
                        {

                            fillText.setBackgroundColor(0x00000000);

                        }

                    }
                    catch (Exception e)
                    {

                    }

                }

                for (CustomImageView drop : groupEntityVO.drop)
                {

                    try
                    {

                        if (!((LinkVO) drop.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase(""))
                        {

                            for (CustomImageView drag : groupEntityVO.drag)
                            {

                                // The saved drop answer holds the link ID of the drag item placed
                                // there, compared ignoring case.
                                if (((LinkVO) drag.getData()).get_linkID().equalsIgnoreCase(((LinkVO) drop.getData()).get_activityInjectionVo().get_InputUserAnswer()))
                                {

                                    ((LinkVO) drop.getData()).set_url(((LinkVO) drag.getData()).get_url());

                                    drop.setImage(false);

                                }

                            }

                        }

                    }
                    catch (Exception e)
                    {

                    }

                }

                for (CustomRadioButton radioBtn : groupEntityVO.radioButton)
                {

                    if (((LinkVO) radioBtn.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("true"))
                    {

                        radioBtn.setChecked(true);

                    }

                }

                for (CustomCheckBox customChkbox : groupEntityVO.checkBox)
                {

                    if (((LinkVO) customChkbox.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("true"))
                    {

                        customChkbox.setChecked(true);

                    }

                }

                for (CustomBorderBox customBorderboxs : groupEntityVO.customBorderBoxs)
                {

                    if (((LinkVO) customBorderboxs.getData()).get_activityInjectionVo().get_InputUserAnswer().equalsIgnoreCase("true"))
                    {

                        customBorderboxs.setNormalDrawable();

                    }

                }

            }

        }

    }

    /**
     * Sets each text snapshot's markers to the rectangles in _allResults from its start index to
     * its end index, inclusive. _allResults must already be filled and sorted by word id, which
     * setPageCharacterMap's worker does.
     */
    public void setHighlights(PageVO paramPageVO)
    {

        if (paramPageVO != null)
        {

            TextSnapShotVo textSnapShot;

            for (int index = 0; index < paramPageVO.get_mTextSnapShotArray().size(); index++)
            {

                textSnapShot = paramPageVO.get_mTextSnapShotArray().get(index);
                textSnapShot.setMarkers(getAllRectBetweenIndexes(_allResults, textSnapShot.getStartIndex(), textSnapShot.getEndIndex()));

                textSnapShot = null;

            }

        }

    }

    /**
     * The range includes both ends: start 3 and end 5 give the elements at 3, 4 and 5. When end is
     * less than start the list comes back empty, and an index past the list's end throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<AlphabetRect> getAllRectBetweenIndexes(ArrayList<AlphabetRect> allResults, int startIndex, int endIndex)
    {

        ArrayList<AlphabetRect> selectedList = new ArrayList<AlphabetRect>();

        for (int index = startIndex; index < endIndex + 1; index++)
        {

            selectedList.add(allResults.get(index));

        }

        return selectedList;

    }

    /**
     * Asks the zoom viewer, if there is one, to lay itself out again.
     */
    public void calculateAndPositionViews()
    {

        if (_pageView != null)
        {

            if (_pageView.getZoomViewer() != null)
            {

                _pageView.getZoomViewer().requestLayout();

            }

        }

    }

    /**
     * Removes the existing RectHighlightImageView children, sorts the page's highlight list in
     * place by area, smallest first, and adds each highlight through the rectangle manager.
     * Requires rectangle mode, since _rectHighlightManager is used without a check.
     */
    public void setRectHighlights(PageVO paramPageVO)
    {

        // Walk backwards so removals don't skip the following child
        for (int i = _layoutParent.getChildCount() - 1; i >= 0; i--)
        {

            if (_layoutParent.getChildAt(i).getClass().equals(RectHighlightImageView.class))
            {

                _layoutParent.removeView(_layoutParent.getChildAt(i));

            }

        }

        Collections.sort(paramPageVO.get_mHighlightArray(), new MyIntComparable());

        for (int i = 0; i < paramPageVO.get_mHighlightArray().size(); i++)
        {

            // The manager's current highlight object is cleared before each add, so every add
            // starts from a fresh object.
            _rectHighlightManager.makeHighlightObjectNull();

            _rectHighlightManager.addHighLightToView(paramPageVO.get_mHighlightArray().get(i));

        }

    }

    /**
     * Orders highlights by height times width, ascending; for example 10×20 = 200 comes before
     * 15×15 = 225.
     */
    private class MyIntComparable implements Comparator<HighLightVO>
    {

        @Override
        public int compare(HighLightVO lhs, HighLightVO rhs)
        {

            return lhs.getHeight() * lhs.getWidth() < rhs.getHeight() * rhs.getWidth() ? -1 : lhs.getHeight() * lhs.getWidth() == rhs.getHeight()
                    * rhs.getWidth() ? 0 : 1;

        }

    }

    /**
     * Orders word rectangles by word id, ascending; equal ids compare as 0.
     */
    private class SortWordIds implements Comparator<AlphabetRect>
    {

        @Override
        public int compare(AlphabetRect lhs, AlphabetRect rhs)
        {

            return lhs.getWordId() < rhs.getWordId() ? -1 : lhs.getWordId() == rhs.getWordId() ? 0 : 1;

        }

    }

    /**
     * Uses the same page-visibility check as setBookMark, but only while the bookmark is not GONE.
     * Here a null bookmark VO leads to the "selected" images rather than a failure. The
     * thumbnail-gallery refresh event is fired every time, even when nothing was changed.
     */
    public void setBookMarkVisibility()
    {

        ArrayList<PDFPageView> currPageViewsArr = _model.getCurrPageViewsColl();

        boolean isRightPage = false;

        for (int i = 0; _currentPageVo != null && currPageViewsArr != null && i < currPageViewsArr.size(); i++)
        {

            if (_currentPageVo.get_PageID().equalsIgnoreCase(currPageViewsArr.get(i).getPageVO().get_PageID()))
            {

                isRightPage = true;

                break;

            }

        }

        if (isRightPage && _currentPageVo != null && _bookMark != null && _bookMark.getVisibility() != View.GONE)
        {

            if (_currentPageVo.get_mBookMark() != null && _currentPageVo.get_mBookMark().getBookMarkData().equals(""))
            {

                if (_model.get_bookVo().get_webVO().get_locale().equalsIgnoreCase("spanish"))
                {

                    _bookMark.setBackgroundResource(R.drawable.bookmark_up_spanish);

                }
                else
                {

                    _bookMark.setBackgroundResource(R.drawable.bookmark_up);

                }

            }
            else
            {

                if (_model.get_bookVo().get_webVO().get_locale().equalsIgnoreCase("spanish"))
                {

                    _bookMark.setBackgroundResource(R.drawable.bookmark_selected_spanish);

                }
                else
                {

                    _bookMark.setBackgroundResource(R.drawable.bookmark_selected);

                }

            }

        }

        FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_THUMBNAILS_GALLERY, null);

    }

    /**
     * Starts a new rectangle highlight with no initial data and removes the touch listener from
     * its button image. Requires rectangle mode.
     */
    public void insertNewRectHighLight()
    {

        _rectHighlightManager.makeHighlightObjectNull();

        _rectHighlightManager.initialize(null);

        _rectHighlightManager.getBtnImageView().setOnTouchListener(null);

    }

    /**
     * Called by FrontController with an EventInfo as the data argument. The list of page views now
     * shown is read once and shared by every case below.
     */
    @Override
    public void update(Observable observable, Object data)
    {

        EventInfo eventInfo = (EventInfo) data;
        ArrayList<PDFPageView> currPageViewsArr = (ArrayList<PDFPageView>) BookModel.getInstance().getCurrPageViewsColl();

        switch (eventInfo.getType())
        {

        // A new sticky note rechecks highlight intersections and redraws before the mode changes.
        case STICKY_NOTE_NEW:

            if (_layoutParent != null)
            {

                _layoutParent.checkForHighLightIntersection();
                
                _layoutParent.invalidate();
            }
            _currMode = eventInfo.getType();

            break;

        case STICKY_NOTE_EDIT:

            _currMode = eventInfo.getType();
            
            _layoutParent.invalidate();
            break;

        // Deliberately runs on into DEFAULT: the page is marked as having changed user content,
        // then the mode is reset and the assets are rebuilt. Needs a non-null current page.
        case DATA_GETTING:

            getCurrentPageVo().set_UGCchanged(true);

        case DEFAULT:

            _currMode = EventType.DEFAULT;

            this.setPageAssets();

            break;

        case DATA_RECEIVED:

            if (_layoutParent != null)
            {

                _layoutParent.checkForHighLightIntersection();

            }

            break;

        // When online, changed user content is handed to the UGC manager. When offline, it only
        // shows an alert naming the page, using translated strings.
        case DATA_SENDING:

            if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(getContext()))
            {

                if (_currentPageVo._isUGCchanged())
                {

                    _ugcManager.setDataChanged();

                }

            }
            else
            {

                if (_currentPageVo._isUGCchanged())
                {

                    com.rentalio.kitaboo.bookplayer.util.Utils.showOfflineAlert(_pageView.getContext(), _model.getTranslation("INTERNET_NEEDED_TITLE"), _model.getTranslation("ALERT_MSG_INTERENET_NEEDED_TO_SYNC_PAGE") + " : " + _currentPageVo.get_DisplayName() + " data");

                }

            }

            break;

        // When online, requests this page's user content and, if not yet received, the book-wide
        // summary.
        case DATA_RECEIVING:

            if (_layoutParent != null)
            {

                if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(_layoutParent.getContext()))
                {

                    getUGCData();

                    if (!_model.isUGCSummaryReceived())
                    {

                        getUGCSummaryData();

                    }

                }

            }

            break;

        // Only the mode is reset; the assets are left as they are.
        case PAGE_CHANGING:
            _currMode = EventType.DEFAULT;
            break;

        // Refreshes the bookmark image, sticky notes and search, asks every page view's manager to
        // update its bookmark, then redraws and lays out again. Any exception is swallowed, so the
        // steps after a failing one are skipped.
        case REFRESH_PAGE_ASSETS:

            try
            {

                setBookMarkVisibility();

                setStickyNotes(_currentPageVo);

                setSearchMatter();

                if (currPageViewsArr != null)
                {

                    for (int i = 0; i < currPageViewsArr.size(); i++)
                    {

                        (currPageViewsArr.get(i).getManager()).setBookMark(_currentPageVo);

                    }

                }

                if (_layoutParent != null)
                {

                    _layoutParent.invalidate();

                }

                calculateAndPositionViews();

                currPageViewsArr = null;

            }
            catch (Exception e)
            {

            }
            break;

        // Entering highlight mode empties this page's asset layer. The call repeats once for each
        // page view shown that has an asset layer; for example, two pages give two calls, the
        // second on an already empty layer.
        case HIGHLIGHT_NEW_OR_EDIT:

            _currMode = EventType.HIGHLIGHT_NEW_OR_EDIT;

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getAssetsLayer() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            break;

        // Zooms on the centre of the page view in its parent's coordinates; for example, x 0 and
        // width 800 give 400. A left page uses the two-page zoom, any other place the single-page
        // zoom.
        case PAGE_ZOOMIN:

            int x = (int) (_pageView.getX() + _pageView.getWidth() / 2);
            int y = (int) (_pageView.getY() + _pageView.getHeight() / 2);

            if (_pageView.getPagePlace() == PageView.PagePlace.LEFT)
            {

                _pageView.onZoomManuallyForTwoPages(x, y);

            }
            else
            {

                _pageView.onZoomManuallyForSinglePages(x, y);

            }

            break;

        // Zooming out uses the same centre point and the same choice between left and other page
        // places.
        case PAGE_ZOOM_OUT:

            int xscroll = (int) (_pageView.getX() + _pageView.getWidth() / 2);
            int yscroll = (int) (_pageView.getY() + _pageView.getHeight() / 2);

            if (_pageView.getPagePlace() == PageView.PagePlace.LEFT)
            {

                _pageView.onZoomOutManuallyForTwoPage(xscroll, yscroll);

            }
            else
            {

                _pageView.onZoomOutManuallyForSinglePage(xscroll, yscroll);

            }

            break;

        // Each pen-mark shape sets its own mode and empties the asset layer in the same way as
        // highlight mode.
        case PEN_MARK_RECT:

            _currMode = EventType.PEN_MARK_RECT;

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getAssetsLayer() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            break;

        case PEN_MARK_OVAL:

            _currMode = EventType.PEN_MARK_OVAL;

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getAssetsLayer() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            break;

        case PEN_MARK_UNDERLINE:

            _currMode = EventType.PEN_MARK_UNDERLINE;

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getAssetsLayer() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            break;

        // Free-hand mode changes only the mode and keeps the assets.
        case PEN_MARK_FREE_HAND:

            _currMode = EventType.PEN_MARK_FREE_HAND;

            break;

        // Leaves the model's clear mode, records the current number of pen paths (unchanged when
        // the page has none), empties the asset layer, and keeps a reference to the page's pen VO
        // for undo.
        case PEN_TOOL:

            _currMode = EventType.PEN_TOOL;

            _model.setInClearMode(false);

            if (_currentPageVo != null)
            {

                if (_currentPageVo.get_mPentoolVo().getPentoolPathVO() != null)
                {

                    _penToolPathCount = _currentPageVo.get_mPentoolVo().getPentoolPathVO().size();

                }

            }

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getAssetsLayer() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            if (_currentPageVo != null)
            {

                this._PenBackupForUndo = _currentPageVo.get_mPentoolVo();

            }

            break;

        // An INVISIBLE bookmark becomes visible again, while a GONE one stays gone. The image is
        // then refreshed once for each matching page view shown.
        case SHOW_BOOK_MARK:

            if (_bookMark != null && _bookMark.getVisibility() == View.INVISIBLE)
            {

                _bookMark.setVisibility(View.VISIBLE);

            }

            if (currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (_currentPageVo.get_PageID().equalsIgnoreCase(currPageViewsArr.get(i).getPageVO().get_PageID()))
                    {

                        setBookMark(_currentPageVo);

                    }

                }

            }

            break;

        // Only a VISIBLE bookmark is hidden, as INVISIBLE, which keeps its layout space; a GONE
        // one is left alone.
        case HIDE_BOOK_MARK:

            if (_bookMark != null && _bookMark.getVisibility() == View.VISIBLE)
            {

                _bookMark.setVisibility(View.INVISIBLE);

            }

            break;

        // When online, sends user content for every changed page in every chapter. Once one page
        // reports a modified summary, later changed pages have that flag cleared before sending.
        // For example, if pages 3 and 7 changed and page 3's summary was modified, page 7 goes out
        // with the flag false. Exceptions are swallowed.
        case BACK_PRESSED:

            try
            {

                if (_layoutParent != null)
                {

                    if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(_layoutParent.getContext()))
                    {

                        boolean setSummaryAsModfied = false;

                        ChapterVO chapter;

                        PageVO pageVO;

                        for (int i = 0; i < _model.get_bookVo().get_mChapterArray().size(); i++)
                        {

                            chapter = _model.get_bookVo().get_mChapterArray().get(i);

                            for (int j = 0; j < chapter.get_mPageArray().size(); j++)
                            {

                                pageVO = chapter.get_mPageArray().get(j);

                                if (pageVO._isUGCchanged())
                                {

                                    if (setSummaryAsModfied)
                                    {

                                        pageVO.setUGCSummaryModified(false);

                                    }

                                    _ugcManager.setDataChanged(pageVO);

                                    if (pageVO.isUGCSummaryModified())
                                    {

                                        setSummaryAsModfied = true;

                                    }

                                }

                            }

                        }

                    }

                }

            }
            catch (Exception e)
            {

            }

            break;

        // First rebuilds the assets once for each page view shown that has a page view, then
        // empties them once for each in the second loop. When any such view exists, the layer
        // therefore ends up empty.
        case DELETE_OR_UPDATE_SELECTED_HIGHLIGHT:

            _currMode = EventType.DELETE_OR_UPDATE_SELECTED_HIGHLIGHT;

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getPageView() != null)
                    {

                        this.setPageAssets();

                    }

                }

            }

            if (_layoutParent != null && currPageViewsArr != null)
            {

                for (int i = 0; i < currPageViewsArr.size(); i++)
                {

                    if (currPageViewsArr.get(i).getPageView() != null)
                    {

                        cleanPageAssets();

                    }

                }

            }

            break;

        // Closes the shared audio manager and destroys audio sync, clearing both from the model.
        // For the page that matches the current page number it hides both corner bookmarks,
        // reports missing word data, and broadcasts the last visited page. It then shows this
        // page's bookmark if the page is on screen, and fetches or pushes user content. The mode
        // ends as DEFAULT.
        case PAGE_CHANGED:

            if (BookModel.getInstance().getAudioManager() != null)
            {

                BookModel.getInstance().getAudioManager().close();
                BookModel.getInstance().setAudioManager(null);

            }
            if (BookModel.getInstance().getAudioSyncManager() != null)
            {

                BookModel.getInstance().getAudioSyncManager().destroy();
                BookModel.getInstance().setAudioSyncManager(null);

            }

            if (_currentPageVo != null && _pageView != null)
            {

                try
                {

                    // A page ID that is not numeric throws NumberFormatException, which is caught,
                    // so those steps are skipped for that page.
                    if (Integer.parseInt(_currentPageVo.get_PageID()) == BookModel.getInstance().get_currPageNo())
                    {
                        // Both corner images are hidden here, and addBookMarkToPage below shows
                        // again the one for this page's side, top-left for a left page and
                        // top-right otherwise.
                        _pageView.getMiddleContainer().findViewById(R.id.topLeftBookMark).setVisibility(View.GONE);
                        _pageView.getMiddleContainer().findViewById(R.id.topRightBookMark).setVisibility(View.GONE);
                        // HIGHLIGHT_DATA_LOADED with false is sent while the word rectangles are
                        // still missing; the true event comes later from the matching check below
                        // or from the extraction Handler.
                        if (_allResults == null || _allResults.size() <= 0)
                        {
                            FrontController.getInstance().fireEventInfo(FrontController.EventType.HIGHLIGHT_DATA_LOADED, false);
                        }

                        broadcastLastVisited();
                    }

                }
                catch (NumberFormatException e)
                {

                }

                if (currPageViewsArr != null)
                {

                    for (int i = 0; i < currPageViewsArr.size(); i++)
                    {

                        if (_currentPageVo.get_PageID().equalsIgnoreCase(currPageViewsArr.get(i).getPageVO().get_PageID()))
                        {

                            addBookMarkToPage();

                            setBookMark(_currentPageVo);

                            if (_allResults != null && _allResults.size() > 0)
                            {
                                FrontController.getInstance().fireEventInfo(FrontController.EventType.HIGHLIGHT_DATA_LOADED, true);
                            }

                        }

                    }

                }

                // User content is requested only once per page, until the page marks it as
                // received, and only when online.
                if (_currentPageVo != null && !_currentPageVo._isUgcReceived())
                {

                    if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(getContext()))
                    {

                        getUGCData();

                        if (!_model.isUGCSummaryReceived())
                        {

                            getUGCSummaryData();

                        }

                    }

                }

                if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(getContext()))
                {

                    if (_currentPageVo._isUGCchanged())
                    {

                        _ugcManager.setDataChanged();

                    }

                }
                else
                {

                    if (_currentPageVo != null)
                    {

                        if (_currentPageVo._isUGCchanged())
                        {

                            com.rentalio.kitaboo.bookplayer.util.Utils.showOfflineAlert(_pageView.getContext(), _model.getTranslation("INTERNET_NEEDED_TITLE"), _model.getTranslation("ALERT_MSG_INTERENET_NEEDED_TO_SYNC_PAGE") + " : " + _currentPageVo.get_DisplayName() + " data");

                        }

                    }

                }

            }

            _currMode = EventType.DEFAULT;

            break;

        // Reapplies saved answers to the injected activity views, rechecks highlight intersections
        // and lays the page out again.
        case REFRESH_INECTIVE_COMPONENTS:

            if (_currentPageVo != null)
            {

                refreshActivityLinks(_currentPageVo);

            }

            if (_layoutParent != null)
            {

                _layoutParent.checkForHighLightIntersection();

            }

            if (_pageView != null)
            {

                _pageView.getZoomViewer().requestLayout();
            }
            break;

        // Resets _searchWord so the same term can start a new search, empties the results and
        // redraws.
        case CLEAR_SEARCH:

            this._searchWord = "";

            if (this._resultArr != null)
            {

                this._resultArr.clear();

            }

            if (_layoutParent != null)
            {

                _layoutParent.invalidate();

            }
            break;

        // Rechecks highlight intersections before switching into search mode.
        case SHOW_SEARCH:

            if (_layoutParent != null)
            {

                _layoutParent.checkForHighLightIntersection();

            }

            _currMode = EventType.SHOW_SEARCH;
            break;

        // Dismisses the bookmark quick-action popup if the layer has one.
        case RESET_ALL_VIEWS:

            if (_layoutParent != null && _layoutParent.getBookMarkQuickAction() != null)
            {

                _layoutParent.getBookMarkQuickAction().dismiss();

            }

            break;

        default:

            break;

        }

    }

    /**
     * Sends an explicit broadcast to a receiver class loaded by name, with ACTION_LAST_PAGE as the
     * action. The extras are "AssetID", holding the book's product ID, and "PageNumber", holding
     * the page ID parsed as an int. It is only called from PAGE_CHANGED after that ID has already
     * parsed.
     */
    private void broadcastLastVisited()
    {
        Intent intent = null;
        try {
            intent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.PageInfoReceiver"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.setAction(ACTION_LAST_PAGE);
        Bundle b = new Bundle();
        b.putString("AssetID", _model.get_bookVo().get_productId());
        b.putInt("PageNumber", Integer.parseInt(_currentPageVo.get_PageID()));
        intent.putExtras(b);
        _context.sendBroadcast(intent);
    }

    /**
     * Uses the same activity-injection filter as setLinks, and restores answers only when at least
     * one such link exists.
     */
    private void refreshActivityLinks(PageVO pageVO)
    {

        if (pageVO != null)
        {

            List<LinkVO> injectedLinkArray = new ArrayList<LinkVO>();

            if (pageVO.get_mLinkArray() != null && pageVO.get_mLinkArray().size() > 0)
            {

                for (int i = 0; i < pageVO.get_mLinkArray().size(); i++)
                {

                    if (pageVO.get_mLinkArray().get(i).get_groupName() != null && pageVO.get_mLinkArray().get(i).get_type().equalsIgnoreCase("activityInjection") && pageVO.get_mLinkArray().get(i).get_activityInjectionVo() != null)
                    {

                        injectedLinkArray.add(pageVO.get_mLinkArray().get(i));

                    }

                }

            }

            if (injectedLinkArray != null && injectedLinkArray.size() > 0)
            {

                set_activityInjectionLinks(injectedLinkArray);

            }

        }

    }

    /**
     * Starts a new sticky note at a screen point. The point is divided by the page view's current
     * scale to get page coordinates; for example, x 300 at scale 1.5 gives 200. The note then gets
     * the selected colour and the page ID, is added, and the soft keyboard is toggled for typing.
     * Any exception is swallowed.
     */
    public void triggerNewStickyNote(Point point)
    {

        try
        {

            ((StickyNoteManager) this._stickyNoteManager).initialize(null);

            modifyCoordinates(point);

            StickyNoteVO noteVO = ((StickyNoteManager) this._stickyNoteManager).get_stickyNoteVO();

            if (noteVO != null)
            {

				noteVO.setX((int)(point.x/_pageView.getCurrScale()));
				noteVO.setY((int)(point.y/_pageView.getCurrScale()));

                noteVO.setColor(BookModel.getInstance().getCurrSelColor());

                noteVO.set_pageID(_currentPageVo.get_PageID());

                ((StickyNoteManager) this._stickyNoteManager).AddNewStickynotes();

                // Toggle the soft keyboard for typing the new note
                InputMethodManager mgr = (InputMethodManager) _pageView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                noteVO = null;

            }

        }
        catch (Exception e)
        {

        }

    }

    private void modifyCoordinates(Point point)
    {

        _pageView.getContext().getResources().getDrawable(R.drawable.stickynote_icon);
        int mh = point.x;
        int mv = point.y;

        point.x = mh;
        point.y = mv;

    }

    public void insertPentool()
    {

    }

    /**
     * Casts to HighlightManager, so it needs IS_TEXT_HIGHLIGHT to be true; otherwise
     * _highLightManager is null.
     */
    public void insertNewHighLight()
    {

        ((HighlightManager) this._highLightManager).initialize(null);

    }

    public EventType getCurrMode()
    {

        return _currMode;

    }

    public void setCurrMode(EventType _currMode)
    {

        this._currMode = _currMode;

    }

    public AutomaticScaleRelativeLayout getLayoutParent()
    {

        return _layoutParent;

    }

    public void setLayoutParent(AutomaticScaleRelativeLayout _layoutParent)
    {

        this._layoutParent = _layoutParent;

    }

    public StickyNoteManager getStickyNoteManager()
    {

        return (StickyNoteManager) _stickyNoteManager;

    }

    /**
     * Despite its name, returns the asset layer; getPDFPageView returns the page view itself.
     */
    public AutomaticScaleRelativeLayout getPageView()
    {

        return _layoutParent;

    }

    public PDFPageView getPDFPageView()
    {

        return _pageView;

    }

    public HighlightManager getHighLightManager()
    {

        return (HighlightManager) _highLightManager;

    }

    /**
     * The default display of the window manager, reached through the page view's context.
     */
    public Display displaySize()
    {

        return ((WindowManager) _pageView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    }

    public PageVO getCurrentPageVo()
    {

        return _currentPageVo;

    }

    public void setCurrentPageVo(PageVO pageVO)
    {

        this._currentPageVo = pageVO;

    }

    public ImageView getBookMark()
    {

        return _bookMark;

    }

    public VoiceNoteManager getVoiceNoteManager()
    {

        return this._voiceNoteManager;

    }

    public ArrayList<AlphabetRect> getAllTextResults()
    {

        return _allResults;

    }

    /**
     * Replaces the list that sortandFillPageTextObjects appends to and that setHighlights and
     * getTextRectByCoordinates read from.
     */
    public void setAllTextResults(ArrayList<AlphabetRect> paramArrayList)
    {

        this._allResults = paramArrayList;

    }

    /**
     * Scans the rectangles in word-id order and returns the first one that contains the point, or
     * null when none does.
     */
    public AlphabetRect getTextRectByCoordinates(int x, int y)
    {

        for (int i = 0; i < _allResults.size(); i++)
        {

            if (_allResults.get(i).contains(x, y))
            {

                return _allResults.get(i);

            }

        }

        return null;

    }

    public int get_PenToolPathCount()
    {

        return _penToolPathCount;

    }

    public void set_PenToolPathCount(int penToolPath)
    {

        this._penToolPathCount = penToolPath;

    }

    public Context getContext()
    {

        return _context;

    }

    public List<FindResult> getResultArr()
    {

        return _resultArr;

    }

    public PentoolVO getPenBackupForUndo()
    {

        return _PenBackupForUndo;

    }

    public void setPenBackupForUndo(PentoolVO penBackupForUndo)
    {

        this._PenBackupForUndo = penBackupForUndo;

    }

    /**
     * Does nothing when _pageView is null, for example after destroy(). Otherwise it sets up the
     * page, shows the layer, lays it out, raises the bookmark, and only then sets both loaded
     * flags.
     */
    @Override
    public void onPageLoadComplete()
    {
        if (_pageView != null)
        {
            setUpPage();
            if (_layoutParent != null)
            {
                 _layoutParent.setVisibility(View.VISIBLE);
            }

            _pageView.getZoomViewer().requestLayout();
            if (_bookMark != null)
            {
                _bookMark.bringToFront();
            }
            setPageLoadingCompleted(true);
            isPageLoaded = true;
        }
    }

    public boolean isPageLoaded()
    {
        return isPageLoaded;
    }

    /**
     * Fills the assets, rechecks highlight intersections, starts word extraction in text-highlight
     * mode, lays the page out, and when online fetches user content not yet received.
     * _layoutParent is used without a check, so setPageAssets must have found it.
     */
    private void setUpPage()
    {
        setPageAssets();
        _layoutParent.checkForHighLightIntersection();

        if (Constants.IS_TEXT_HIGHLIGHT)
        {
            setPageCharacterMap(BookModel.getInstance().get_currPageNo(), _currentPageVo);
        }

        calculateAndPositionViews();
        if (_currentPageVo != null && !_currentPageVo._isUgcReceived())
        {
            if (com.rentalio.kitaboo.bookplayer.util.Utils.isInterNetAvailable(getContext()))
            {
                getUGCData();
                if (!_model.isUGCSummaryReceived())
                {
                    getUGCSummaryData();
                }
            }
        }

    }

    /**
     * Picks the top-left bookmark image for a left page and the top-right one otherwise, aligns it
     * to that edge of its parent with a 10-pixel margin, shows it, raises it and gives it to the
     * layer.
     */
    private void addBookMarkToPage()
    {
        RelativeLayout.LayoutParams layoutparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (_pageView.getPagePlace() == PageView.PagePlace.LEFT)
        {
            _bookMark = (ImageView) _pageView.getMiddleContainer().findViewById(R.id.topLeftBookMark);

            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            layoutparam.leftMargin = 10;
        }
        else
        {
            _bookMark = (ImageView) _pageView.getMiddleContainer().findViewById(R.id.topRightBookMark);

            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            layoutparam.rightMargin = 10;
        }

        _bookMark.setLayoutParams(layoutparam);
        layoutparam = null;

        _bookMark.setVisibility(View.VISIBLE);
        _bookMark.bringToFront();

        if (_layoutParent != null)
        {
            _layoutParent.setBookMark(_bookMark);
        }
    }

    /**
     * Both load-start callbacks only clear the completion flag.
     */
    @Override
    public void onPageLoadStart()
    {
        setPageLoadingCompleted(false);
    }

    /**
     * Requests this page's user content by broadcast, with a binary ID made of the ISBN, "_" and
     * the page ID minus one; for example, page ID "5" gives the suffix "_4". Any exception,
     * including a class that cannot be found or a non-numeric ID, is swallowed and nothing is
     * sent.
     */
    private void getUGCData()
    {
        Intent intent;
        try
        {
            intent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
            intent.setAction(_context.getResources().getString(R.string.ACTION_BINARY_GET));
            String str = _model.get_bookVo().get_Isbn() + "_" + (Integer.parseInt(_currentPageVo.get_PageID()) - 1);
            intent.putExtra("BINARY_ID", str);
            Log.i("to get ugc", "str = " + str);
            getContext().sendBroadcast(intent);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Same request as getUGCData, but with the ID made of the ISBN followed by "_summary".
     */
    private void getUGCSummaryData()
    {
        Intent intent;
        try
        {
            intent = new Intent(_context, Class.forName("com.brarolix.android.connected.receivers.BinaryDataReceiver"));
            intent.setAction(_context.getResources().getString(R.string.ACTION_BINARY_GET));
            String str = _model.get_bookVo().get_Isbn() + "_summary";
            intent.putExtra("BINARY_ID", str);
            Log.i("to get summary", "str = " + str);
            getContext().sendBroadcast(intent);
        }
        catch (Exception e)
        {

        }
    }

    public boolean isPageLoadingCompleted()
    {
        return isPageLoadingCompleted;
    }

    public void setPageLoadingCompleted(boolean isPageLoadingCompleted)
    {
        this.isPageLoadingCompleted = isPageLoadingCompleted;
    }

    @Override
    public void onPageLoadInit()
    {
        setPageLoadingCompleted(false);
    }

    @Override
    public void buildView(ViewGroup viewGroup)
    {

    }

    /**
     * Orders rectangles by their top edge, ascending.
     */
    private class CustomRectYComparable implements Comparator<RectF>
    {

    	 @Override
	        public int compare(RectF lhs, RectF rhs)
	        {

	            return lhs.top < rhs.top ? -1 : lhs.top == rhs.top ? 0 : 1;

	        }

    }

    /**
     * Orders rectangles by their left edge, ascending.
     */
    private class CustomRectXComparable implements Comparator<RectF>
    {

        @Override
        public int compare(RectF lhs, RectF rhs)
        {

            return lhs.left < rhs.left ? -1 : lhs.left == rhs.left ? 0 : 1;

        }

    }

	public void setPentool(PageVO pageVO) {
		
	}

	/**
	 * Returns false on every call.
	 */
	public boolean isAudioSyncActive() {
		return false;
	}
}
