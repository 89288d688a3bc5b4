/*
 * Runs a bookbag drawer with two flipper pages: a list of downloaded leveled reader books, and a
 * filter and search page for finding more. The constructor inflates the layout, captures its
 * views, loads the animations, binds the listeners and seeds the teaching-level flags. Search
 * state that must survive navigation is written into the activity's drawer bundle whenever it
 * changes, and updateConfigFromBundle reads it back. These values are the filter row, the spinner
 * positions for each filter, the checkbox states, the keywords, the shown page and whether a
 * search ran. Find more either restores that state or starts a filter sync; onTaskCompleted
 * handles both the sync result, which stores filter data and flips pages, and the search result,
 * which fills the results list.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.leveledreader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.async.leveledreader.LeveledReaderSearchAsyncTask;
import com.brarolix.android.connected.async.leveledreader.SyncLeveledReaderSearchCriteriaAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.dao.LeveledReaderDAO;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.FileUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.networking.ServiceConstants;
import com.landeto.networking.endpoint.uri.LeveledReaderRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for both handles and all buttons, as the item-selected
 * listener for both bound spinners, and as the completion listener for the sync and search tasks,
 * so each callback branches on a view id or a task type.
 */
public class LeveledReaderDrawer implements View.OnClickListener, AdapterView.OnItemSelectedListener, DrawerController, OnTaskCompletedListener<RestResponse> {

    // ********** Constants ******************** //
    public static final String ALL = "all";
    /**
     * The keys below name entries in the activity's drawer bundle. Each filter has its own lower
     * and upper pair, and the pair stores spinner positions rather than values, so switching
     * between filters brings back that filter's own bounds.
     */
    private static final String DISPLAYED_VIEW = "displayedView";
    private static final String FILTER_DRA_LOWER = "filterDRALower";
    private static final String FILTER_DRA_UPPER = "filterDRAUpper";
    private static final String FILTER_GRADE_LOWER = "filterGradeLower";
    private static final String FILTER_GRADE_UPPER = "filterGradeUpper";
    private static final String FILTER_GUIDED_LOWER = "filterGuidedLower";
    private static final String FILTER_GUIDED_UPPER = "filterGuidedUpper";
    private static final String FILTER_KEYWORDS = "keywords";
    private static final String FILTER_LEXILE_LOWER = "filterLexileLower";
    private static final String FILTER_LEXILE_UPPER = "filterLexileUpper";
    private static final String FILTER_LISTVIEW = "filterListview";
    private static final String FILTER_RR_LOWER = "filterRRLower";
    private static final String FILTER_RR_UPPER = "filterRRUpper";
    /**
     * When this flag is true and the search page is being restored, updateConfigFromBundle runs
     * the search again; clearing the keyword or leaving through the search handle sets it back to
     * false.
     */
    private static final String SEARCH_COMPLETED = "searchCompleted";
    /**
     * Also the starting value of filterChoice, and the only filter type for which
     * buildSearchRequest sends teaching levels.
     */
    private static final String GRADE_RANGE = "Grade Range";
    private static final String INVALID_SEARCH_CRITERIA = "Invalid search criteria";
    private static final String YOUR_SEARCH_COULD_NOT_BE_COMPLETED = "Your search could not be completed";
    private static final String KEYWORD_TOO_SHORT = "Please enter a search keyword longer than 2 characters.";

    // Page size sent with each search request
    private static final String MAX_RESULTS = "100";

    // Options available in the filters list view
    private static final String DRA = "DRA";
    /**
     * These names, together with GRADE_RANGE, are written into filterChoice by
     * setSpinnerForSelectedCriteriaType for filter rows 0 to 4, and buildSearchRequest compares
     * against them to pick which min/max pair it sets on the request.
     */
    private static final String RR_LEVEL = "RR Level";
    private static final String LEXILE = "Lexile";
    private static final String GUIDED_READING = "Guided Reading";

    // Teaching Levels
    private static final String ENGLISH_LANGUAGE_LEARNER = "English Language Learner";
    /**
     * The teaching-level labels also serve as drawer bundle keys for each checkbox's checked
     * state.
     */
    private static final String APPROACHING_GRADE_LEVEL = "Approaching Grade Level";
    private static final String ON_GRADE_LEVEL = "On Grade Level";
    private static final String BEYOND_GRADE_LEVEL = "Beyond Grade Level";
    private static final String INTERVENTION = "Intervention";
    private static final String EMPTY_STRING = "";
    /**
     * Static, so every instance shares it; it holds the display name of the current filter and
     * appears in the title of the invalid-range dialog.
     */
    public static String filterChoice = GRADE_RANGE;
    /**
     * Row layout of a closed spinner; the dropdown rows use a separate layout set through
     * setDropDownViewResource.
     */
    private static int mSimpleSpinner = android.R.layout.simple_spinner_item;
    /**
     * Passed to each search results adapter and not reassigned anywhere in this class.
     */
    private static boolean showTeachingLevelForSearchResults = true;
    // ********** Instance Fields ******************** //
    private BookbagActivity mContext;
    /**
     * Its shown state is what isOpen reports and what open and close branch on.
     */
    private FrameLayout mLRFrameContainer;
    /**
     * Set by open; its book id goes into every search request and into each asset opened from
     * either list, so it is null until open has run.
     */
    private CEdBook mBook;
    private View mLRParent;
    // Search Results. These params are used to predicate the next search if the bundle contains search criteria from a previous search
    private int displayedView = 0;
    /**
     * Filter row last clicked; onItemSelected persists spinner changes into the bundle pair for
     * this position.
     */
    private int lastFiltersSelection = 0;
    private ViewFlipper mViewFlipper;
    private ListView mLRFiltersLV;
    // Leveled Reader DAO
    private LeveledReaderDAO mLeveledReaderAdapter;
    // Adapters for Filter Spinners
    private ArrayAdapter<String> mGuidedReadingAdapter;
    private ArrayAdapter<String> mLexileAdapter;
    private ArrayAdapter<String> mDRAAdapter;
    private ArrayAdapter<String> mRRLevelAdapter;
    private ArrayAdapter<String> mGradeRangeAdapter;
    // Animations
    private Animation mSlideUpAnimation;
    private Animation mSlideDownAnimation;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    // Constraints Body Widgets
    private RelativeLayout mLRConstraintsLayout;
    private LinearLayout mLRCheckboxesLayout;
    private Spinner mLRGradeLwrSP;
    private Spinner mLRGradeHgrSP;
    private CheckBox mLREnglishLlChkBx;
    private CheckBox mLRApproachingGLChkBx;
    private CheckBox mLROnGlChkBx;
    private CheckBox mLRBeyondglChkBx;
    private CheckBox mLRInterventionChkBx;
    /**
     * Raised only by the slide-down listener for the length of that animation; while it is set,
     * close does not start a second slide-down.
     */
    private boolean mAnimationInProgress = false;
    // Constraints Header Widgets
    private RelativeLayout mLRConstraintsHead;
    private Button mLRSearchBtn;
    private Button mLRFindMoreBtn;
    private Button mLRResetBtn;
    private ImageButton mLRHandle;
    private EditText mLRKeywordET;
    // Leveled Reader Results Layout
    private RelativeLayout mLRSearchResults;
    private ProgressBar mLRSearchPinwheel;
    private TextView mLRNoResultsTV;
    private ListView mLRSearchResultsLV;
    // Local Leveled Reader Books Layout
    private ImageButton mLRLocalHandle;
    private TextView mLREmptyResultsTV;
    private TextView mLREmptyResultsSubTV;
    private ListView mLocalFilesLV;
    private RelativeLayout mLRListViewContainer;


    /**
     * Order matters: views must be captured before animations, listeners or the constraints layout
     * touch them. The constructor ends by marking all five teaching levels as checked in the
     * bundle.
     */
    public LeveledReaderDrawer(final Context context, final FrameLayout container) {
        mContext = (BookbagActivity) context;
        mLRFrameContainer = container;

        // SQLite adapter
        mLeveledReaderAdapter = new LeveledReaderDAO(mContext);

        // Must run first, because every later step dereferences fields that this call fills.
        inflateLeveledReaderAndCaptureViews();

        // Apply pre-set animations view transitions
        setUpAnimations();

        // Prepare the UI
        updateConstraintsLayout();

        // Listen for button clicks
        setClickListeners();

        // Have all check boxes checked by default
        updateBundleTeachingLevels("ALL", true);
    }

    // Refreshes and loads the list view that populates the bookbag w/ books that have completed download
    private void populateLocalBooks() {
        // Detaching the old adapter first means a stale list is not shown while the downloaded
        // assets are read again.
        mLocalFilesLV.setAdapter(null);

        final List<CEdAsset> assetList = mLeveledReaderAdapter.getDownloadedAssets();
        // With no downloads the container stays visible, but the two empty-state messages are
        // shown and raised above the list.
        if (assetList.size() <= 0) {
            // Handle empty state
            mLRListViewContainer.setVisibility(View.VISIBLE);
            mLREmptyResultsTV.setVisibility(View.VISIBLE);
            mLREmptyResultsSubTV.setVisibility(View.VISIBLE);
            mLREmptyResultsTV.bringToFront();
            mLREmptyResultsSubTV.bringToFront();

            // The empty list still gets the tiled divider background so the empty page matches the
            // filled one.
            UXUtil.tileBackground(mContext, mLocalFilesLV, R.drawable.list_item_lg_divider);
        } else {
            mLRListViewContainer.setVisibility(View.VISIBLE);
            mLocalFilesLV.setVisibility(View.VISIBLE);
            mLREmptyResultsTV.setVisibility(View.GONE);
            mLREmptyResultsSubTV.setVisibility(View.GONE);

            final LeveledReaderLocalFilesViewAdapter localFilesViewAdapter = new LeveledReaderLocalFilesViewAdapter(mContext, assetList);

            Log.i(getClass(), "Refreshing and setting view adapter for local files.");
            mLocalFilesLV.setAdapter(localFilesViewAdapter);
            mLocalFilesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Permission is checked against the list view before anything is read, then
                    // again against the clicked row before the reader opens.
                    if (mContext.checkForPermissions(mLocalFilesLV)) {
                        Log.i(getClass(), "Result at position: " + position + " clicked");
                        CEdAsset currentAsset = localFilesViewAdapter.getItemAtPosition(position);
                        Log.i("Asset clicked: " + currentAsset.getAssetName());

                        // A row whose file is no longer on disk shows an alert instead of opening.
                        if (FileUtil.assetExistsLocally(currentAsset)) {
                            if (mContext != null && mContext.checkForPermissions(view)) {
                                // Open ePub reader or PDF reader
                                AssetUtil.resolveAndOpenAsset(currentAsset, mBook.getBookId());
                            }
                        } else {
                            Log.e(getClass(), "Book does not exist locally");
                            DialogUtil.showAlert(mContext, "Failed to open eBook", "The eBook you requested is corrupted or cannot be found.");
                        }
                    }
                }
            });

            // The adapter was only just attached, so this notify forces a refresh of the rows it
            // has just bound.
            localFilesViewAdapter.notifyDataSetChanged();
        }
    }

    // Defaults to grade range constraints
    private void updateConstraintsLayout() {
        // Bundle.getInt gives 0 when the key is missing, so a fresh bundle starts on the first
        // filter; an explicit -1 is mapped to 0 as well.
        int listviewPosition = mContext.getDrawerBundle().getInt(FILTER_LISTVIEW);

        if (listviewPosition == -1) {
            // if no previous selections to persist, then move to the first position
            listviewPosition = 0;
        }

        // lays out the subsequent Spinner
        setSpinnerForSelectedCriteriaType(listviewPosition);

        // Sets the ListView with a selected item to begin with
        mLRFiltersLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Focus from touch lets the selection be drawn in touch mode; performItemClick then runs
        // the listener from findFilters, which saves the row, rebuilds the spinners again and
        // updates lastFiltersSelection.
        mLRFiltersLV.requestFocusFromTouch();
        mLRFiltersLV.setSelection(listviewPosition);
        mLRFiltersLV.setItemChecked(listviewPosition, true);
        mLRFiltersLV.performItemClick(mLRFiltersLV, listviewPosition, mLRFiltersLV.getSelectedItemId());
    }

    /**
     * Each call reads the five filter value lists from the DAO again, so spinners rebound
     * afterward reflect the most recently synced filter data.
     */
    private void populateSearchAdapters() {
        // Guided Reading
        mGuidedReadingAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner, mLeveledReaderAdapter.getGuideFilterData());
        mGuidedReadingAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // Lexile
        mLexileAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner, mLeveledReaderAdapter.getLexileFilterData());
        mLexileAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // DRA
        mDRAAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner, mLeveledReaderAdapter.getDraFilterData());
        mDRAAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // RR Level
        mRRLevelAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner, mLeveledReaderAdapter.getRrFilterData());
        mRRLevelAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // Grade Range
        mGradeRangeAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner, mLeveledReaderAdapter.getGradeFilterData());
        mGradeRangeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    }

    /**
     * All five buttons route to onClick, which branches on the view id; both bound spinners route
     * to onItemSelected.
     */
    private void setClickListeners() {
        mLRLocalHandle.setOnClickListener(this);
        mLRHandle.setOnClickListener(this);

        mLRFindMoreBtn.setOnClickListener(this);
        mLRSearchBtn.setOnClickListener(this);
        mLRResetBtn.setOnClickListener(this);

        mLRFindMoreBtn.setOnClickListener(this);

        // Spinner listeners
        mLRGradeLwrSP.setOnItemSelectedListener(this);
        mLRGradeHgrSP.setOnItemSelectedListener(this);
    }

    /**
     * The constraints layout and header must be found before the find helpers run, because the
     * text field, spinners, search and reset buttons and checkboxes are looked up inside them.
     */
    private void inflateLeveledReaderAndCaptureViews() {
        inflateLeveledReaderLayout();

        mLRConstraintsLayout =(RelativeLayout) mLRParent.findViewById(R.id.leveled_reader_search_constraints_layout);
        mLRConstraintsHead = (RelativeLayout) mLRParent.findViewById(R.id.leveled_reader_search);

        mLRSearchResults = (RelativeLayout) mLRParent.findViewById(R.id.leveled_reader_search_results_layout);

        mViewFlipper = (ViewFlipper) mLRParent.findViewById(R.id.leveled_reader_search_view_flipper);

        UXUtil.tileBackground(mContext, mLRSearchResults, R.drawable.list_item_lg_divider);

        // Specific views
        findTextFields();
        findSpinners();
        findButtons();
        findCheckBoxes();
        findResultComponents();
        findFilters();
    }

    // Inflates the leveled reader layout
    private void inflateLeveledReaderLayout() {
        // The view is inflated without a parent and is not attached here; open adds it to the
        // container the first time the drawer is shown.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLRParent = inflater.inflate(R.layout.leveled_reader, null);
    }

    /**
     * The filter rows come from a string array resource; their positions 0 to 4 are the indexes
     * used by the persist, retrieve and spinner-setup switches.
     */
    private void findFilters() {
        // Grab the filter list view
        mLRFiltersLV = (ListView) mLRParent.findViewById(R.id.leveled_reader_filters_listvw);

        //Create an ArrayAdapter from String Array
        ArrayAdapter<String> myAdapter= new ArrayAdapter<String>(mContext,
                R.layout.leveled_reader_filter_item,
                R.id.leveled_reader_filter_item_title,
                mContext.getResources().getStringArray(R.array.leveled_readers_filters));

        mLRFiltersLV.setAdapter(myAdapter);
        mLRFiltersLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLRFiltersLV.setItemsCanFocus(false);

        // Handle filter list selection
        mLRFiltersLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click saves the row to the bundle, swaps the spinners' adapter and restores
                // that filter's bounds, then records the row so later spinner changes are saved
                // under it.
                mContext.getDrawerBundle().putInt(FILTER_LISTVIEW, position);
                setSpinnerForSelectedCriteriaType(position);
                lastFiltersSelection = position;
            }
        });
    }

    private void findTextFields() {
        // Keywords
        mLRKeywordET = (EditText) mLRConstraintsHead.findViewById(R.id.leveled_reader_keyword_edittxt);
        mLRKeywordET.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Handle text updates
        mLRKeywordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Then keywords have been entered into the body, but not on the first screen
                if(mViewFlipper.getDisplayedChild() > 0) {
                    // Update Bundle
                    mContext.getDrawerBundle().putString(FILTER_KEYWORDS, mLRKeywordET.getText().toString());

                    // Clear it out if the user deleted their entry
                    if(s.toString().equals(EMPTY_STRING)) {
                        mContext.getDrawerBundle().putBoolean(SEARCH_COMPLETED, false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Handle the IME search action
        mLRKeywordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(getClass(), "ACTION " + actionId);
                // Only the search IME action is consumed, by hiding the keyboard and running the
                // search; other actions return false so default handling continues.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Log.i("Search clicked with param: " + v.getText().toString());
                    DeviceUtil.hideSoftKeyboard(mContext, mLRKeywordET.getWindowToken(), 0);

                    // Search
                    searchLeveledReaders();

                    return true;
                }
                return false;
            }
        });
    }

    private void findResultComponents() {
        mLRSearchResults = (RelativeLayout) mLRParent.findViewById(R.id.leveled_reader_search_results_layout);

        mLRListViewContainer =(RelativeLayout) mLRParent.findViewById(R.id.leveled_reader_listview_container);

        // The pinwheel, no-results text and results list live inside the results layout, while the
        // local list and empty messages are looked up from the root view.
        mLRSearchPinwheel = (ProgressBar) mLRSearchResults.findViewById(R.id.leveled_reader_search_pinwheel);

        mLRNoResultsTV = (TextView) mLRSearchResults.findViewById(R.id.leveled_reader_search_no_results);

        mLRSearchResultsLV = (ListView) mLRSearchResults.findViewById(R.id.leveled_reader_search_results_listvw);

        mLocalFilesLV = (ListView) mLRParent.findViewById(R.id.leveled_reader_search_local_results_listlv);

        mLREmptyResultsTV = (TextView) mLRParent.findViewById(R.id.leveled_reader_empty_message);

        mLREmptyResultsSubTV = (TextView) mLRParent.findViewById(R.id.leveled_reader_empty_message_sub);

        UXUtil.tileBackground(mContext, mLocalFilesLV, R.drawable.list_item_lg_divider);
    }

    private void findCheckBoxes() {
        mLRCheckboxesLayout = (LinearLayout) mLRConstraintsLayout.findViewById(R.id.leveled_reader_checkboxes);
        // Each checkbox gets 10 dp of extra left padding converted to pixels with rounding; at
        // density 2.0 that is (int)(10 × 2.0 + 0.5) = 20 px, and at 1.5 it is (int)(15.5) = 15 px.
        final float dipScale = mContext.getResources().getDisplayMetrics().density;

        mLREnglishLlChkBx = (CheckBox) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_range_ell_chkbx);
        mLREnglishLlChkBx.setPadding(mLREnglishLlChkBx.getPaddingLeft() + (int)(10.0f * dipScale + 0.5f),
                mLREnglishLlChkBx.getPaddingTop(),
                mLREnglishLlChkBx.getPaddingRight(),
                mLREnglishLlChkBx.getPaddingBottom());

        mLRApproachingGLChkBx = (CheckBox) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_range_agl_chkbx);
        mLRApproachingGLChkBx.setPadding(mLRApproachingGLChkBx.getPaddingLeft() + (int)(10.0f * dipScale + 0.5f),
                mLRApproachingGLChkBx.getPaddingTop(),
                mLRApproachingGLChkBx.getPaddingRight(),
                mLRApproachingGLChkBx.getPaddingBottom());

        mLROnGlChkBx = (CheckBox) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_range_ogl_chkbx);
        mLROnGlChkBx.setPadding(mLROnGlChkBx.getPaddingLeft() + (int)(10.0f * dipScale + 0.5f),
                mLROnGlChkBx.getPaddingTop(),
                mLROnGlChkBx.getPaddingRight(),
                mLROnGlChkBx.getPaddingBottom());

        mLRBeyondglChkBx = (CheckBox) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_range_bgl_chkbx);
        mLRBeyondglChkBx.setPadding(mLRBeyondglChkBx.getPaddingLeft() + (int)(10.0f * dipScale + 0.5f),
                mLRBeyondglChkBx.getPaddingTop(),
                mLRBeyondglChkBx.getPaddingRight(),
                mLRBeyondglChkBx.getPaddingBottom());

        mLRInterventionChkBx = (CheckBox) mLRConstraintsLayout.findViewById(R.id.leveled_reader_intervention_chkbx);
        mLRInterventionChkBx.setPadding(mLRInterventionChkBx.getPaddingLeft() + (int)(10.0f * dipScale + 0.5f),
                mLRInterventionChkBx.getPaddingTop(),
                mLRInterventionChkBx.getPaddingRight(),
                mLRInterventionChkBx.getPaddingBottom());

        // Listen for checkbox actions
        mLREnglishLlChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBundleTeachingLevels(ENGLISH_LANGUAGE_LEARNER, isChecked);
            }
        });

        mLRApproachingGLChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBundleTeachingLevels(APPROACHING_GRADE_LEVEL, isChecked);
            }
        });

        mLROnGlChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBundleTeachingLevels(ON_GRADE_LEVEL, isChecked);
            }
        });

        mLRBeyondglChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBundleTeachingLevels(BEYOND_GRADE_LEVEL, isChecked);
            }
        });

        mLRInterventionChkBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateBundleTeachingLevels(INTERVENTION, isChecked);
            }
        });
    }

    private void findButtons() {
        // Close the leveled reader drawer
        mLRLocalHandle = (ImageButton) mLRParent.findViewById(R.id.leveled_reader_local_close_imagebutton);
        // Return from the search view to the local books
        mLRHandle = (ImageButton) mLRParent.findViewById(R.id.leveled_reader_close_imagebutton);
        // Get more leveled readers
        mLRFindMoreBtn = (Button) mLRParent.findViewById(R.id.leveled_reader_find_more_button);
        // Search for leveled readers
        mLRSearchBtn = (Button) mLRConstraintsLayout.findViewById(R.id.leveled_reader_search_button);
        // Reset the search
        mLRResetBtn = (Button) mLRConstraintsHead.findViewById(R.id.leveled_reader_reset_button);
    }

    private void findSpinners() {
        mLRGradeLwrSP = (Spinner) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_lowerbound_spinner);
        mLRGradeHgrSP = (Spinner) mLRConstraintsLayout.findViewById(R.id.leveled_reader_grade_upperbound_spinner);
    }

    /**
     * Returns the search page to defaults: empty keyword, no message, all boxes checked, both
     * spinners at position 0 and every filter's stored bounds zeroed. The result list is cleared
     * at the end.
     */
    private void relaxConstraints() {
        // Clear out edit text
        mLRKeywordET.setText(EMPTY_STRING);
        mLRKeywordET.clearFocus();

        // Remove no results message if already displayed
        mLRNoResultsTV.setVisibility(View.GONE);

        // Check all boxes
        for(View view : getAllCheckBoxes()) {
            CheckBox current = (CheckBox) view;
            current.setChecked(true);
        }

        // Reset all spinners
        for(View view : getAllSpinners()) {
            Spinner current = (Spinner) view;
            current.setSelection(0);
        }

        // Runs after the spinners are reset because it persists whatever positions the spinners
        // currently hold.
        resetGradeRangeSelections();

        // Cleanup search results
        clearResultList();
    }

    /**
     * Hides the pinwheel, detaches the adapter, removes leftover row views and requests a redraw,
     * so no rows from an earlier search remain.
     */
    private void clearResultList() {
        mLRSearchPinwheel.setVisibility(View.INVISIBLE);
        mLRSearchResultsLV.setAdapter(null);
        mLRSearchResultsLV.removeAllViewsInLayout();
        mLRSearchResultsLV.postInvalidate();
    }

    /**
     * Order is grade, guided, lexile, DRA, RR; dismissSpinners clears each of them before
     * rebuilding.
     */
    private ArrayList<ArrayAdapter<String>> getViewAdapters() {
        ArrayList<ArrayAdapter<String>> toReturn = new ArrayList<ArrayAdapter<String>>();
        toReturn.add(mGradeRangeAdapter);
        toReturn.add(mGuidedReadingAdapter);
        toReturn.add(mLexileAdapter);
        toReturn.add(mDRAAdapter);
        toReturn.add(mRRLevelAdapter);
        return toReturn;
    }

    private ArrayList<View> getAllSpinners() {
        ArrayList<View> toReturn = new ArrayList<View>();
        toReturn.add(mLRGradeLwrSP);
        toReturn.add(mLRGradeHgrSP);
        return toReturn;
    }

    private ArrayList<View> getAllCheckBoxes() {
        ArrayList<View> toReturn = new ArrayList<View>();
        toReturn.add(mLREnglishLlChkBx);
        toReturn.add(mLRApproachingGLChkBx);
        toReturn.add(mLROnGlChkBx);
        toReturn.add(mLRBeyondglChkBx);
        toReturn.add(mLRInterventionChkBx);
        return toReturn;
    }

    private void setCheckBoxesEnabled(boolean isEnabled) {
        for(View current : getAllCheckBoxes()) {
            ((CheckBox) current).setEnabled(isEnabled);
        }
    }

    /**
     * Acts only when the requested visibility differs from the current one. Showing enables the
     * boxes and restores the bounds of the selected filter row, or row 0 when the list reports no
     * selection (-1). Hiding disables the boxes before they disappear.
     */
    private void setCheckBoxVisibility (int visibility) {
        if(mLRCheckboxesLayout.getVisibility() != visibility) {
            switch(visibility) {

                // Set all grade range criteria right before redisplay
                case View.VISIBLE:
                    mLRCheckboxesLayout.setVisibility(visibility);

                    setCheckBoxesEnabled(true);

                    // Persist the appropriate grade range selection
                    int filterPosition = 0;
                    if(mLRFiltersLV.getSelectedItemPosition() != -1) {
                        filterPosition = mLRFiltersLV.getSelectedItemPosition();
                    }

                    // Display the selections to the user. Should only matter when the views are toggled
                    retrieveGradeRangeSelections(filterPosition);

                    break;

                // Disable the check boxes just before hiding
                case View.INVISIBLE:
                case View.GONE:
                    setCheckBoxesEnabled(false);

                    mLRCheckboxesLayout.setVisibility(visibility);
                    break;
                default:
                    Log.e("Invalid visibility value: " + visibility);
                    break;
            }
        } else {
            // With no change requested, an invalid value is only logged.
            if(visibility != View.VISIBLE
                    && visibility != View.INVISIBLE
                    && visibility != View.GONE) {
                Log.e(getClass(), "Visibility not set within valid params");
            }
        }
    }

    /**
     * Saves the two spinner positions under the pair for the given filter row, with any unknown
     * row falling back to the grade pair. For example, row 2 (Lexile) with lower at 3 and upper at
     * 7 stores FILTER_LEXILE_LOWER = 3 and FILTER_LEXILE_UPPER = 7.
     */
    private void persistGradeRangeSelections(int position) {
        switch(position) {
            case 0:
                mContext.getDrawerBundle().putInt(FILTER_GRADE_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_GRADE_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
            case 1:
                mContext.getDrawerBundle().putInt(FILTER_GUIDED_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_GUIDED_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
            case 2:
                mContext.getDrawerBundle().putInt(FILTER_LEXILE_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_LEXILE_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
            case 3:
                mContext.getDrawerBundle().putInt(FILTER_DRA_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_DRA_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
            case 4:
                mContext.getDrawerBundle().putInt(FILTER_RR_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_RR_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
            default:
                mContext.getDrawerBundle().putInt(FILTER_GRADE_LOWER, mLRGradeLwrSP.getSelectedItemPosition());
                mContext.getDrawerBundle().putInt(FILTER_GRADE_UPPER, mLRGradeHgrSP.getSelectedItemPosition());
                break;
        }
    }

    /**
     * Counterpart of persistGradeRangeSelections; a pair that was never stored reads as 0 from
     * Bundle.getInt, which selects the first entry.
     */
    private void retrieveGradeRangeSelections(int position) {
        switch(position) {
            case 0:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GRADE_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GRADE_UPPER));
                break;
            case 1:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GUIDED_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GUIDED_UPPER));
                break;
            case 2:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_LEXILE_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_LEXILE_UPPER));
                break;
            case 3:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_DRA_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_DRA_UPPER));
                break;
            case 4:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_RR_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_RR_UPPER));
                break;
            default:
                mLRGradeLwrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GRADE_LOWER));
                mLRGradeHgrSP.setSelection(mContext.getDrawerBundle().getInt(FILTER_GRADE_UPPER));
                break;
        }
    }

    /**
     * Both spinners go to 0 first, and persisting for rows 0 through 4 then writes that 0 into
     * every filter's pair.
     */
    private void resetGradeRangeSelections() {
        mLRGradeLwrSP.setSelection(0);
        mLRGradeHgrSP.setSelection(0);
        // Reset the stored values via the bundle
        for(int i = 0; i < 5; i++) {
            persistGradeRangeSelections(i);
        }
    }

    private void setUpAnimations() {
        // Reference animation xml descriptors and load
        mSlideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_up);
        mSlideDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_down);
        mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);

        // The flipper fades between the local page and the search page.
        mViewFlipper.setInAnimation(mFadeInAnimation);
        mViewFlipper.setOutAnimation(mFadeOutAnimation);

        mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Book selection behind the drawer is turned off only once the drawer has finished
                // sliding up.
                mContext.allowBookSelection(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Book selection is turned back on as soon as the slide-down starts. The container
                // stays visible, so isOpen stays true until onAnimationEnd hides it.
                mAnimationInProgress = true;
                mContext.allowBookSelection(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mAnimationInProgress = false;
                mLRFrameContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * From the search page, goes back to a refreshed local list and records page 0. Unlike the
     * search handle in onClick, this keeps the current constraints and the SEARCH_COMPLETED flag;
     * from the local page it closes the drawer.
     */
    @Override
    public void back() {
        // Close or show the main leveled reader screen
        if(mViewFlipper.getDisplayedChild() > 0) {
            populateLocalBooks();
            mViewFlipper.showPrevious();
            mContext.getDrawerBundle().putInt(DISPLAYED_VIEW, 0);
        } else {
            close();
        }
    }

    @Override
    public void close() {
        // The bundle is reset to defaults before the shown check, so a later open starts on the
        // local page with default filters.
        initLeveledReaderBundle();
        if(mLRFrameContainer.isShown()) {
            Log.i(getClass(), "Closing leveled_reader view");
            if(!mAnimationInProgress) {
                mLRFrameContainer.startAnimation(mSlideDownAnimation);
            }

            DeviceUtil.hideSoftKeyboard(mContext, mLRFrameContainer.getWindowToken(), 0);

            // Hiding the keyboard and clearing the manager's open drawer happen immediately, while
            // the slide animation hides the container only when it ends.
            mContext.getDrawerManager().setOpenDrawer(null);
        } else {
            Log.i(getClass(), "LeveledReader not shown");
        }
    }

    /**
     * Empties each current adapter, rebuilds all of them from the DAO and rebinds the spinners for
     * the selected row. A list position of -1 falls to the default branch, which shows grade
     * values but keeps filterChoice unchanged.
     */
    @Override
    public void dismissSpinners() {
        for(ArrayAdapter<String> adapter : getViewAdapters()) {
            adapter.clear();
        }

        populateSearchAdapters();

        // We load the spinner data again for the listView's current position (which won't get triggered otherwise)
        setSpinnerForSelectedCriteriaType(mLRFiltersLV.getSelectedItemPosition());
    }

    @Override
    public void open(CEdBook book, String assetId) {
        // The book is updated on every call, even when the drawer is already shown, so later
        // searches and asset opens use this book's id.
        mBook = book;
        if (!mLRFrameContainer.isShown()) {
            // Track view access
            Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LEVELED_READERS, UserPreferences.getUserLoginType().getValue());

            mLRFrameContainer.setVisibility(View.VISIBLE);

            Log.i(getClass(), "Showing the LeveledReader Drawer");

            // The inflated view is added only when the container is empty; any other child count
            // just logs.
            if (mLRFrameContainer.getChildCount() < 1) {
                mLRFrameContainer.addView(mLRParent);
            } else if (mLRFrameContainer.getChildCount() == 1 && !mLRFrameContainer.isShown()) {
                Log.e(getClass(), "The bookbag has been reloaded and we weren't expecting it to be.");
            } else if (mLRFrameContainer.getChildCount() > 1) {
                Log.e(getClass(),
                        "Something has gone seriously wrong -- The bookbag has been reloaded and we weren't expecting it be.");
            } else {
                Log.w(getClass(), "LR view already added");
            }

            // Update local books
            populateLocalBooks();

            mLRFrameContainer.startAnimation(mSlideUpAnimation);

            // Restores prior state when the activity has a drawer bundle; otherwise the defaults
            // are written.
            if(mContext.getDrawerBundle() != null) {
                Log.i(getClass(), "drawerBundle exists.");
                updateConfigFromBundle();
            } else {
                Log.i(getClass(), "drawerBundle is NULL.");
                initLeveledReaderBundle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Unlike back, this handle also resets every constraint and clears SEARCH_COMPLETED
            // before returning to the local list.
            case R.id.leveled_reader_close_imagebutton:
                // Clear out user selections & return to the local books
                relaxConstraints();
                populateLocalBooks();
                mViewFlipper.showPrevious();
                mContext.getDrawerBundle().putInt(DISPLAYED_VIEW, 0);
                mContext.getDrawerBundle().putBoolean(SEARCH_COMPLETED, false);
                break;

            case R.id.leveled_reader_reset_button:
                Log.d("Reset clicked");
                relaxConstraints();
                break;

            case R.id.leveled_reader_local_close_imagebutton:
                Log.d("Handle clicked");
                close();
                break;

            case R.id.leveled_reader_find_more_button:
                // Page 1 is recorded before restoring, so updateConfigFromBundle takes its
                // search-page branch and flips the view. Without stored criteria a sync runs
                // instead, and its completion performs the flip. updateConstraintsLayout then
                // reselects the saved filter row in both cases.
                displayedView = 1;
                // Update the bundle again in case the user last saw the lister view
                mContext.getDrawerBundle().putInt(DISPLAYED_VIEW, 1);

                if(mLeveledReaderAdapter.hasLeveledReaderSearchCriteria()) {
                    updateConfigFromBundle();
                } else {
                    syncLeveledReaderSearchFilterData();
                }
                updateConstraintsLayout();
                break;

            case R.id.leveled_reader_search_button:
                DeviceUtil.hideSoftKeyboard(mContext, mLRKeywordET.getWindowToken(), 0);
                // Search
                searchLeveledReaders();
                break;

            default:
                Log.e(getClass(), "Clicked button without assigned action: " + v.toString());
                break;
        }
    }

    /**
     * Runs with the default progress dialog; completion comes back through onTaskCompleted, which
     * stores the data and moves to the search page, or shows an error.
     */
    private void syncLeveledReaderSearchFilterData() {
        // Sync data for search criteria. Results will be presented to the user upon completion.
        SyncLeveledReaderSearchCriteriaAsyncTask syncFiltersTask = new SyncLeveledReaderSearchCriteriaAsyncTask(mContext, this,
                AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null);
        syncFiltersTask.execute();
    }

    private void searchLeveledReaders() {
        // Remove no results message if already displayed
        mLRNoResultsTV.setVisibility(View.GONE);

        // Old results and any no-results message are cleared before validation, so a rejected
        // search leaves an empty list.
        clearResultList();

        // When both checks fail, the short-keyword alert is shown rather than the range dialog.
        if(spinnerRangeParamsValid() && keywordSearchIsValid()) {
            // Track view access
            Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LEVEL_READERS_SEARCH, UserPreferences.getUserLoginType().getValue());

            mLRSearchPinwheel.setVisibility(View.VISIBLE);

            // Build request for endpoint
            LeveledReaderRequest request = buildSearchRequest();

            // Call async task
            LeveledReaderSearchAsyncTask searchTask = new LeveledReaderSearchAsyncTask(mContext, this,
                    AsyncDisplayOption.DisplayOption.NONE, null, request);

            // SEARCH_COMPLETED is set before the task runs, so the search is redone on restore
            // even if the request fails; a null request, which comes from a caught null inside
            // buildSearchRequest, shows an alert instead.
            if(request != null) {
                // Set the boolean to display results
                mContext.getDrawerBundle().putBoolean(SEARCH_COMPLETED, true);
                searchTask.execute();
            } else {
                DialogUtil.showAlert(mContext, YOUR_SEARCH_COULD_NOT_BE_COMPLETED, INVALID_SEARCH_CRITERIA);
            }
        } else if(!keywordSearchIsValid()){
            DialogUtil.showAlert(mContext, YOUR_SEARCH_COULD_NOT_BE_COMPLETED, KEYWORD_TOO_SHORT);
        } else {
            showInvalidSpinnerParamsErrorDialog();
        }
    }

    /**
     * An empty field passes. Otherwise the trimmed text needs at least 2 characters: "a " trims to
     * length 1 and fails, and "ab" passes.
     */
    private boolean keywordSearchIsValid() {
        // ** Reasons for failure:
        //      1. Keywords enter, but less than 2 chars
        return !userEnteredKeyword() || mLRKeywordET.getText().toString().trim().length() >= 2;
    }

    // True when the grade range filter is chosen and both bounds are the same grade
    private boolean spinnerParamsAreSameGradeLevel() {
        return filterChoice.equals(GRADE_RANGE) && spinnerRangeParamsIdentical();
    }

    /**
     * The title names the current filter, such as "The Lexile minimum value must be ...". OK has
     * no action beyond dismissing the dialog.
     */
    private void showInvalidSpinnerParamsErrorDialog() {
        clearResultList();

        AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
        ad.setTitle("The " + filterChoice + " minimum value must be less than or equal to the maximum value");

        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        ad.create().show();
    }

    // Checks that the lower bound does not exceed the upper bound, or that both bounds are "all"
    private boolean spinnerRangeParamsValid () {
        // ** Criteria for failure:
        //      1. RHS param is smaller than LHS param and the position of LHS is > 0 "all"
        return (mLRGradeHgrSP.getSelectedItemPosition() >= mLRGradeLwrSP.getSelectedItemPosition() &&
                mLRGradeLwrSP.getSelectedItemPosition() > 0) ||
                (mLRGradeLwrSP.getSelectedItem().toString().equals(ALL)
                && mLRGradeHgrSP.getSelectedItem().toString().equals(ALL)) ||
                ((mLRGradeLwrSP.getSelectedItemPosition() <= mLRGradeHgrSP.getSelectedItemPosition() &&
                        mLRGradeLwrSP.getSelectedItemPosition() > 0));
    }

    /**
     * True when both spinners sit at the same position and that entry is not "all".
     */
    private boolean spinnerRangeParamsIdentical () {
        return mLRGradeLwrSP.getSelectedItemPosition() == mLRGradeHgrSP.getSelectedItemPosition() &&
                !mLRGradeLwrSP.getSelectedItem().toString().equals(ALL);
    }

    // Takes all of the selected search criteria to build the request object
    private LeveledReaderRequest buildSearchRequest() {

        LeveledReaderRequest.Builder b = new LeveledReaderRequest.Builder();

        try {
            b.setBookID(mBook.getBookId());

            // keyword
            if (userEnteredKeyword()) {
                String keyword = mLRKeywordET.getText().toString();
                b.setKeyword(keyword);
                Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.LEVELED_READERS_SEARCH, null, keyword, null);
            }

            // The content area (endpoint expects a value)
            b.setContentArea(ServiceConstants.ContentArea.RD14);

            // Page size or max display results (endpoint expects a value)
            b.setPageSize(MAX_RESULTS);
			
			//Set the filter type
            String type = filterChoice;
			String lowerValue = mLRGradeLwrSP.getSelectedItem().toString();
			String upperValue = mLRGradeHgrSP.getSelectedItem().toString();
			
			// Get values for FILTER ALL
			if(lowerValue.equals(ALL)){
				int total = mLRGradeLwrSP.getSelectedItemPosition();
				lowerValue = mLRGradeLwrSP.getItemAtPosition(total + 1).toString();
			}
			if(upperValue.equals(ALL)) {
				int total = mLRGradeHgrSP.getCount();
				upperValue = mLRGradeHgrSP.getItemAtPosition(total - 1).toString();
			}
			
			// For the grade range search type
            if(type.equals(GRADE_RANGE)) {
                // Bounds w/ teaching levels
                b.setMinGrade(lowerValue);

                b.setMaxGrade(upperValue);

                // Teaching Level
                for(View currentChkBx : getAllCheckBoxes()) {
                    if (((CheckBox) currentChkBx).isChecked()) {
                        String teachingLevel = ((CheckBox) currentChkBx).getText().toString().trim();

                        b.setTeachingLevel((teachingLevel.equals(ServiceConstants.TeachingLevel.A.description) ? ServiceConstants.TeachingLevel.A : teachingLevel
                                .equals(ServiceConstants.TeachingLevel.B.description) ? ServiceConstants.TeachingLevel.B : teachingLevel
                                .equals(ServiceConstants.TeachingLevel.C.description) ? ServiceConstants.TeachingLevel.C : teachingLevel
                                .equals(ServiceConstants.TeachingLevel.D.description) ? ServiceConstants.TeachingLevel.D
                                : ServiceConstants.TeachingLevel.E).name());
                    }
                }
                // 'Guided Reading' filter was selected
            } else if(type.equals(GUIDED_READING)) {
                // Guide bounds
                b.setMinGuide(lowerValue);

                b.setMaxGuide(upperValue);
                // 'Lexile' filter was selected
            } else if(type.equals(LEXILE)) {
                // Lexile bounds
                b.setMinLexile(lowerValue);

                b.setMaxLexile(upperValue);

                // 'DRA' filter was selected
            } else if(type.equals(DRA)) {
                b.setMinDra(lowerValue);

                b.setMaxDra(upperValue);

                // 'RR Level' filter was selected
            } else if(type.equals(RR_LEVEL)) {
                b.setMinRr(lowerValue);

                b.setMaxRr(upperValue);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e(getClass(), "Search criteria contained null element");
            return null;
        }

        return b.build();
    }

    /**
     * The text is not trimmed here, so whitespace alone counts as an entered keyword and then
     * fails keywordSearchIsValid.
     */
    private boolean userEnteredKeyword() {
        return mLRKeywordET.getText() != null && !mLRKeywordET.getText().toString().equals(EMPTY_STRING);
    }

    /**
     * Both selections are read before any realignment, so the checks below see the values as they
     * were when the event fired.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
        String selectedLower = mLRGradeLwrSP.getSelectedItem().toString();
        String selectedHigher = mLRGradeHgrSP.getSelectedItem().toString();

        // The lower bound selection has been changed
        if(spinner.getId() == R.id.leveled_reader_grade_lowerbound_spinner) {
            Log.d(getClass(), "Lowerbound spinner changed " + selectedLower);
            // Choosing "all" as the lower bound resets the upper bound and checks and locks every
            // teaching level. When the upper bound shows "all", it is moved to the new lower
            // position; for example, picking lower position 3 moves the upper bound to 3.
            if(selectedLower.equals(ALL)) {
                // Align the upper bound
                mLRGradeHgrSP.setSelection(0);
                enableAllTeachingLevels(false);
            } else {
                enableAllTeachingLevels(true);
            }

            if(selectedHigher.equals(ALL)) {
                // Align the upper bound to match the lower bound so we can set the upper bound manually
                mLRGradeHgrSP.setSelection(position);
            }
            // The upper bound selection has been changed
        } else if(spinner.getId() == R.id.leveled_reader_grade_upperbound_spinner) {
            Log.d(getClass(), "Upperbound spinner changed " + selectedHigher);
            // Mirrors the lower-bound branch, and the setSelection calls can fire this method
            // again for the other spinner.
            if(selectedHigher.equals(ALL)) {
                // Align the lower bound
                mLRGradeLwrSP.setSelection(0);
                enableAllTeachingLevels(false);
            } else {
                enableAllTeachingLevels(true);
            }

            if(selectedLower.equals(ALL)) {
                // Align the lower bound to match the upper bound so we can set the lower bound manually
                mLRGradeLwrSP.setSelection(position);
            }
        }

        // Saves under lastFiltersSelection, the last filter row clicked, not under the row that is
        // selected.
        persistGradeRangeSelections(lastFiltersSelection);
    }

    /**
     * Disabling first checks every box, which also writes true to the bundle through the checkbox
     * listeners; enabling leaves the checked states as they are.
     */
    private void enableAllTeachingLevels(boolean isEnabled) {
        for(View v : getAllCheckBoxes()) {
            if(!isEnabled) {
                ((CheckBox) v).setChecked(true);
            }
            ((CheckBox) v).setEnabled(isEnabled);
        }
    }

    /**
     * Helper method to update the teaching level booleans in the drawer bundle
     *      - Used to assist in persisting and restoring these values while navigating
     *      between search and results views
     *
     * @param TEACHING_LEVEL - the teaching level to update, or "ALL" to update every level
     * @param isChecked - boolean representing whether the item was checked (or not)
     */
    private void updateBundleTeachingLevels(String TEACHING_LEVEL, Boolean isChecked) {
        Log.i(getClass(), "updateBundleTeachingLevels");
        // A null flag is stored as false.
        if(isChecked == null) {
            isChecked = false;
        }

        if(TEACHING_LEVEL.equals(ENGLISH_LANGUAGE_LEARNER)) {
            mContext.getDrawerBundle().putBoolean(ENGLISH_LANGUAGE_LEARNER, isChecked);
        } else if(TEACHING_LEVEL.equals(APPROACHING_GRADE_LEVEL)) {
            mContext.getDrawerBundle().putBoolean(APPROACHING_GRADE_LEVEL, isChecked);
        } else if(TEACHING_LEVEL.equals(ON_GRADE_LEVEL)) {
            mContext.getDrawerBundle().putBoolean(ON_GRADE_LEVEL, isChecked);
        } else if(TEACHING_LEVEL.equals(BEYOND_GRADE_LEVEL)) {
            mContext.getDrawerBundle().putBoolean(BEYOND_GRADE_LEVEL, isChecked);
        } else if(TEACHING_LEVEL.equals(INTERVENTION)) {
            mContext.getDrawerBundle().putBoolean(INTERVENTION, isChecked);
        } else if(TEACHING_LEVEL.equals("ALL")) {
            mContext.getDrawerBundle().putBoolean(ENGLISH_LANGUAGE_LEARNER, isChecked);
            mContext.getDrawerBundle().putBoolean(APPROACHING_GRADE_LEVEL, isChecked);
            mContext.getDrawerBundle().putBoolean(ON_GRADE_LEVEL, isChecked);
            mContext.getDrawerBundle().putBoolean(BEYOND_GRADE_LEVEL, isChecked);
            mContext.getDrawerBundle().putBoolean(INTERVENTION, isChecked);
        }
    }

    /**
     * True only when both spinners have a selection and the two items have the same text.
     */
    private boolean gradeSpinnersRangeMatch() {
        boolean toReturn = false;
        if(mLRGradeLwrSP.getSelectedItem() != null && mLRGradeHgrSP.getSelectedItem() != null &&
                mLRGradeLwrSP.getSelectedItem().toString().equals(mLRGradeHgrSP.getSelectedItem().toString())) {
            toReturn = true;
        }
        Log.d(getClass(), "Spinners match? " + toReturn);
        return toReturn;
    }

    /**
     * Old filter data is purged before the new response is inserted, so entries from earlier syncs
     * are not mixed in; a false insert result leads the caller to showError.
     */
    private boolean loadFilterData(RestResponse response) {
        LeveledReaderDAO lrda = new LeveledReaderDAO(mContext);
        lrda.purgeLeveledReaderFilterData();
        return lrda.insertLeveledFilterDataFromResponse(response);
    }

    @Override
    public boolean isOpen() {
        // isShown also needs every ancestor visible, and during the slide-down this stays true
        // until the animation's end hides the container.
        return mLRFrameContainer.isShown();
    }

    private void notifySearchCriteriaAdapterDatasetChanged() {
        mGradeRangeAdapter.notifyDataSetChanged();
        mGuidedReadingAdapter.notifyDataSetChanged();
        mLexileAdapter.notifyDataSetChanged();
        mDRAAdapter.notifyDataSetChanged();
        mRRLevelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onTaskCompleted(AsyncTaskEnum taskType, final RestResponse response) {

        // The pinwheel is hidden for every search completion, whether it succeeded, returned
        // nothing or failed.
        if(taskType == AsyncTaskEnum.LEVELED_READER_SEARCH) {
            mLRSearchPinwheel.setVisibility(View.INVISIBLE);
        }

        // A null response or one neither 2xx nor cached goes to showError, for both task types.
        if(response != null && HttpUtil.httpCodeWas2XXorCached(response)) {

            if(taskType == AsyncTaskEnum.LEVELED_READER_SYNC) {
                if(!loadFilterData(response)) {
                    showError(response);
                } else {
                    // Populate the adapters
                    populateSearchAdapters();

                    // Redefine the omni adapter for Grade Range
                    mLRGradeLwrSP.setAdapter(mGradeRangeAdapter);
                    mLRGradeHgrSP.setAdapter(mGradeRangeAdapter);

                    // Notify all search criteria adapters of the new data
                    notifySearchCriteriaAdapterDatasetChanged();

                    mViewFlipper.showNext();
                }
            } else if(taskType == AsyncTaskEnum.LEVELED_READER_SEARCH) {
                // An empty list shows the no-results message in place of rows.
                final List<CEdAsset> searchResults = LeveledReaderDAO.getLeveledReaderAssets(response);

                if(!searchResults.isEmpty()) {
                    // Leveled Reader Adapter for this view
                    final LeveledReaderSearchViewAdapter vA =
                            new LeveledReaderSearchViewAdapter(searchResults, mContext, showTeachingLevelForSearchResults);

                    // Display the results
                    mLRSearchResultsLV.setAdapter(vA);
                    mLRSearchResultsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A results row opens only when the permission check passes, using the
                            // drawer's book id.
                            if (mContext.checkForPermissions(mLocalFilesLV)) {

                                // Click handling
                                AssetUtil.resolveAndOpenAsset(vA.getItemAtPosition(position), mBook.getBookId());
                            }
                        }
                    });
                    vA.notifyDataSetChanged();

                } else {
                    clearResultList();
                    mLRNoResultsTV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showError(response);
        }
    }


    private void showError(RestResponse response) {
        // The HTTP code is logged only when it is positive; the same generic alert is shown in
        // every case, including a null response.
        if(response != null && response.getHttpResponseCode() > 0) {
            String errorString = " (Error: " + response.getHttpResponseCode() + " )";
            Log.e(getClass(), "Your request cannot be completed at this time." + errorString);
        }

        DialogUtil.showAlert(mContext, "Error", "Your request cannot be completed at this time.");
    }

    /**
     * Rebuilds all adapters from the DAO, then picks filterChoice, adapter and checkbox visibility
     * for the row. Row 2, for example, gives filterChoice "Lexile", hides the checkboxes, binds
     * the Lexile adapter to both spinners and restores FILTER_LEXILE_LOWER and
     * FILTER_LEXILE_UPPER. Only row 0 and unknown rows show the checkboxes.
     */
    private void setSpinnerForSelectedCriteriaType(int position) {
        ArrayAdapter<String> relevantAdapter = null;

        populateSearchAdapters();

        switch(position) {
            case 1:
                filterChoice = GUIDED_READING;
                relevantAdapter = mGuidedReadingAdapter;
                setCheckBoxVisibility(View.GONE);
                break;
            case 2:
                filterChoice = LEXILE;
                relevantAdapter = mLexileAdapter;
                setCheckBoxVisibility(View.GONE);
                break;
            case 3:
                filterChoice = DRA;
                relevantAdapter = mDRAAdapter;
                setCheckBoxVisibility(View.GONE);
                break;
            case 4:
                filterChoice = RR_LEVEL;
                relevantAdapter = mRRLevelAdapter;
                setCheckBoxVisibility(View.GONE);
                break;
            case 0:
                filterChoice = GRADE_RANGE;
                relevantAdapter = mGradeRangeAdapter;
                setCheckBoxVisibility(View.VISIBLE);
                enableAllTeachingLevels(true);
                break;
            default:
                // Unknown position: show grade range values but keep the current filter choice
                relevantAdapter = mGradeRangeAdapter;
                setCheckBoxVisibility(View.VISIBLE);
                enableAllTeachingLevels(true);
                break;
        }

        relevantAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        // Both bound spinners share the adapter of the selected filter
        mLRGradeLwrSP.setAdapter(relevantAdapter);
        mLRGradeHgrSP.setAdapter(relevantAdapter);

        // setAdapter moves each spinner back to its first entry, so the stored positions are
        // applied only after both adapters are set.
        retrieveGradeRangeSelections(position);
    }

    /**
     * Defaults are the local page, filter row 0, every bound at position 0, all five teaching
     * levels checked and no completed search.
     */
    private void initLeveledReaderBundle(){
        Log.i(getClass(), "initLeveledReaderBundle()");
        mContext.getDrawerBundle().putBoolean(SEARCH_COMPLETED, false);
        mContext.getDrawerBundle().putInt(FILTER_GRADE_LOWER, 0);
        mContext.getDrawerBundle().putInt(FILTER_GRADE_UPPER, 0);
        mContext.getDrawerBundle().putInt(FILTER_GUIDED_LOWER, 0);
        mContext.getDrawerBundle().putInt(FILTER_GUIDED_UPPER, 0);
        mContext.getDrawerBundle().putInt(FILTER_LEXILE_LOWER, 0);
        mContext.getDrawerBundle().putInt(FILTER_LEXILE_UPPER, 0);
        mContext.getDrawerBundle().putInt(FILTER_DRA_LOWER, 0);
        mContext.getDrawerBundle().putInt(FILTER_DRA_UPPER, 0);
        mContext.getDrawerBundle().putInt(FILTER_RR_LOWER, 0);
        mContext.getDrawerBundle().putInt(FILTER_RR_UPPER, 0);
        mContext.getDrawerBundle().putInt(DISPLAYED_VIEW, 0);
        mContext.getDrawerBundle().putInt(FILTER_LISTVIEW, 0);
        mContext.getDrawerBundle().putBoolean(ENGLISH_LANGUAGE_LEARNER, true);
        mContext.getDrawerBundle().putBoolean(APPROACHING_GRADE_LEVEL, true);
        mContext.getDrawerBundle().putBoolean(ON_GRADE_LEVEL, true);
        mContext.getDrawerBundle().putBoolean(BEYOND_GRADE_LEVEL, true);
        mContext.getDrawerBundle().putBoolean(INTERVENTION, true);
    }

    // Given the current view, we configure display accordingly
    private void updateConfigFromBundle() {
        Log.i(getClass(), "updateConfigFromBundle");
        // Does nothing for an empty bundle or when the stored page is not 1.
        if(!mContext.getDrawerBundle().isEmpty()) {
            displayedView = mContext.getDrawerBundle().getInt(DISPLAYED_VIEW);
            if(displayedView == 1) {
                // Display
                mLREnglishLlChkBx.setChecked(mContext.getDrawerBundle().getBoolean(ENGLISH_LANGUAGE_LEARNER));
                mLRApproachingGLChkBx.setChecked(mContext.getDrawerBundle().getBoolean(APPROACHING_GRADE_LEVEL));
                mLROnGlChkBx.setChecked(mContext.getDrawerBundle().getBoolean(ON_GRADE_LEVEL));
                mLRBeyondglChkBx.setChecked(mContext.getDrawerBundle().getBoolean(BEYOND_GRADE_LEVEL));
                mLRInterventionChkBx.setChecked(mContext.getDrawerBundle().getBoolean(INTERVENTION));

                mLRFiltersLV.setSelection(mContext.getDrawerBundle().getInt(FILTER_LISTVIEW));

                mViewFlipper.invalidate();
                mViewFlipper.showNext();

                // Perform a click to rebuild the UI. Set the grade spinners to selected positions
                int position = mContext.getDrawerBundle().getInt(FILTER_LISTVIEW);
                // A synthetic click on the saved row rebuilds the spinners through the findFilters
                // listener and sets lastFiltersSelection to that row, so the retrieve call below
                // reads the matching pair.
                mLRFiltersLV.performItemClick(
                        mLRFiltersLV.getAdapter().getView(position, null, mLRFiltersLV),
                        position,
                        mLRFiltersLV.getAdapter().getItemId(position));

                retrieveGradeRangeSelections(lastFiltersSelection);

                mLRGradeLwrSP.dispatchSetSelected(true);
                mLRGradeHgrSP.dispatchSetSelected(true);

                // The keyword is restored before the SEARCH_COMPLETED check so that a rerun search
                // uses it.
                mLRKeywordET.setText(mContext.getDrawerBundle().getString(FILTER_KEYWORDS));
                mLRKeywordET.clearFocus();

                // Reinflate their previous search results if they had previously displayed
                if(mContext.getDrawerBundle().getBoolean(SEARCH_COMPLETED)) {
                    searchLeveledReaders();
                }
            }
        }
    }
}
