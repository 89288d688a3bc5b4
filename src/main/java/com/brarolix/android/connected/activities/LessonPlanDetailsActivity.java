/*
 * Displays one lesson plan fetched by ID, with each section's HTML on its own WebView page of a
 * flipper and the current section's resources in a ribbon that slides up from the bottom. onCreate
 * restores the saved section index, and initActivity sets the layout and places an async detail
 * request. onTaskCompleted then builds the views, loads the fixture animations and fills the
 * ribbon, in that order. The spinner, the back and forward buttons and horizontal swipes all move
 * between sections, and they share selectedSection and the flipper's displayed child, which
 * addResourcesToRibbon and enableNavButtons read. A configuration change reruns initActivity,
 * which reloads the layout and requests the detail again while keeping selectedSection.
 */
package com.brarolix.android.connected.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.lessonplans.SectionsAdapter;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdLessonPlan;
import com.brarolix.android.connected.asset.iatlas.CEdSection;
import com.brarolix.android.connected.async.lessons.LessonDetailRequest;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.AnimationUtil;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LessonPlanDetailsActivity extends MGHActivity implements OnTaskCompletedListener<CEdLessonPlan> {
    private ImageLoader imageLoader;
    private String mLessonPlanId;
    private String mBookId;
    /**
     * Lesson plan returned by the detail request; it is null until onTaskCompleted succeeds, and
     * every view-building method reads its sections list.
     */
    private CEdLessonPlan mLessonPlanDetail;
    private View mResourcesScroll;
    private RelativeLayout mResourcesRibbonContainer;
    private LinearLayout mResourcesRibbon;
    /**
     * Resources of the section at selectedSection, refreshed each time addResourcesToRibbon runs.
     */
    private List<CEdAsset> mResources;
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to detect a swipe; it is boxed, so
     * it stays null until the first touch down.
     */
    private Float lastX;
    private TextView mLessonPlanName;
    private ViewFlipper mLessonPlanSections;
    private RelativeLayout mLessonPlanSectionsContainer;
    private ImageButton mSectionBackBtn;
    private ImageButton mSectionForwardBtn;
    private Button mSectionsBtn;
    private Spinner mSectionsSpinner;
    private RelativeLayout mLessonPlanHeader;
    private TextView mSectionHead;
    private TextView mSectionHeadText;
    private RelativeLayout mResourcesFixture;
    /**
     * Index of the section being shown, starting at 0; it indexes both the sections list and the
     * flipper's children and is written to the saved-state bundle.
     */
    private int selectedSection;
    /**
     * Number of sections, equal to the number of WebViews added to the flipper; the last valid
     * index is numChildren - 1.
     */
    private int numChildren;
    private Animation slideDownAnimation;
    private Animation slideUpAnimation;
    private Boolean animationInProgress;
    // screen size class of the current configuration
    private int screenSize;
    // Bundle key used to keep the selected section across recreation
    private static final String SELECTED_SECTION = "selectedSection";

    /**
     * Animation event to indicate the direction
     */
    private enum DIRECTION {
        /**
         * LEFT means moving to an earlier section, with the new page sliding in from the left;
         * RIGHT means moving to a later one.
         */
        LEFT, RIGHT;
    }

    /**
     * Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the previously shown section index is restored before initActivity runs,
        // so the rebuilt views open at that section.
        if (savedInstanceState != null) {
            selectedSection = savedInstanceState.getInt(SELECTED_SECTION);
        }

        initActivity();
    }

    /**
     * Populates the view with the data required in context
     */
    public void initActivity() {
        setContentView(R.layout.lesson_plan_details);

        imageLoader = ImageLoader2.getInstance();

        // Get the lesson plan ID from the Intent that called this activity
        Intent fromIntent = getIntent();
        Bundle intentData = fromIntent.getExtras();
        // The lesson plan ID arrives in EXTRA_TEXT and the book ID in EXTRA_UID; the book ID is
        // later stamped onto each resource asset.
        mLessonPlanId = (String) intentData.get(Intent.EXTRA_TEXT);
        mBookId = intentData.getString(Intent.EXTRA_UID);
        // An empty ID places no request, so onTaskCompleted never runs and the layout stays
        // unpopulated.
        if (mLessonPlanId.length() > 0) {
            // query the lesson detail via asynctask
            LessonDetailRequest lessonDetailDisplay = new LessonDetailRequest(this, this, mLessonPlanId);
            lessonDetailDisplay.placeRequest();
        }
        // set the screen's size
        screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Receives the loaded lesson plan detail, or shows an alert and closes the
     * activity when it could not be loaded
     */
    @Override
    public void onTaskCompleted(AsyncTaskEnum ate, CEdLessonPlan result) {
        // Any other task type or a null result falls through to the alert, whose dismiss action
        // finishes the activity.
        if (ate.equals(AsyncTaskEnum.LESSON_PLAN_DETAIL) && result != null) {
            mLessonPlanDetail = result;
            // Order matters here: views are built first, then the slide animations are loaded, and
            // only then is the ribbon filled, because showResourcesList starts slideUpAnimation.
            findViewsAndPopulateData();
            setResourcesFixtureAnimations();
            addResourcesToRibbon();
        } else {
            final MGHActivity act = this;
            DialogUtil.showAlert(this, "Lesson could not be loaded",
                            "This lesson in currently unavailable. Please check your internet connection and try again later",
                            new Executable<Void>() {
                                @Override
                                public Void execute() {
                                    act.finish();
                                    return null;
                                }
                            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the lesson-details screen view, together with the user's login type, each time
        // the activity becomes visible.
        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LESSON_DETAILS, UserPreferences.getUserLoginType().getValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user is sent to the login screen; CLEAR_TOP removes any activities above an
        // existing LoginActivity in the task.
        if (!UserPreferences.isUserLoggedIn()) {

            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the bookbag rather than to the previous screen, and super is not called;
        // SINGLE_TOP with CLEAR_TOP reuses a running bookbag instance and clears everything above
        // it.
        Intent homeIntent = new Intent(this, BookbagActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    /**
     * Calls methods that actually handle getting views created by the
     * LayoutInflator and define all the views
     */
    private void findViewsAndPopulateData() {
        findViews();
        createResourcesRibbon();
        applyTileEffectToContainer();

        // The back, forward and head controls are shown only when the screen is at least 650 wide;
        // narrower screens navigate with the spinner and swipes alone.
        if (!displayWidthIsSmallerThan(650)) {
            showExtraNavTools();
        }
        setLessonName(mLessonPlanDetail.getLessonName());

        // With no sections, numChildren is not updated and no pages are added below.
        if (mLessonPlanDetail.getLessonPlanSections() != null) {
            // selectedSection must be a valid index into the sections list here; after a restore
            // it picks the same section as before.
            mSectionHeadText.setText(mLessonPlanDetail.getLessonPlanSections().get(selectedSection).getSectionName());
            sectionListHandler(mLessonPlanDetail.getLessonPlanSections());
            numChildren = mLessonPlanDetail.getLessonPlanSections().size();
        }
        addButtonClickListeners();
        enableNavButtons();

        // Load the section texts
        for (int i = 0; i < numChildren; i++) {
            // One WebView page is created per section, in list order, so a page's index in the
            // flipper equals its section index.
            String mString = mLessonPlanDetail.getLessonPlanSections().get(i).getSectionFullText();
            WebView webV = new WebView(this);
            // Absolute http and https links are handed to an external viewer through ACTION_VIEW
            // and consumed; every other URL, including null, is left to load inside the WebView.
            webV.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // The HTML is loaded against a base URL built from the current environment's host, so
            // relative links and resources in the section text resolve against that host.
            webV.loadDataWithBaseURL("https://" + DevUtil.getEnvironment().getHost(), mString, "text/html", "UTF-8", null);

            // Swipes are detected on each page because the WebView receives the touches itself;
            // the listener records the down position and evaluates the swipe on up.
            View.OnTouchListener onTouchListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                lastX = event.getX();
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                handleMotionEvent(event);
                                break;
                            }
                    }

                    // Returning false lets the WebView still handle the touch, so scrolling and
                    // link taps keep working alongside swipe detection.
                    return false;
                }
            };

            webV.setOnTouchListener(onTouchListener);

            mLessonPlanSections.addView(webV);
        }
        // Shows the page at selectedSection, which is 0 unless a saved index was restored.
        mLessonPlanSections.setDisplayedChild(selectedSection);
    }

    /**
     * Sets the title of the lesson plan
     * 
     * @param name
     */
    private void setLessonName(String name) {
        mLessonPlanName.setText(name);
    }

    /**
     * Shows the section navigation buttons and head
     */
    private void showExtraNavTools() {
        mSectionBackBtn.setVisibility(View.VISIBLE);
        mSectionForwardBtn.setVisibility(View.VISIBLE);
        mSectionHead.setVisibility(View.VISIBLE);
    }

    /**
     * True when UXUtil's screen width falls below the given value; with 650, a width of 640 counts
     * as smaller and keeps the extra controls hidden.
     */
    private boolean displayWidthIsSmallerThan(int widthInPx) {
        return UXUtil.getScreenWidth(this) < widthInPx;
    }

    /**
     * Looks up the views of the lesson plan layout
     */
    private void findViews() {
        mLessonPlanName = (TextView) findViewById(R.id.lesson_plan_name);

        mLessonPlanHeader = (RelativeLayout) findViewById(R.id.lesson_plan_detail_top_bar);
        mSectionHead = (TextView) mLessonPlanHeader.findViewById(R.id.top_bar_head);
        mSectionHeadText = (TextView) mLessonPlanHeader.findViewById(R.id.section_name);

        mLessonPlanSectionsContainer = (RelativeLayout) findViewById(R.id.sections_flipper_container);
        mLessonPlanSections = (ViewFlipper) mLessonPlanSectionsContainer.findViewById(R.id.sections_flipper);

        mSectionsBtn = (Button) mLessonPlanHeader.findViewById(R.id.sections_button);
        mSectionsSpinner = (Spinner) mLessonPlanHeader.findViewById(R.id.sections_spinner);
        mSectionBackBtn = (ImageButton) mLessonPlanHeader.findViewById(R.id.go_previous_button);
        mSectionForwardBtn = (ImageButton) mLessonPlanHeader.findViewById(R.id.go_next_button);
        mResourcesFixture = (RelativeLayout) findViewById(R.id.lesson_plan_resources_fixture);
    }

    /**
     * Inflates the resources ribbon into the resources fixture
     */
    private void createResourcesRibbon() {
        // Inflating with the fixture as root attaches the ribbon layout to it and returns that
        // root, so mResourcesRibbonContainer refers to the fixture view itself.
        mResourcesRibbonContainer = (RelativeLayout) getLayoutInflater().inflate(R.layout.assignment_resources_ribbon, mResourcesFixture);
        mResourcesScroll = mResourcesRibbonContainer.findViewById(R.id.assignment_res_scroll);
        mResourcesRibbon = (LinearLayout) mResourcesRibbonContainer.findViewById(R.id.assignment_res_ribbon);
    }

    /**
     * Applies a repeating tile image background to the sections and header of
     * the lesson plan
     */
    private void applyTileEffectToContainer() {
        UXUtil.tileBackground(this, mLessonPlanSectionsContainer, R.drawable.list_item_md_divider);
        UXUtil.tileBackground(this, mLessonPlanHeader, R.drawable.list_item_repeat_bkgrd);
    }

    /**
     * Sets up the spinner used to navigate between the sections
     * 
     * @param sections
     *            the sections of the lesson plan
     */
    private void sectionListHandler(ArrayList<CEdSection> sections) {
        // Spinner positions follow the order of the sections list, so position N selects flipper
        // child N.
        List<String> sectionNameList = getSectionNames(sections);

        SectionsAdapter adapter = new SectionsAdapter(this, android.R.layout.simple_spinner_dropdown_item, sectionNameList);
        mSectionsSpinner.setAdapter(adapter);
        mSectionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Determine which direction to animate
                setAnimationDirection(mLessonPlanSections.getDisplayedChild() > position ? DIRECTION.LEFT : DIRECTION.RIGHT);
                mLessonPlanSections.setDisplayedChild(position);
                setSectionHeadText();
                selectedSection = position;
                // A visible ribbon slides down first; addResourcesToRibbon then either slides it
                // back up with the new section's resources or hides it.
                if (mResourcesFixture.isShown()) {
                    mResourcesFixture.startAnimation(slideDownAnimation);
                }
                addResourcesToRibbon();
                enableNavButtons();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {
                // Do nothing yet
            }
        });
        mSectionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button opens the spinner's dropdown, acting as its visible trigger.
                mSectionsSpinner.performClick();
            }
        });
        // Starts the spinner on the current section, matching the page shown by the flipper.
        mSectionsSpinner.setSelection(selectedSection);
    }

    /**
     * Builds the spinner labels in the same order as the sections, one name per section.
     */
    private static List<String> getSectionNames(ArrayList<CEdSection> sections) {
        List<String> sectionNameList = new ArrayList<String>();

        for (CEdSection lpSection : sections) {
            sectionNameList.add(lpSection.getSectionName());
        }
        return sectionNameList;
    }

    /**
     * Reads the name through the flipper's displayed child rather than selectedSection, so it
     * reflects whichever page the flipper shows at call time.
     */
    private void setSectionHeadText() {
        int currentChild = mLessonPlanSections.getDisplayedChild();
        String sectionHeadText = mLessonPlanDetail.getLessonPlanSections().get(currentChild).getSectionName();
        mSectionHeadText.setText(sectionHeadText);
    }

    private void addButtonClickListeners() {
        mSectionBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index check keeps the flipper at 0 or above even if the disabled button
                // still receives a click.
                if (mLessonPlanSections.getDisplayedChild() > 0) {
                    showPreviousSection();
                }
            }
        });
        mSectionForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise, this check stops forward movement at the last index, numChildren - 1.
                if (mLessonPlanSections.getDisplayedChild() < numChildren - 1) {
                    showNextSection();
                }
            }
        });
    }

    /**
     * Adds the resources specific to the current Section, as a navigable list
     */
    private void addResourcesToRibbon() {
        // Null sections leave the ribbon and fixture untouched.
        if (mLessonPlanDetail.getLessonPlanSections() != null) {
            mResources = mLessonPlanDetail.getLessonPlanSections().get(selectedSection).getSectionResources();

            // remove the existing children from the Resources ribbon
            mResourcesRibbon.removeAllViews();

            // iterate through the resources and add each one to the ribbon
            if (mResources != null && mResources.size() > 0) {
                // A null or empty resource list instead hides the fixture and clears the text's
                // bottom margin.
                showResourcesList();
                for (CEdAsset resource : mResources) {
                    addResourceToRibbon(resource);
                }
            } else {
                hideResourcesList();
            }

        }
    }

    private void addResourceToRibbon(CEdAsset resource) {
        mResourcesRibbon.addView(getView(resource));
    }

    private void showResourcesList() {
        // All three layers are made visible because hideResourcesList or the slide-down end
        // handler may have hidden the fixture earlier.
        mResourcesFixture.setVisibility(View.VISIBLE);
        mResourcesScroll.setVisibility(View.VISIBLE);
        mResourcesRibbonContainer.setVisibility(View.VISIBLE);
        // Add bottom margin of size = resources fixture height
        setPlanTextBottomMargin(mLessonPlanSections, mResourcesFixture.getHeight());
        // display the fixture
        mResourcesFixture.startAnimation(slideUpAnimation);

    }

    private void hideResourcesList() {
        // Remove the margin
        setPlanTextBottomMargin(mLessonPlanSections, 0);
        // hide the the fixture
        mResourcesFixture.setVisibility(View.GONE);
    }

    /**
     * The cast requires the flipper to carry margin-aware layout params; requestLayout makes the
     * new bottom margin take effect on the next layout pass.
     */
    private void setPlanTextBottomMargin(View planText, int bottomMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) planText.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        planText.requestLayout();
    }

    /**
     * Returns a views for the given resources asset
     * 
     * @param resource
     * @return a View representing the asset
     */
    private View getView(CEdAsset resource) {
        // Stamps the book ID from the launching intent onto the asset before MediaUtil builds its
        // ribbon view.
        resource.setBookID(mBookId);
        final View view = MediaUtil.getAssetRibbonView(this, resource);

        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        // Handles touches that reach the activity outside the WebViews, using the same down/up
        // swipe logic; returning false leaves the event unconsumed.
        switch (touchevent.getAction()) {
        // when user first touches the screen we keep the x coordinate
            case MotionEvent.ACTION_DOWN: {
                lastX = touchevent.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                handleMotionEvent(touchevent);
                break;
            }
        }
        return false;
    }

    /**
     * A swipe counts only when the horizontal travel from the down position exceeds 200: down at
     * 500 and up at 250 travels 250 leftward and shows the next section, while down at 500 and up
     * at 650 travels only 150 and does nothing.
     */
    private void handleMotionEvent(MotionEvent event) {
        final float currentX = event.getX();
        try {
            // right to left swipe
            if (lastX > currentX) {
                if (lastX - currentX > 200)
                    showNextSection();
            }
            // left to right swipe
            if (lastX < currentX) {
                if (currentX - lastX > 200)
                    showPreviousSection();
            }
        } catch (NullPointerException npe) {
            // If no ACTION_DOWN was recorded, lastX is null and unboxing it throws; that case is
            // logged and the swipe is ignored.
            Log.e(getClass(), npe.getMessage());
        }
    }

    private void enableNavButtons() {
        // Forward is disabled on the last section and back on the first; with a single section,
        // both are disabled.
        if (mLessonPlanSections.getDisplayedChild() == (numChildren - 1)) {
            mSectionForwardBtn.setEnabled(false);
            mSectionForwardBtn.setClickable(false);
        } else {
            mSectionForwardBtn.setEnabled(true);
            mSectionForwardBtn.setClickable(true);
        }
        if (mLessonPlanSections.getDisplayedChild() == 0) {
            mSectionBackBtn.setEnabled(false);
            mSectionBackBtn.setClickable(false);
        } else {
            mSectionBackBtn.setEnabled(true);
            mSectionBackBtn.setClickable(true);
        }
    }

    /**
     * RIGHT brings the next page in from the right and pushes the current one out to the left;
     * LEFT mirrors this.
     */
    private void setAnimationDirection(DIRECTION direction) {
        if (direction == DIRECTION.RIGHT) {
            mLessonPlanSections.setInAnimation(AnimationUtil.inFromRightAnimation());
            mLessonPlanSections.setOutAnimation(AnimationUtil.outToLeftAnimation());
        } else {
            mLessonPlanSections.setInAnimation(AnimationUtil.inFromLeftAnimation());
            mLessonPlanSections.setOutAnimation(AnimationUtil.outToRightAnimation());
        }
    }

    /**
     * Loads the next section into view
     */
    private void showNextSection() {
        // Guards against calls made before the views exist, such as a swipe on the activity before
        // the detail has arrived.
        if (mLessonPlanSections != null) {
            if (mLessonPlanSections.getDisplayedChild() != numChildren - 1) {
                if (mResourcesFixture.isShown()) {
                    mResourcesFixture.startAnimation(slideDownAnimation);
                }
                setAnimationDirection(DIRECTION.RIGHT);
                // Selecting the next spinner position drives the page change through the spinner's
                // item-selected listener, which also updates selectedSection.
                mSectionsSpinner.setSelection(mLessonPlanSections.getDisplayedChild() + 1);
                selectedSection = mLessonPlanSections.getDisplayedChild();
                setSectionHeadText();
                addResourcesToRibbon();
            }
            enableNavButtons();
        }
    }

    /**
     * set Animations for sliding up and down resource fixture
     */
    public void setResourcesFixtureAnimations() {
        // Both animations are loaded from resources and must exist before showResourcesList or any
        // slide-down runs.
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.layout_slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.layout_slide_down);

        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                animationInProgress = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // After sliding down, the fixture stays INVISIBLE, keeping its space, until a
                // slide-up start makes it visible again.
                mResourcesFixture.setVisibility(View.INVISIBLE);
                animationInProgress = false;
            }
        });
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The fixture is made visible when the slide-up starts, so the animation is drawn.
                mResourcesFixture.setVisibility(View.VISIBLE);
                animationInProgress = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animationInProgress = false;
            }
        });
    }

    /**
     * Loads the previous section into view
     */
    private void showPreviousSection() {
        if (mLessonPlanSections != null) {
            // Mirrors showNextSection: nothing moves while the first section is shown, but the
            // button states are still refreshed.
            if (mLessonPlanSections.getDisplayedChild() != 0) {
                if (mResourcesFixture.isShown()) {
                    mResourcesFixture.startAnimation(slideDownAnimation);
                }
                setAnimationDirection(DIRECTION.LEFT);
                mSectionsSpinner.setSelection(mLessonPlanSections.getDisplayedChild() - 1);
                selectedSection = mLessonPlanSections.getDisplayedChild();
                setSectionHeadText();
                addResourcesToRibbon();
            }
            enableNavButtons();
        }
    }

    /**
     * Reapplies selectedSection to the spinner, head text and ribbon, skipping those steps when
     * the index is 0; the button states are refreshed either way.
     */
    private void setSelectedSection() {
        if (mLessonPlanSections != null) {
            if (selectedSection != 0) {
                mSectionsSpinner.setSelection(selectedSection);
                setSectionHeadText();
                addResourcesToRibbon();
            }
            enableNavButtons();
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Reloading the layout discards the old views and starts a new detail request;
        // selectedSection stays in its field, so the rebuilt screen opens on the same section.
        super.onConfigurationChanged(newConfig);

        // initialize the activity in the correct layout
        initActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is stored under the same key that onCreate reads back on recreation.
        super.onSaveInstanceState(outState);

        // save the selected section
        outState.putInt(SELECTED_SECTION, selectedSection);

    }
}
