/*
 * Drives the reader's top toolbar. It inflates the tool, zoom and colour-picker views into a
 * supplied bar, turns taps on them into FrontController events and BookModel mode changes, and
 * reacts through update to events that FrontController broadcasts back. Construction builds the
 * views and registers this object with FrontController, so events can arrive at once; destroy
 * deregisters both this object and its ColorPickerManager. onClick acts on annotation-tool taps
 * only while the model reports default mode and then leaves that mode, while zoom taps are handled
 * in any mode. The selected-tool id, the button backgrounds and the visibility of the bar, the
 * colour layout and the pen-markup strip are the shared state that onClick, update and the
 * show/hide helpers keep in step.
 */
package com.rentalio.kitaboo.bookplayer.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.rentalio.kitaboo.bookparser.interfaces.IDestroyable;
import com.rentalio.kitaboo.bookplayer.colorpicker.ColorPickerManager;
import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventInfo;
import com.rentalio.kitaboo.bookplayer.controller.FrontController.EventType;
import com.rentalio.kitaboo.bookplayer.interfaces.IManager;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.util.Utils;
import com.rentalio.kitaboo.bookreader.activities.EbookActivityNew;
import com.rentalio.kitaboo.player.R;

import java.util.Observable;

/****************************************************************************************
 *  This class implements Manager Interface and manages TopBar/Annotation tools
 ***************************************************************************************/

public class TopBarManager implements View.OnClickListener, IManager, IDestroyable {
  
  /**
   * Host activity, used to load animations, open the store page, check connectivity and show
   * toasts; update casts it to EbookActivityNew on BOOK_BAG, and destroy sets it to null.
   */
  private Activity                 _context             = null;
  private ImageView                _storeIcon           = null;
  private ImageView                _pentoolButton       = null;
  private ImageView                _stickynoteButton    = null;
  private ImageView                _highlighterButton   = null;
  private ImageView                _searchButton        = null;
  private ImageView                _penMarkOval         = null;
  private ImageView                _penMarkRect         = null;
  private ImageView                _penMarkUnderline    = null;
  private ImageView                _penMarkPen          = null;
  /**
   * The bar passed to buildView; showTopBar, hideTopBar, toggleTopBar and the colour-slider
   * helpers all switch its visibility.
   */
  private ViewGroup                _topLayoutParent     = null;
  private ViewGroup                _colorLayout         = null;
  /**
   * Strip of pen-markup shapes (oval, rectangle, underline, free pen) that slides in when the pen
   * tool is tapped in "kitaboodraw" mode; hideTopBar, the hiding branch of toggleTopBar and every
   * other tool choice set it GONE.
   */
  private LinearLayout             _penMarkupsLayout    = null;
  private Button                   _zoomIn              = null;
  private Button                   _zoomOut             = null;
  /**
   * Zoom percentage label; onClick and changePercentage read it with Integer.parseInt, so its text
   * has to be a plain integer such as "100".
   */
  private TextView                 _percentage          = null, _percentagesymbol = null;
  private ColorPickerManager       _colorPickerManager  = null;
  /**
   * Shared singleton model; its default-mode, page-load and UGC-summary flags decide which taps
   * onClick acts on.
   */
  private BookModel                _model               = BookModel.getInstance();
  private int                      mFontSizeState       = 2;
  private TextView                 mFontPercent;
  private SharedPreferences        pref;
  /**
   * Id of the tool whose colour slider is showing; onClick ignores a repeat tap on that tool. Only
   * showHighLightColorSlider sets it (to the highlighter id), hideTopBar and toggleTopBar reset it
   * to -1, and before any of these runs it holds Java's default 0.
   */
  private int                      _currentSelectedID;
  ZoomControls                     zoom;
  boolean                          zoomClicked          = false;
  boolean                          oneTime              = true;
  
  /**
   * Constructor of TopBarManager
   * 
   * @param context
   *          the context of the activity
   * @param topBar
   *          the topbar object
   */
  public TopBarManager(Activity context, RelativeLayout topBar) {
    // Must be stored before buildView, which hands the activity to the new ColorPickerManager.
    _context = context;
    // Builds the views and registers with FrontController, so this object is an observer before
    // the constructor returns.
    buildView(topBar);
  }
  
  @Override
  public void destroy() {
    // Drops the references to the activity and views held by this manager.
    _context = null;
    
    _zoomOut = null;
    _zoomIn = null;
    _percentage = null;
    _percentagesymbol = null;
    
    _searchButton = null;
    _highlighterButton = null;
    _stickynoteButton = null;
    _pentoolButton = null;
    
    _storeIcon = null;
    
    _penMarkPen = null;
    _penMarkUnderline = null;
    _penMarkRect = null;
    _penMarkOval = null;
    _topLayoutParent = null;
    
    // The colour picker is deregistered before it is destroyed and cleared, and this manager is
    // deregistered last.
    FrontController.getInstance().deRegisterManagers(_colorPickerManager);
    
    if (_colorPickerManager != null) {
      _colorPickerManager.destroy();
      _colorPickerManager = null;
    }
    FrontController.getInstance().deRegisterManagers(this);
    
  }
  
  /*****************************************************************************
   * This method builds TopBar tools
   * 
   * @param domainParent
   *          : currently TopBar layout
   ****************************************************************************/
  @Override
  public void buildView(ViewGroup domainParent) {
    // Initializing Color Picker et al.
    _colorPickerManager = new ColorPickerManager(_context, this);
    // Registers this manager as a FrontController observer so that update receives broadcast
    // events.
    FrontController fc = FrontController.getInstance();
    fc.registerManagers(this);
    
    LayoutInflater vi = (LayoutInflater) domainParent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    _topLayoutParent = domainParent;
    // Inflates the toolbar layout and attaches it to the bar, so the findViewById lookups in
    // initToolBarViews can find its children.
    vi.inflate(R.layout.toolnavigation_layout, domainParent);
    // Fills the colour picker's own layout, which is not in the view tree yet; it is attached to
    // _colorLayout only after initToolBarViews has looked up that container.
    vi.inflate(R.layout.color_picker, _colorPickerManager.getColorPickerLayout());
    
    initToolBarViews(domainParent);
    // Has to follow initToolBarViews, because that is where _colorLayout is assigned.
    _colorLayout.addView(_colorPickerManager.getColorPickerLayout());
  }
  
  /*****************************************************************************
   * This method initializes toolbar views
   * 
   * @param domainParent
   *          : Layout in which view exists
   ****************************************************************************/
  private void initToolBarViews(ViewGroup domainParent) {
    // Every id looked up here has to exist in the inflated layout, because initClickListeners
    // dereferences each result.
    _zoomIn = (Button) domainParent.findViewById(R.id.zoomin);
    _zoomOut = (Button) domainParent.findViewById(R.id.zoomout);
    _percentage = (TextView) domainParent.findViewById(R.id.percentage);
    _percentagesymbol = (TextView) domainParent.findViewById(R.id.percentagesymbol);
    
    _storeIcon = (ImageView) domainParent.findViewById(R.id.storeico);
    _searchButton = (ImageView) domainParent.findViewById(R.id.search_btn);
    _pentoolButton = (ImageView) domainParent.findViewById(R.id.pentool_btn);
    _stickynoteButton = (ImageView) domainParent.findViewById(R.id.stickynote_btn);
    _highlighterButton = (ImageView) domainParent.findViewById(R.id.highlighter_btn);
    // Container that buildView fills with the colour-picker layout; the slider helpers show it and
    // setDrawablestoDefault hides it.
    _colorLayout = (RelativeLayout) domainParent.findViewById(R.id.colorlayout);
    /*
     * Initializing Pen Makup related Views.
     */
    _penMarkupsLayout = (LinearLayout) domainParent.findViewById(R.id.penMarkupTools);
    _penMarkOval = (ImageView) domainParent.findViewById(R.id.pen_markup_oval);
    _penMarkRect = (ImageView) domainParent.findViewById(R.id.pen_markup_rect);
    _penMarkUnderline = (ImageView) domainParent.findViewById(R.id.pen_markup_underline);
    _penMarkPen = (ImageView) domainParent.findViewById(R.id.pen_markup_pen);
    
    /*
     * Initializing Views in color picker.
     */
    _colorPickerManager.getColorPickerLayout().initViews();
    // This object is the one listener for every button, and onClick tells the buttons apart by
    // view id.
    initClickListeners();
    
  }
  
  /*****************************************************************************
   * This method sets click listeners to toolbar views
   ****************************************************************************/
  private void initClickListeners() {
    _storeIcon.setOnClickListener(this);
    _searchButton.setOnClickListener(this);
    _pentoolButton.setOnClickListener(this);
    _stickynoteButton.setOnClickListener(this);
    _highlighterButton.setOnClickListener(this);
    
    _penMarkOval.setOnClickListener(this);
    _penMarkRect.setOnClickListener(this);
    _penMarkUnderline.setOnClickListener(this);
    _penMarkPen.setOnClickListener(this);
    // The zoom buttons share the listener, but onClick handles them outside its default-mode
    // check.
    _zoomIn.setOnClickListener(this);
    _zoomOut.setOnClickListener(this);
  }
  
  /*****************************************************************************
   * Get method of colorPickerManager Object
   * 
   * @return
   *          colorPickerManager Object
   ****************************************************************************/
  public ColorPickerManager getColorPickerManager() {
    // Returns the picker created in buildView; the result is null after destroy.
    return _colorPickerManager;
  }
  
  /*****************************************************************************
   * This is Override method of OnClickListener
   * 
   * @param v
   *          :the View
   ****************************************************************************/
  @Override
  public void onClick(View v) {
    // The branches that only show an alert, open the browser, open search or reveal the markup
    // strip reset the flag to 0, so the model stays in default mode.
    int servicescalled = 1;// 1 when a tool got activated and default mode must be left.
    // Tool taps are ignored unless the model is in default mode; the zoom handling further down
    // runs whatever the mode.
    if (_model.isInDefaultMode()) {
      // The _currentSelectedID test turns a repeat tap on the active tool into a no-op; the four
      // markup buttons below skip this test.
      if (v.getId() == R.id.storeico && _currentSelectedID != v.getId()) {
        FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
        // Resets the other tools through DEFAULT, then opens the SERVER_ROOT string resource as a
        // web page.
        Utils.openWebPage(_context, _context.getResources().getString(R.string.SERVER_ROOT));
        servicescalled = 0;
      }
      else if (v.getId() == R.id.search_btn && _currentSelectedID != v.getId()) {
        // Before the page has finished loading, the tap is swallowed and default mode is kept.
        if (_model.isPageLoadCompleted()) {
          FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
          setDrawablestoDefault();
          FrontController.getInstance().fireEventInfo(EventType.SHOW_SEARCH, null);
          _searchButton.setBackgroundResource(R.drawable.search_active_mgh);
          _penMarkupsLayout.setVisibility(View.GONE);
        }
        servicescalled = 0;
        
      }
      else if (v.getId() == R.id.pentool_btn && _currentSelectedID != v.getId()) {
        
        // Pen, sticky-note and highlighter taps share one gate: the page is loaded, the network is
        // available and the UGC summary has arrived. A failed check shows its own alert (nothing
        // for an unloaded page) and keeps default mode.
        if (_model.isPageLoadCompleted()) {
          if (Utils.isInterNetAvailable(_context)) {
            if (_model.isUGCSummaryReceived()) {
              // In "kitaboodraw" books the pen button only reveals the markup strip; drawing mode
              // starts when one of the four markup buttons is tapped, which is why servicescalled
              // is 0 here.
              if (_model.get_bookVo().get_webVO().get_ebookMode().equalsIgnoreCase("kitaboodraw")) {
                ((RelativeLayout.LayoutParams) _penMarkupsLayout.getLayoutParams()).rightMargin = _searchButton.getVisibility() == View.GONE ? 0 : _searchButton.getMeasuredWidth();
                Animation slideRightToLeft = AnimationUtils.loadAnimation(_context, R.anim.penmarks_slide_right_to_left);
                _penMarkupsLayout.setVisibility(View.VISIBLE);
                _penMarkupsLayout.startAnimation(slideRightToLeft);
                servicescalled = 0;
              } else {
                // Otherwise the pen goes straight into free drawing: the other tools are reset,
                // search is hidden, PEN_TOOL is broadcast and the pen colour slider is shown.
                FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
                FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
                FrontController.getInstance().fireEventInfo(EventType.PEN_TOOL, null);
                showPenToolColorSlider();
                _model.setInPentoolDrawingMode(true);
              }
              // Common to both pen branches: marks the pen as active and hides the zoom controls,
              // which showZoomLayout or toggleChildVisibility bring back.
              _highlighterButton.setBackgroundResource(R.drawable.highlight);
              _stickynoteButton.setBackgroundResource(R.drawable.notes);
              _searchButton.setBackgroundResource(R.drawable.search_mgh);
              _pentoolButton.setBackgroundResource(R.drawable.pen_active);
              _zoomIn.setVisibility(View.GONE);
              _zoomOut.setVisibility(View.GONE);
              _percentage.setVisibility(View.GONE);
              _percentagesymbol.setVisibility(View.GONE);
            } else {
              // The UGC data has not arrived yet, so observers are told it is still being received
              // and the user sees a loading alert.
              FrontController.getInstance().fireEventInfo(EventType.DATA_RECEIVING, null);
              Utils.showDataLoadingAlert(v.getContext(), _model.getTranslation("ALERT"), _model.getTranslation("SEARCH_DB_LOADING_MSG"));
              servicescalled = 0;
            }
          } else {
            Utils.showOfflineAlert(v.getContext(), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_TITLE"), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_MSG"));
            servicescalled = 0;
          }
        } else {
          servicescalled = 0;
        }
      }
      else if (v.getId() == R.id.stickynote_btn && _currentSelectedID != v.getId()) {
        if (_model.isPageLoadCompleted()) {
          FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
          if (Utils.isInterNetAvailable(_context)) {
            if (_model.isUGCSummaryReceived()) {
              FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
              // A sticky-note tap hides both bars and shows a toast, leaving the page clear for
              // the tap that places the note.
              hideTopBar();
              FrontController.getInstance().fireEventInfo(EventType.HIDE_BOTTOM_BAR, null);
              FrontController.getInstance().fireEventInfo(EventType.STICKY_NOTE_NEW, null);
              Toast toast = Toast.makeText(_context, _model.getTranslation("TAP_TO_ADD_NOTES"), 0);
              toast.setGravity(48, 0, 100);
              toast.show();
              // Resets every tool background and hides the colour layout before the note button is
              // marked active, so these two calls must keep this order.
              setDrawablestoDefault();
              _stickynoteButton.setBackgroundResource(R.drawable.notes_active);
              _penMarkupsLayout.setVisibility(View.GONE);
            } else {
              FrontController.getInstance().fireEventInfo(EventType.DATA_RECEIVING, null);
              Utils.showDataLoadingAlert(v.getContext(), _model.getTranslation("ALERT"), _model.getTranslation("SEARCH_DB_LOADING_MSG"));
              servicescalled = 0;
            }
          } else {
            Utils.showOfflineAlert(v.getContext(), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_TITLE"), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_MSG"));
            servicescalled = 0;
          }
        } else {
          servicescalled = 0;
        }
        
      } else if (v.getId() == R.id.highlighter_btn && _currentSelectedID != v.getId()) {
        if (_model.isPageLoadCompleted()) {
          FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
          if (Utils.isInterNetAvailable(_context)) {
            if (_model.isUGCSummaryReceived()) {
              FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
              // Passes null to setBackupForUndo before a new highlight session begins.
              BookModel.getInstance().setBackupForUndo(null);
              // Also records the highlighter id in _currentSelectedID, so another highlighter tap
              // is ignored until the bar is hidden or toggled.
              showHighLightColorSlider(v.getId());
              FrontController.getInstance().fireEventInfo(EventType.HIGHLIGHT_NEW_OR_EDIT, null);
              
              _pentoolButton.setBackgroundResource(R.drawable.pen);
              _stickynoteButton.setBackgroundResource(R.drawable.notes);
              _searchButton.setBackgroundResource(R.drawable.search_mgh);
              _highlighterButton.setBackgroundResource(R.drawable.highlight_active);
              _zoomIn.setVisibility(View.GONE);
              _zoomOut.setVisibility(View.GONE);
              _percentage.setVisibility(View.GONE);
              _percentagesymbol.setVisibility(View.GONE);
              // Runs after the slider is shown so the picker buttons match highlighting.
              _colorPickerManager.getColorPickerLayout().changeButtonStatesForHighlight();
              _penMarkupsLayout.setVisibility(View.GONE);
            } else {
              FrontController.getInstance().fireEventInfo(EventType.DATA_RECEIVING, null);
              Utils.showDataLoadingAlert(v.getContext(), _model.getTranslation("ALERT"), _model.getTranslation("SEARCH_DB_LOADING_MSG"));
              servicescalled = 0;
            }
          } else {
            Utils.showOfflineAlert(v.getContext(), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_TITLE"), _model.getTranslation("UGC_ACCESS_INTERNET_NEEDED_MSG"));
            servicescalled = 0;
          }
        } else {
          servicescalled = 0;
        }
      } else if (v.getId() == R.id.pen_markup_oval) {
        FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
        FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
        FrontController.getInstance().fireEventInfo(EventType.PEN_MARK_OVAL, null);
        showPenMarksColorSlider();
        _model.setInPentoolDrawingMode(true);
        _penMarkupsLayout.setVisibility(View.GONE);
      } else if (v.getId() == R.id.pen_markup_rect) {
        FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
        FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
        FrontController.getInstance().fireEventInfo(EventType.PEN_MARK_RECT, null);
        showPenMarksColorSlider();
        _model.setInPentoolDrawingMode(true);
        _penMarkupsLayout.setVisibility(View.GONE);
      } else if (v.getId() == R.id.pen_markup_underline) {
        FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
        FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
        FrontController.getInstance().fireEventInfo(EventType.PEN_MARK_UNDERLINE, null);
        showPenMarksColorSlider();
        _model.setInPentoolDrawingMode(true);
        _penMarkupsLayout.setVisibility(View.GONE);
      } else if (v.getId() == R.id.pen_markup_pen) {
        FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
        FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
        FrontController.getInstance().fireEventInfo(EventType.PEN_TOOL, null);
        showPenToolColorSlider();
        _model.setInPentoolDrawingMode(true);
        _penMarkupsLayout.setVisibility(View.GONE);
      } else {
        servicescalled = 0;
      }
      
      // When a tool has been activated, the model also turns off page fling and zoom until default
      // mode is restored elsewhere.
      if (servicescalled != 0) {
        _model.setInDefaultMode(false);
        _model.setFlingEnabled(false);
        _model.setZoomEnabled(false);
      }
    }
    
    // Zoom taps run in every mode. The label steps by 10 only between 100 and 150: 140 becomes
    // 150, and at 150 the label stays while PAGE_ZOOMIN is still broadcast.
    if (v.getId() == R.id.zoomin && _currentSelectedID != v.getId()) {
      if (Integer.parseInt(_percentage.getText().toString()) >= 100 && Integer.parseInt(_percentage.getText().toString()) <= 140) {
        int zoom = Integer.parseInt(_percentage.getText().toString()) + 10;
        _percentage.setText(String.valueOf(zoom));
      }
      FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
      FrontController.getInstance().fireEventInfo(EventType.PAGE_ZOOMIN, null);
      FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
    } else if (v.getId() == R.id.zoomout && _currentSelectedID != v.getId()) {
      // Mirror of zoom in: 110 becomes 100, and at 100 the label stays while PAGE_ZOOM_OUT is
      // still broadcast.
      if (Integer.parseInt(_percentage.getText().toString()) <= 150 && Integer.parseInt(_percentage.getText().toString()) >= 110) {
        int zoom = Integer.parseInt(_percentage.getText().toString()) - 10;
        _percentage.setText(String.valueOf(zoom));
      }
      FrontController.getInstance().fireEventInfo(EventType.DEFAULT, null);
      FrontController.getInstance().fireEventInfo(EventType.PAGE_ZOOM_OUT, null);
      FrontController.getInstance().fireEventInfo(EventType.HIDE_SEARCH, null);
    }
  }
  
  /*****************************************************************************
   * This method shows highlightcolor slider
   ****************************************************************************/
  private void showHighLightColorSlider(int viewId) {
    // This is the only helper that records the selected tool id.
    _currentSelectedID = viewId;
    
    // Shows the bar in case it was hidden, then shows the colour layout with only the highlight
    // slider visible.
    _topLayoutParent.setVisibility(View.VISIBLE);
    
    _colorLayout.setVisibility(View.VISIBLE);
    _colorPickerManager.getColorPickerLayout().getHighlightColorSlider().setVisibility(View.VISIBLE);
    _colorPickerManager.getColorPickerLayout().getPenColorSlider().setVisibility(View.GONE);
    _colorPickerManager.getColorPickerLayout().getPenMarksColorSlider().setVisibility(View.GONE);
    _highlighterButton.setBackgroundResource(R.drawable.highlight_active);
    // Each of the three slider helpers hides the bottom bar when its slider appears.
    FrontController.getInstance().fireEventInfo(EventType.HIDE_BOTTOM_BAR, null);
    
  }
  
  /*****************************************************************************
   * This method shows penTool color slider
   ****************************************************************************/
  private void showPenToolColorSlider() {
    // Shows the bar and the colour layout with only the pen slider visible, then sets the picker
    // buttons and the tool backgrounds for pen drawing.
    _topLayoutParent.setVisibility(View.VISIBLE);
    _colorLayout.setVisibility(View.VISIBLE);
    
    _colorPickerManager.getColorPickerLayout().getHighlightColorSlider().setVisibility(View.GONE);
    _colorPickerManager.getColorPickerLayout().getPenMarksColorSlider().setVisibility(View.GONE);
    _colorPickerManager.getColorPickerLayout().getPenColorSlider().setVisibility(View.VISIBLE);
    FrontController.getInstance().fireEventInfo(EventType.HIDE_BOTTOM_BAR, null);
    _colorPickerManager.getColorPickerLayout().changeButtonStatesForPenTool();
    _highlighterButton.setBackgroundResource(R.drawable.highlight);
    _stickynoteButton.setBackgroundResource(R.drawable.notes);
    _searchButton.setBackgroundResource(R.drawable.search_mgh);
    _pentoolButton.setBackgroundResource(R.drawable.pen_active);
    
  }
  
  /*****************************************************************************
   * This method shows penMarks color slider
   ****************************************************************************/
  private void showPenMarksColorSlider() {
    // Like the pen helper, but it selects the pen-marks slider and the markup button states; the
    // pen icon is also marked active for markups.
    _topLayoutParent.setVisibility(View.VISIBLE);
    _colorLayout.setVisibility(View.VISIBLE);
    
    _colorPickerManager.getColorPickerLayout().getHighlightColorSlider().setVisibility(View.GONE);
    _colorPickerManager.getColorPickerLayout().getPenColorSlider().setVisibility(View.GONE);
    _colorPickerManager.getColorPickerLayout().getPenMarksColorSlider().setVisibility(View.VISIBLE);
    FrontController.getInstance().fireEventInfo(EventType.HIDE_BOTTOM_BAR, null);
    _colorPickerManager.getColorPickerLayout().changeButtonStatesForPenMarkUps();
    _highlighterButton.setBackgroundResource(R.drawable.highlight);
    _stickynoteButton.setBackgroundResource(R.drawable.notes);
    _searchButton.setBackgroundResource(R.drawable.search_mgh);
    _pentoolButton.setBackgroundResource(R.drawable.pen_active);
    
  }
  
  /*****************************************************************************
   * This method shows slide animation effect for color slider
   ****************************************************************************/
  private void showSlideAnimation() {
    Animation anim = AnimationUtils.loadAnimation(_context, R.anim.slide_in_right);
    _colorLayout.startAnimation(anim);
  }
  
  /*****************************************************************************
   * This method shows the topbar views
   ****************************************************************************/
  private void showTopBar() {
    // Also tells observers to hide the bookmark, the reverse of what hideTopBar does.
    _topLayoutParent.setVisibility(View.VISIBLE);
    FrontController.getInstance().fireEventInfo(EventType.HIDE_BOOK_MARK, null);
  }
  
  /*****************************************************************************
   * overriden update method for frontcontroller class
   * 
   * @param observable
   * @param arg
   ****************************************************************************/
  @Override
  public void update(Observable observable, Object arg) {
    // Expects FrontController to pass an EventInfo; any other argument fails this cast.
    EventInfo eventInfo = (EventInfo) arg;
    switch (eventInfo.getType()) {
    // DEFAULT resets the tool icons and hides the colour picker; onClick fires it before
    // activating a tool so that the previous tool's state is cleared.
    case DEFAULT:
        setDrawablestoDefault();
        break;
      case SHOW_TOP_BAR:
        showTopBar();
        break;
      // HIDE_NAV_BARS falls through to HIDE_TOP_BAR. Both are ignored while a tool is active, so
      // its colour slider stays on screen.
      case HIDE_NAV_BARS:
      case HIDE_TOP_BAR:
        if (_model.isInDefaultMode())
          hideTopBar();
        break;
      case TOGGLE_NAV_BARS:
        toggleTopBar();
        break;
      // Requires the host activity to be an EbookActivityNew.
      case BOOK_BAG:
        if (_context != null)
          ((EbookActivityNew) _context).finishActivityAfterCheck();
        break;
      // Makes the tool buttons unclickable while the page turns; only the end of a TopBarAnimation
      // makes them clickable again.
      case PAGE_CHANGING:
        disableTopBar();
        break;
      case PAGE_CHANGED:
        // A new page resets the zoom label to 100.
        _percentage.setText("100");
        if (_model.isInDefaultMode())
          hideTopBar();
        break;
      // Reopens the highlight slider for an existing highlight and records the highlighter as the
      // selected tool.
      case DELETE_OR_UPDATE_SELECTED_HIGHLIGHT:
        showHighLightColorSlider(R.id.highlighter_btn);
        _colorPickerManager.getColorPickerLayout().changeButtonStatesForHighlight();
        break;
      case RESET_ALL_VIEWS:
        hideColorSlider();
        break;
      
      // The event data has to be a non-null Boolean, because unboxing null throws; it decides
      // whether the highlighter button is visible.
      case HIGHLIGHT_DATA_LOADED:
        boolean isSearch = (Boolean) eventInfo.getData();
        if (isSearch)
          _highlighterButton.setVisibility(View.VISIBLE);
        else
          _highlighterButton.setVisibility(View.GONE);
        break;
      // isSearch is reused from the case above, because all switch cases share one scope.
      case SHOW_SEARCH_BUTTON:
        isSearch = (Boolean) eventInfo.getData();
        if (isSearch)
          _searchButton.setVisibility(View.VISIBLE);
        else
          _searchButton.setVisibility(View.GONE);
        break;
    }
  }
  
  /*****************************************************************************
   * This method sets drawables to their default state.
   ****************************************************************************/
  private void setDrawablestoDefault() {
    // Puts the four tool icons back to their inactive state and hides the colour layout if it is
    // visible; a null _colorLayout is tolerated.
    _pentoolButton.setBackgroundResource(R.drawable.pen);
    _searchButton.setBackgroundResource(R.drawable.search_mgh);
    _stickynoteButton.setBackgroundResource(R.drawable.notes);
    _highlighterButton.setBackgroundResource(R.drawable.highlight);
    if (_colorLayout != null) {
      if (_colorLayout.getVisibility() == View.VISIBLE) {
        _colorLayout.setVisibility(View.GONE);
      }
    }
  }
  
  /*****************************************************************************
   * This method hides the topBar views
   ****************************************************************************/
  private void hideTopBar() {
    // Clearing the selected id lets the previously active tool be tapped again.
    _currentSelectedID = -1;
    _topLayoutParent.setVisibility(View.GONE);
    _penMarkupsLayout.setVisibility(View.GONE);
    // The bookmark is shown whenever this hides the bar, matching showTopBar, which hides it.
    FrontController.getInstance().fireEventInfo(EventType.SHOW_BOOK_MARK, null);
    setDrawablestoDefault();
  }
  
  /*****************************************************************************
   * This method toggles the visibility of topBar views
   ****************************************************************************/
  private void toggleTopBar() {
    // For enabling/diabling search button on toolbar based on epub document.
    if (_model.isBookSupportsSearch()) {
      // Search visibility is refreshed from the model on every toggle, overriding any earlier
      // SHOW_SEARCH_BUTTON event.
      _searchButton.setVisibility(View.VISIBLE);
    } else {
      _searchButton.setVisibility(View.GONE);
    }
    
    // The final visibility and the model's top-bar flag are set right after the animation starts;
    // the listener keeps the tool buttons unclickable until the animation ends.
    if (_topLayoutParent.getVisibility() == View.VISIBLE) {
      Animation slideToTop = AnimationUtils.loadAnimation(_context, R.anim.tool_bottomtotop);
      TopBarAnimation ta = new TopBarAnimation();
      slideToTop.setAnimationListener(ta);
      _topLayoutParent.startAnimation(slideToTop);
      _topLayoutParent.setVisibility(View.GONE);
      _model.setTopBarVisible(false);
      _penMarkupsLayout.setVisibility(View.GONE);
      FrontController.getInstance().fireEventInfo(EventType.SHOW_BOOK_MARK, null);
    } else {
      Animation slideToBottom = AnimationUtils.loadAnimation(_context, R.anim.tool_toptobottom);
      TopBarAnimation ta = new TopBarAnimation();
      slideToBottom.setAnimationListener(ta);
      _topLayoutParent.startAnimation(slideToBottom);
      _topLayoutParent.setVisibility(View.VISIBLE);
      _model.setTopBarVisible(true);
      FrontController.getInstance().fireEventInfo(EventType.HIDE_BOOK_MARK, null);
    }
    // Every toggle clears the selected tool and resets the tool icons.
    _currentSelectedID = -1;
    setDrawablestoDefault();
  }
  
  /**
   * Either branch leaves the label at 100; the parse requires the current text to be an integer.
   */
  public void changePercentage() {
    if (Integer.parseInt(_percentage.getText().toString()) > 100) {
      _percentage.setText("100");
    } else {
      _percentage.setText("100");
    }
  }
  
  /**
   * Hides the zoom buttons and label, as the tool branches in onClick also do inline.
   */
  public void hideZoomLayout() {
    _zoomIn.setVisibility(View.GONE);
    _zoomOut.setVisibility(View.GONE);
    _percentage.setVisibility(View.GONE);
    _percentagesymbol.setVisibility(View.GONE);
  }
  
  /**
   * Restores the zoom controls and resets the label to 100.
   */
  public void showZoomLayout() {
    _zoomIn.setVisibility(View.VISIBLE);
    _zoomOut.setVisibility(View.VISIBLE);
    _percentage.setText("100");
    _percentage.setVisibility(View.VISIBLE);
    _percentagesymbol.setVisibility(View.VISIBLE);
  }
  
  /**
   * The supplied text has to be an integer string, because onClick parses the label on the next
   * zoom tap.
   */
  public void changePercentageOnScale(String percentageOnScale) {
    _percentage.setText(percentageOnScale);
  }
  
  /**
   * Switches between the colour picker and the zoom controls. If the picker is showing, the bar
   * and picker are hidden and the zoom controls restored; otherwise the bar slides down with the
   * picker shown. The bottom bar is hidden either way.
   */
  public void toggleChildVisibility() {
    FrontController.getInstance().fireEventInfo(EventType.HIDE_BOTTOM_BAR, null);
    if (_colorLayout.getVisibility() == View.VISIBLE) {
      _topLayoutParent.setVisibility(View.GONE);
      _colorLayout.setVisibility(View.GONE);
      _zoomIn.setVisibility(View.VISIBLE);
      _zoomOut.setVisibility(View.VISIBLE);
      _percentage.setVisibility(View.VISIBLE);
      _percentagesymbol.setVisibility(View.VISIBLE);
    } else {
      Animation slideToBottom = AnimationUtils.loadAnimation(_context, R.anim.tool_toptobottom);
      TopBarAnimation ta = new TopBarAnimation();
      slideToBottom.setAnimationListener(ta);
      _topLayoutParent.startAnimation(slideToBottom);
      _topLayoutParent.setVisibility(View.VISIBLE);
      _colorLayout.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Hides the bar only if the picker was showing, so RESET_ALL_VIEWS leaves a plain toolbar as it
   * is.
   */
  private void hideColorSlider() {
    if (_colorLayout.getVisibility() == View.VISIBLE) {
      _colorLayout.setVisibility(View.GONE);
      _topLayoutParent.setVisibility(View.GONE);
    }
  }
  
  /**
   * Only the search, note and pen buttons are affected; the highlighter, store and zoom buttons
   * stay clickable. The null checks let this run after destroy.
   */
  private void disableTopBar() {
    if (_searchButton != null)
      _searchButton.setClickable(false);
    if (_stickynoteButton != null)
      _stickynoteButton.setClickable(false);
    if (_pentoolButton != null)
      _pentoolButton.setClickable(false);
  }
  
  private void enableTopBar() {
    if (_searchButton != null)
      _searchButton.setClickable(true);
    if (_stickynoteButton != null)
      _stickynoteButton.setClickable(true);
    if (_pentoolButton != null)
      _pentoolButton.setClickable(true);
  }
  
  /**
   * Listener for the top-bar slide animations: the search, note and pen buttons are unclickable
   * from the animation's start to its end, so taps during the slide do not act.
   */
  private class TopBarAnimation implements AnimationListener {
    
    @Override
    public void onAnimationEnd(Animation animation) {
      enableTopBar();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
      
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
      disableTopBar();
    }
    
  }
}
