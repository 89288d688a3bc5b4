/*
 * Runs the reader's bottom navigation bar: it inflates the bar into the given layout, wires its
 * buttons, seek bar and page thumbnail gallery, and reacts to FrontController events in update.
 * buildView registers the instance with FrontController and destroy deregisters it. The shown page
 * list is rebuilt from the model's chapters, optionally filtered by page-id lists read once from
 * the database, and the seek bar's maximum follows its size. Gallery selection and seek bar
 * progress are kept in step in both directions. A short history of visited pages backs the
 * last-viewed button, and the other buttons fire events or start the TOC and data activities.
 */
package com.rentalio.kitaboo.bookplayer.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.rentalio.bookreader.dbframework.NewRentalioDBManager;
import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookparser.vo.ChapterVO;
import com.rentalio.kitaboo.bookparser.vo.PageVO;
import com.rentalio.kitaboo.bookplayer.cache.ImageLoader;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventInfo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.pagethumbnails.PageThumbNailsGallery;
import com.rentalio.kitaboo.bookreader.activities.MyData;
import com.rentalio.kitaboo.bookreader.activities.TocActivity;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;

public class BottomBarManager implements OnSeekBarChangeListener, OnClickListener, IManager, IDestroyable,
        AdapterView.OnItemSelectedListener {

    private Activity _context = null;
    private ViewGroup _bottomLayoutParent = null;
    private TextView _totalPages;

    private PageThumbNailsGallery _thumbNails = null;
    private Gallery _thumbNailsgallery = null;

    private ImageView _previousBtn = null;
    private ImageView _bookbag = null;
    private ImageView _resources = null;
    private ImageView _tocbtn = null;

    private TextView _previousBtnTV = null;
    private TextView _bookbagTV = null;
    private TextView _resourcesTV = null;
    private TextView _tocbtnTV = null;

    private RelativeLayout _previousBtnRL = null;
    private RelativeLayout _bookbagRL = null;
    private RelativeLayout _resourcesRL = null;
    private RelativeLayout _tocbtnRL = null;

    private SeekBar _seekBar = null;

    /**
     * Pages shown in the thumbnail gallery, in book order; refilled in place by getPagesFromBook.
     */
    private ArrayList<PageVO> _imgPathArray = new ArrayList<PageVO>();
    private ImageLoader _imageCacheLoader = null;

    /**
     * These three page-id lists stay null until getPagesByAssetTypeFromDB loads them, and are then
     * reused until destroy.
     */
    private ArrayList<String> _imgcoll = null;
    private ArrayList<String> _audiocoll = null;
    private ArrayList<String> _videocoll = null;

    private BookModel _model = BookModel.getInstance();

    /**
     * getPagesFromBook tests these flags in the order all, audio, video, image, and only the first
     * true one filters the pages.
     */
    private boolean allSelected = true;
    private boolean _audioSelected = false;
    private boolean _videoSelected = false;
    private boolean _imageSelected = false;
    /**
     * Page numbers, newest first; seeded with 0 and trimmed to two entries by updateHistory.
     */
    private LinkedList<Integer> _historyStack = null;


    /**
     * Order matters: the thumbnail adapter must exist before buildView hands it to the gallery,
     * and buildView must find the seek bar before getPagesFromBook sets its maximum.
     */
    public BottomBarManager(Activity context, RelativeLayout mRelativeReader) {
        this._context = context;

        _thumbNails = new PageThumbNailsGallery(_context, this);
        buildView(mRelativeReader);
        initializeLoader();
        getPagesFromBook();
        allSelected = true;
        _historyStack = new LinkedList<Integer>();
        _historyStack.add(0);

    }

    private void initializeLoader() {
        _imageCacheLoader = new ImageLoader(_context);
    }

    @Override
    public void buildView(ViewGroup aParentView) {
        // Registration is what makes update receive FrontController events.
        FrontController.getInstance().registerManagers(this);
        LayoutInflater inflater = (LayoutInflater) aParentView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _bottomLayoutParent = aParentView;
        // Inflating with the parent as root attaches the layout to it, so initChildViews can find
        // every child through the parent.
        inflater.inflate(R.layout.pagenavigation, aParentView);
        initChildViews();
    }

    private void initChildViews() {
        _thumbNailsgallery = (Gallery) _bottomLayoutParent.findViewById(R.id.gallery);
        _seekBar = (SeekBar) _bottomLayoutParent.findViewById(R.id.seekBar);

        _seekBar.setThumb(_bottomLayoutParent.getResources().getDrawable(R.drawable.seek_thumb_normal));
        _previousBtn = (ImageView) _bottomLayoutParent.findViewById(R.id.prevoiusbtn);
        _bookbag = (ImageView) _bottomLayoutParent.findViewById(R.id.bookbag);
        _tocbtn = (ImageView) _bottomLayoutParent.findViewById(R.id.tocbtn);
        _resources = (ImageView) _bottomLayoutParent.findViewById(R.id.resources);

        _previousBtnRL = (RelativeLayout) _bottomLayoutParent.findViewById(R.id.prevoiusbtnRL);
        _bookbagRL = (RelativeLayout) _bottomLayoutParent.findViewById(R.id.bookbagRL);
        _tocbtnRL = (RelativeLayout) _bottomLayoutParent.findViewById(R.id.tocbtnRL);
        _resourcesRL = (RelativeLayout) _bottomLayoutParent.findViewById(R.id.resourcesRL);

        _previousBtnTV = (TextView) _bottomLayoutParent.findViewById(R.id.prevoiusbtnTV);
        _bookbagTV = (TextView) _bottomLayoutParent.findViewById(R.id.bookbagTV);
        _tocbtnTV = (TextView) _bottomLayoutParent.findViewById(R.id.tocbtnTV);
        _resourcesTV = (TextView) _bottomLayoutParent.findViewById(R.id.resourcesTV);
        _previousBtnTV.setText(_model.getTranslation("LAST_VIEWED"));
        _bookbagTV.setText(_model.getTranslation("EXIT"));
        _tocbtnTV.setText(_model.getTranslation("TOC"));
        _resourcesTV.setText(_model.getTranslation("MY_DATA"));        // View listeners
        initViewListeners();


        _thumbNailsgallery.setAdapter(_thumbNails);
        _thumbNailsgallery.setFocusableInTouchMode(true);
        _thumbNailsgallery.setFocusable(true);
        _thumbNailsgallery.setBackgroundColor(0);
        _totalPages = (TextView) _bottomLayoutParent.findViewById(R.id.totalPages);


        setGalleryLayoutParams();
    }

    private void initViewListeners() {
        _previousBtn.setOnClickListener(this);
        _seekBar.setOnSeekBarChangeListener(this);
        _bookbag.setOnClickListener(this);
        _tocbtn.setOnClickListener(this);
        _resources.setOnClickListener(this);
        _thumbNailsgallery.setOnItemClickListener(_thumbNails);
        _thumbNailsgallery.setOnItemSelectedListener(this);
    }

    private Display getDisplay() {
        return ((WindowManager) _context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.prevoiusbtn) {
            if (_historyStack!=null && _historyStack.size() <= 2) {
                onPreviousButtonSelected();
            }
        } else if (v.getId() == R.id.bookbag) {
            // Clicks on the book bag are ignored until the model reports the page load as
            // complete.
            if (_model.isPageLoadCompleted()) {
                FrontController.getInstance().fireEventInfo(EventType.BOOK_BAG, null);
            }
        } else if (v.getId() == R.id.tocbtn) {

            // When TOC intervention is "true" (any case) and a TOC page id exists, the reader
            // jumps straight to that page instead of opening TocActivity.
            if (_model.get_bookVo().get_webVO().get_tocInterventionEnabled()!=null && _model.get_bookVo().get_webVO().get_tocInterventionEnabled().equalsIgnoreCase("true") && _model.get_bookVo().get_webVO().get_tocPageId()!=null) {

                int pageno = -1;
                try {
                    // The id is one-based; for example "5" gives index 4. A non-numeric id leaves
                    // -1, and so does "0", so both cases do nothing.
                    pageno = Integer.parseInt(_model.get_bookVo().get_webVO().get_tocPageId()) - 1;
                } catch (Exception ex) {
                    // catching the exception occured by parsing.
                    // Parse exception is thrown if the input parameter doesn't contains any valid integer value
                }

                if (pageno != -1) {
                    // Same event sequence as the last-viewed button: fit, navigate, refresh
                    // assets, hide search.
                    FrontController.getInstance().fireEventInfo(EventType.FIT_PAGE, null);
                    FrontController.getInstance().fireEventInfo(EventType.NAVIGATE_TO_PAGE, pageno);
                    FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_ASSETS, null);
                    FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
                }

            } else {
                FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
                Intent tocactivity = new Intent(v.getContext(), TocActivity.class);
                // Started with request code 1, so the result comes back to the hosting activity.
                _context.startActivityForResult(tocactivity, 1);
            }
        } else if (v.getId() == R.id.resources) {
            FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
            FrontController.getInstance().fireEventInfo(EventType.FIT_PAGE, null);
            Intent dataactivity = new Intent(v.getContext(), MyData.class);
            _context.startActivityForResult(dataactivity, 1);
        }

    }

    /**
     * addFirst puts the newest page at the front, so getLast is the older of the two kept pages,
     * minus one as for the TOC page. With history [8, 5] this navigates to 4; with only the seed 0
     * it navigates to -1.
     */
    private void onPreviousButtonSelected() {
        int pageToNavigate = _historyStack.getLast() - 1;
        FrontController.getInstance().fireEventInfo(EventType.FIT_PAGE, null);
        FrontController.getInstance().fireEventInfo(EventType.NAVIGATE_TO_PAGE, pageToNavigate);
        FrontController.getInstance().fireEventInfo(EventType.REFRESH_PAGE_ASSETS, null);
        FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move the gallery, so the setProgress calls from onItemSelected
        // and PAGE_CHANGED do not feed back into the gallery.
        if (fromUser == true) {
            _thumbNailsgallery.setSelection(progress);
        }

    }

    public void setGalleryLayoutParams() {}

    /**
     * Loads the asset-type lists if needed, then rebuilds the page list.
     */
    public void getvisibilityCheck() {
        getPagesByAssetTypeFromDB();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every event passed to this observer is expected to be an EventInfo.
        EventInfo info = (EventInfo) data;
        switch (info.getType()) {

            case TOGGLE_NAV_BARS:
                toggleBottomBar();
                break;

            case HIDE_NAV_BARS:
                hideBottomBar();
                break;
            case HIDE_SOFT_KEYBOARD:
                // Any failure while hiding the keyboard is ignored.
                try {
                    InputMethodManager inputManager = (InputMethodManager) _context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(_bottomLayoutParent.getWindowToken(),
                            InputMethodManager.HIDE_IMPLICIT_ONLY);
                } catch (Exception e) {
                }
                break;

            // Once the book content is complete, the page list is rebuilt and the asset lists are
            // loaded; getPagesByAssetTypeFromDB rebuilds the list again before the adapter is
            // notified. The TOC row is shown unless intervention is set to "false".
            case MDOC_COMPLETE:
                getPagesFromBook();
                getPagesByAssetTypeFromDB();
                _thumbNails.notifyDataSetChanged();
                _tocbtnRL.setVisibility(View.VISIBLE);
                if (_model.get_bookVo().get_webVO().get_tocInterventionEnabled()!=null && _model.get_bookVo().get_webVO().get_tocInterventionEnabled().equalsIgnoreCase("false"))
                    {
                    _tocbtnRL.setVisibility(View.GONE);
                }
                break;
            case PAGE_CHANGED:
                // Compares against the model's current page so that events for any other page are
                // ignored.
                if (((Integer) info.getData()) == BookModel.getInstance().get_currPageNo()) {

                    int pageNo = (Integer) info.getData();
                    // Page numbers are one-based while gallery positions are zero-based, so page 3
                    // selects position 2.
                    _thumbNailsgallery.setSelection(pageNo - 1);
                    // Forces the thumbnails currently on screen to redraw.
                    for (int i = 0; i < _thumbNailsgallery.getChildCount(); i++) {
                        _thumbNailsgallery.getChildAt(i).findViewById(R.id.thumbnails).invalidate();
                    }

                    _seekBar.setProgress(pageNo);
                    updateHistory(pageNo);
                    hideBottomBar();
                }
                break;
            case REFRESH_PAGE_THUMBNAILS_GALLERY:
                for (int i = 0; i < _thumbNailsgallery.getChildCount(); i++) {
                    _thumbNailsgallery.getChildAt(i).findViewById(R.id.thumbnails).invalidate();
                }
                break;
            case DELETE_OR_UPDATE_SELECTED_HIGHLIGHT:
                hideBottomBar();
                break;
            case HIDE_BOTTOM_BAR:
                hideBottomBar();
                break;
            case SHOW_BOTTOM_BAR:
                showBottomBar();
                break;
            // Only the end of a BottomAnimation re-enables the buttons after this.
            case PAGE_CHANGING:
                disableBottomBar();
                break;
            default:
                break;
        }
    }

    private void showBottomBar() {
        if (_bottomLayoutParent != null) {
            _bottomLayoutParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a page only when it differs from the newest entry, then drops the oldest beyond two.
     * For example, [0] becomes [5, 0] after page 5; page 8 gives [8, 5, 0], trimmed to [8, 5]; a
     * second page 8 changes nothing.
     */
    private void updateHistory(int pageNo) {

        if (_historyStack.getFirst() != null && _historyStack.getFirst() != pageNo) {

            _historyStack.addFirst(pageNo);
            if (_historyStack.size() > 2) {
                _historyStack.removeLast();
            }

        }
    }

    /**
     * Hides the bar at once, without the animation that toggleBottomBar plays.
     */
    private void hideBottomBar() {

        if (_bottomLayoutParent.getVisibility() == View.VISIBLE) {
            _bottomLayoutParent.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility changes as soon as the animation starts; BottomAnimation disables the buttons
     * while it runs and enables them when it ends.
     */
    private void toggleBottomBar() {

        if (_bottomLayoutParent.getVisibility() == View.VISIBLE) {
            Animation bottomanim = AnimationUtils.loadAnimation(_context, R.anim.page_navtoptobottom);
            bottomanim.setAnimationListener(new BottomAnimation());
            _bottomLayoutParent.startAnimation(bottomanim);
            _bottomLayoutParent.setVisibility(View.GONE);
        } else {
            Animation bottomanim = AnimationUtils.loadAnimation(_context, R.anim.page_navbottomtotop);
            bottomanim.setAnimationListener(new BottomAnimation());
            _bottomLayoutParent.startAnimation(bottomanim);
            _bottomLayoutParent.setVisibility(View.VISIBLE);
            _thumbNailsgallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Walks chapters, then pages, in book order. The contains check keeps a page from being added
     * twice when its id appears more than once in a list.
     */
    private ArrayList<PageVO> getPagesFromBook() {
        _imgPathArray.clear();
        if (_model.get_bookVo() != null) {
            for (int i = 0; i < _model.get_bookVo().get_mChapterArray().size(); i++) {
                ChapterVO chapter = (ChapterVO) _model.get_bookVo().get_mChapterArray().get(i);
                for (int j = 0; j < chapter.get_mPageArray().size(); j++) {
                    PageVO pageVo = (PageVO) chapter.get_mPageArray().get(j);

                    if (allSelected == true) {
                        _imgPathArray.add(pageVo);
                    } else if (_audioSelected == true) {
                        for (int k = 0; k < _audiocoll.size(); k++) {
                            if (pageVo.get_PageID().equals(_audiocoll.get(k))) {
                                if (!_imgPathArray.contains(pageVo)) {
                                    _imgPathArray.add(pageVo);
                                }
                            }
                        }
                    } else if (_videoSelected == true) {
                        for (int k = 0; k < _videocoll.size(); k++) {
                            if (pageVo.get_PageID().equals(_videocoll.get(k))) {
                                if (!_imgPathArray.contains(pageVo)) {
                                    _imgPathArray.add(pageVo);
                                }
                            }
                        }
                    } else if (_imageSelected == true) {
                        for (int k = 0; k < _imgcoll.size(); k++) {
                            if (pageVo.get_PageID().equals(_imgcoll.get(k))) {
                                if (!_imgPathArray.contains(pageVo)) {
                                    _imgPathArray.add(pageVo);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The maximum is the last gallery position, so progress and position match; an empty list
        // gives -1.
        _seekBar.setMax(_imgPathArray.size() - 1);
        return _imgPathArray;
    }

    private void setAllFalse() {
        allSelected = false;
        _audioSelected = false;
        _videoSelected = false;
        _imageSelected = false;
    }

    /**
     * Each list is fetched only while it is null, so the database is queried once per type until
     * destroy clears them.
     */
    private ArrayList<PageVO> getPagesByAssetTypeFromDB() {
        if (_imgcoll == null) {
            _imgcoll = NewRentalioDBManager.getInstance().getPagesByAssetTypeFromDB("images");
        }
        if (_audiocoll == null) {
            _audiocoll = NewRentalioDBManager.getInstance().getPagesByAssetTypeFromDB("audio");
        }
        if (_videocoll == null) {
            _videocoll = NewRentalioDBManager.getInstance().getPagesByAssetTypeFromDB("video");
        }
        return getPagesFromBook();
    }

    public ArrayList<PageVO> getImgPathArray() {
        // After destroy the field is null and callers get a fresh empty list.
        if (_imgPathArray != null) {
            return _imgPathArray;
        }
        return new ArrayList<PageVO>();
    }

    public SeekBar getSeekBar() {
        return _seekBar;
    }

    public ImageLoader getImageCacheLoader() {
        return _imageCacheLoader;
    }

    /**
     * Drops view and list references, destroys the thumbnail adapter and finally deregisters, so
     * no later events reach update.
     */
    @Override
    public void destroy() {
        _context = null;
        _bottomLayoutParent = null;
        _previousBtn = null;
        _tocbtn = null;
        _bookbag = null;
        _seekBar = null;

        if (_imgPathArray != null) {
            for (int i = 0; i < _imgPathArray.size(); i++) {
                _imgPathArray.set(i, null);
            }
            _imgPathArray.clear();
            _imgPathArray = null;
        }

        if (_imgcoll != null) {
            for (int i = 0; i < _imgcoll.size(); i++) {
                _imgcoll.set(i, null);
            }
            _imgcoll.clear();
            _imgcoll = null;
        }

        if (_audiocoll != null) {
            for (int i = 0; i < _audiocoll.size(); i++) {
                _audiocoll.set(i, null);
            }
            _audiocoll.clear();
            _audiocoll = null;
        }

        if (_videocoll != null) {
            for (int i = 0; i < _videocoll.size(); i++) {
                _videocoll.set(i, null);
            }
            _videocoll.clear();
            _videocoll = null;
        }

        if (_historyStack != null) {

            for (int i = 0; i < _historyStack.size(); i++) {
                _historyStack.set(i, null);
            }
            _historyStack.clear();
            _historyStack = null;
        }

        if (_thumbNails != null) {
            _thumbNails.destroy();
            _thumbNails = null;
        }

        FrontController.getInstance().deRegisterManagers(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Null after destroy, so the gallery can still report a selection safely.
        if (_seekBar != null) {
            _seekBar.setProgress(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Keeps the buttons unclickable for the whole show or hide animation.
     */
    private class BottomAnimation implements AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {

            enableBottomBar();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            disableBottomBar();
        }

    }

    /**
     * Covers the TOC, last-viewed and data buttons; the book bag stays clickable.
     */
    private void disableBottomBar() {
        if (_tocbtn != null) {
            _tocbtn.setClickable(false);
        }

        if (_previousBtn != null) {
            _previousBtn.setClickable(false);
        }

        if (_resources != null) {
            _resources.setClickable(false);
        }
    }

    private void enableBottomBar() {
        if (_tocbtn != null) {
            _tocbtn.setClickable(true);
        }

        if (_previousBtn != null) {
            _previousBtn.setClickable(true);
        }

        if (_resources != null) {
            _resources.setClickable(true);
        }
    }

}
