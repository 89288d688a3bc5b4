/*
 * Shows a sliding drawer where the user browses a book's resource library one level at a time, or
 * searches it, with one ViewAnimator page per level. open inflates the drawer. It then either
 * requests the book's library or, when the book has no library id, seeds an empty level and waits
 * for a search. Replies to the requests it places arrive in onTaskCompleted, are pushed onto
 * libStack, and are rendered as a page of child libraries, grouped resources or a message.
 * libStack, the animator's pages and the JSON list kept under "Resources" in the activity's drawer
 * bundle grow and shrink together in open, onTaskCompleted and back, so the bundle can later
 * rebuild the stack and pages. back pops one level and close slides the drawer away.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.resources;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.AssetTypeConstants;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdLib2;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.library.ContentLibSearchRequest;
import com.brarolix.android.connected.async.library.LibResourceRequest;
import com.brarolix.android.connected.async.library.LibSearchRequest;
import com.brarolix.android.connected.async.library.LibraryAsyncRequest;
import com.brarolix.android.connected.async.library.LibraryRequest;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.exceptions.SearchKeywordTooShortException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.AnimationUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UserPreferences;
import com.landeto.networking.ServiceConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the drawer controller the activity calls and as the listener for the library
 * requests this drawer places itself.
 */
public class ResDrawer2 implements DrawerController, OnTaskCompletedListener<RestResponse> {
    /**
     * Key under which the search box text is kept in the activity's drawer bundle, so it survives
     * the inner view being inflated again.
     */
    private static final String SEARCH_TERM = "searchTerm";
    /**
     * Zero has two uses here: as a colour it is fully transparent ARGB for list cache hints, and
     * as a flags value it passes no flags to the keyboard-hiding calls.
     */
    private static final int TRANSPARENT = 0;
    private final static String LOG_TAG = "ResDrawer2";

    private FrameLayout resourceLayout;
    private BookbagActivity context;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private CEdBook selectedBook;
    /**
     * Navigation levels, bottom first; the top entry is the current level, and an entry's index
     * matches its page index in drawerViewAnimator and its index in the bundle's Resources list.
     * Null until the first open.
     */
    private Stack<CEdLib2> libStack;
    /**
     * True only while the slide-down runs, so close ignores a second call during the animation;
     * the slide-up never sets it.
     */
    private boolean animationInProgress;
    /**
     * Holds one page per level; reassigned each time getInnerView inflates a fresh layout.
     */
    private ViewAnimator drawerViewAnimator;

    public ResDrawer2(BookbagActivity bookbagActivity, FrameLayout resourceDrawerLayout) {
        context = bookbagActivity;
        resourceLayout = resourceDrawerLayout;

        setDrawerAnimations();
    }

    public void setDrawerAnimations() {
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.layout_slide_down);
        // Only the slide-down gets a listener: the layout stays VISIBLE until this animation ends
        // and is then hidden, so isOpen still reports true while it slides.
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                animationInProgress = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                resourceLayout.setVisibility(View.INVISIBLE);
                animationInProgress = false;
            }
        });
    }

    /**
     * Builds a search scoped to the book's library when it has one, otherwise to its content area
     * alone; the reply is handled by onTaskCompleted like any library load and becomes a new
     * level. The values 1 and 100 are passed unchanged to the request constructors.
     */
    private void searchResources(String searchTerm) {
        try {
            // An empty term is still sent, but only non-empty terms are tracked.
            if (!searchTerm.equals("")) {
                Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCE_LIBRARY_SEARCH, null, searchTerm, null);
            }
            LibraryRequest resourceRequest;
            if (!selectedBook.getBookLibraryId().equals("")) {
                // Only SearchKeywordTooShortException is caught below, so an
                // IllegalArgumentException from ContentArea.valueOf, for an area name matching no
                // constant, propagates to the caller.
                resourceRequest = new LibSearchRequest(context, selectedBook.getBookLibraryId(),
                        searchTerm, ServiceConstants.ContentArea.valueOf(selectedBook.getBookContentArea()), 1, 100);
            } else {
                resourceRequest = new ContentLibSearchRequest(context,
                        ServiceConstants.ContentArea.valueOf(selectedBook.getBookContentArea()), searchTerm, 1, 100);
            }
            makeResourceRequest(resourceRequest);
        } catch (SearchKeywordTooShortException e) {
            e.printStackTrace();
            showMsg(context.getResources().getString(R.string.warning_search_term_length));
        }
    }

    /**
     * Removes any previous inner view first, so each opening starts with an empty animator and
     * freshly attached listeners.
     */
    @Override
    public void open(CEdBook book, String title) {
        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.RESOURCE_LIBRARY, UserPreferences.getUserLoginType().getValue());

        // Created lazily and kept across opens; close empties it rather than discarding it.
        if (libStack == null) {
            libStack = new Stack<CEdLib2>();
        }

        selectedBook = book;

        if (resourceLayout.getChildCount() > 0) {
            resourceLayout.removeAllViews();
        }
        resourceLayout.addView(getInnerView());
        if (!selectedBook.getBookLibraryId().equals("")) {
            loadLibraryWithResources(selectedBook.getBookLibraryId());
        } else {
            // With no library id there is nothing to fetch, so an empty level and an empty JSON
            // object form the base; a later search result then lands at index 1 in both libStack
            // and the bundle list.
            libStack.push(new CEdLib2());
            addToResourceBundle(new JSONObject());
            showMsg(context.getResources().getString(R.string.resources_search_term));
        }
        resourceLayout.setVisibility(View.VISIBLE);
        resourceLayout.startAnimation(slideUpAnimation);
    }

    /**
     * Inflates the resources layout, wires its search box and close handle, and nests the
     * drilldown layout whose container becomes drawerViewAnimator, replacing any earlier animator
     * reference.
     */
    private View getInnerView() {
        LayoutInflater linf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = linf.inflate(R.layout.resources, null);
        final LinearLayout resLayout = (LinearLayout) view.findViewById(R.id.resources_content);

        View top = view.findViewById(R.id.resources_top_bar);
        ImageButton handle = (ImageButton) top.findViewById(R.id.resources_handle_icon);
        final EditText editor = (EditText) top.findViewById(R.id.resources_search_box);
        editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // The saved term is restored before the watcher below is attached, so this setText does
        // not write it back to the bundle.
        if (context.getDrawerBundle().getString(SEARCH_TERM) != null)
            editor.setText(context.getDrawerBundle().getString(SEARCH_TERM));

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the full text on every keystroke, so the box shows the latest term
                // whenever this view is inflated again.
                context.getDrawerBundle().putString(SEARCH_TERM, editor.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.i(LOG_TAG, "Searching for: " + v.getText().toString());
                    InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(v.getApplicationWindowToken(), TRANSPARENT);
                    searchResources(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        handle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.resources_handle_icon) {
                    close();
                }
            }
        });

        View drillDownView = linf.inflate(R.layout.drilldown, null);
        resLayout.addView(drillDownView);
        drawerViewAnimator = (ViewAnimator) drillDownView.findViewById(R.id.container);
        // The first page appears without an in-animation; later page changes use the animations
        // set in showLatestLibrary.
        drawerViewAnimator.setAnimateFirstView(false);
        return view;
    }

    /**
     * When the drawer bundle records more levels than libStack holds, the stored levels and pages
     * are restored from the bundle and no request is sent; otherwise the library is requested and
     * the reply is handled in onTaskCompleted. Example: the bundle holds 3 levels and close has
     * emptied libStack, so 3 > 0 and the stored levels are restored.
     */
    private void loadLibrary(String libId, ServiceConstants.LibraryIncludes... libIncludes) {
        LibResourceRequest libResourceRequest = new LibResourceRequest(context, libId, libIncludes);
        if (getBundleLibStackSize() > libStack.size()) {
            Log.d(LOG_TAG, "orientation has changed - use the bundleStack");

            // Entries that fail to parse are skipped, so the rebuilt stack can be shorter than the
            // stored list.
            libStack = makeLibStackFromBundle();
            // This page goes into the current animator, which makeDrawerViewAnimator then discards
            // by inflating a new inner view and replaying each stored level.
            displayLibrary(libStack.peek());
            makeDrawerViewAnimator();
            // Shows the top level's page; with 3 levels that is index 2.
            drawerViewAnimator.setDisplayedChild(libStack.size() - 1);

        } else {
            makeResourceRequest(libResourceRequest);
        }
    }

    /**
     * Each request placed here reports back to onTaskCompleted on this drawer.
     */
    private void makeResourceRequest(LibraryRequest requestParam) {
        LibraryAsyncRequest request = new LibraryAsyncRequest(context, this, requestParam);
        request.placeRequest();

    }

    /**
     * Asks for both child libraries and resources, so displayLibrary can choose either kind of
     * page.
     */
    private void loadLibraryWithResources(String libId) {
        loadLibrary(libId, ServiceConstants.LibraryIncludes.libraries, ServiceConstants.LibraryIncludes.resources);
    }

    /**
     * Turns a library or search reply into a new top level: parse, transform to CEdLib2, push,
     * then show a page and record the JSON in the bundle. Failed replies show a message page and
     * leave libStack unchanged.
     */
    @Override
    public void onTaskCompleted(AsyncTaskEnum asyncId, RestResponse response) {
        // A reply for any task other than LIBRARY_DATA also takes this failure path.
        if (response == null || !HttpUtil.httpCodeWas2XXorCached(response) || asyncId != AsyncTaskEnum.LIBRARY_DATA) {
            // 4xx and 5xx replies get the none-to-display text and, for SSO logins, an
            // expired-session alert; a null reply or any other status gets the generic none text.
            if (response != null && (HttpUtil.httpCodeWas4XX(response) || HttpUtil.httpCodeWas5XX(response))) {
                showMsg(context.getResources().getString(R.string.resources_none_to_display));
                if (UserPreferences.isUserLoggedInBySSO()) {
                    DialogUtil.showAlert(context, context.getResources().getString(R.string.sso_expired_title), context.getResources().getString(R.string.sso_expired_msg));
                }
            } else {
                showMsg(context.getResources().getString(R.string.resources_none_msg));
            }
            return;
        }
        try {
            JSONObject library = new JSONObject(response.getStringReturnData());
            Log.d(LOG_TAG, "response:\n" + library);
            CEdLib2 cEdLibrary = (CEdLib2) AssetTransformUtil.JsonCEdLib2Transformer().transform(library);
            libStack.push(cEdLibrary);

            // The push above comes first, so this compares against the new size. Example: the
            // bundle holds 1 level and libStack grows from 1 to 2, so 1 < 2 and the page is shown
            // and saved; if the bundle already held 2, the level stays on the stack with no new
            // page or bundle entry.
            if (makeLibStackFromBundle().size() < (libStack.size())) {
                displayLibrary(libStack.peek());
                addToResourceBundle(library);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showMsg(context.getResources().getString(R.string.resources_none_msg));
        }
    }

    /**
     * Picks one page per level: child libraries take precedence over resources, and a level whose
     * resources all fail the filter in sortResources gets a message instead of an empty list. The
     * true flag makes the page animate in through showLatestLibrary.
     */
    private void displayLibrary(CEdLib2 libTodisplay) {
        Boolean isLeaf = true;
        if (libTodisplay.hasLibraries()) {
            displayChildLibraries(libTodisplay, isLeaf);
        } else if (libTodisplay.hasResources() && sortResources(libTodisplay.getLibraryResources()).size() > 0) {
            //only show a library that actually has displayable resources
            displayResources(libTodisplay, isLeaf);
        } else {
            showMsg(context.getResources().getString(R.string.resources_none_msg));
        }
    }

    /**
     * With isLibView false the page is added without moving the animator, which
     * makeDrawerViewAnimator relies on when replaying several levels.
     */
    private void displayResources(CEdLib2 libTodisplay, Boolean isLibView) {
        LinkedHashMap<String, List<CEdAsset>> resources = sortResources(libTodisplay.getLibraryResources());
        final ListView listView = createResourcesList(resources);
        addViewToAnimator(listView);
        if (isLibView) {
            showLatestLibrary();
        }
    }

    private ListView createResourcesList(LinkedHashMap<String, List<CEdAsset>> resources) {
        ListView listView = new ListView(context);
        ResourceAdapter adapter = new ResourceAdapter(context, selectedBook, resources);
        listView.setAdapter(adapter);
        listView.setCacheColorHint(TRANSPARENT);
        return listView;
    }

    /**
     * Groups supported resources by heading in map insertion order: tag groups first, then
     * category groups, then one Other Resources group, each list sorted by CEdAsset's natural
     * order. Example: an asset tagged A and B with category C appears under A and B but not under
     * C. An asset with only category C goes under C, and one with neither goes under Other
     * Resources. An empty map means nothing is displayable.
     */
    private static LinkedHashMap<String, List<CEdAsset>> sortResources(List<CEdAsset> resources) {
        Set<CEdAsset> categorizedResources = new HashSet<CEdAsset>();
        Set<CEdAsset> unCategorizedResources = new HashSet<CEdAsset>();
        Set<CEdAsset> taggedResources = new HashSet<CEdAsset>();
        splitResources(resources, taggedResources, categorizedResources, unCategorizedResources);
        LinkedHashMap<String, List<CEdAsset>> resCategories = new LinkedHashMap<String, List<CEdAsset>>();
        addTaggedResources(resCategories, taggedResources);
        addCategorizedAssets(resCategories, categorizedResources);
        addUnorderedAssets(resCategories, unCategorizedResources);
        return resCategories;
    }

    private static void splitResources(List<CEdAsset> resources, Set<CEdAsset> taggedSet, Set<CEdAsset>
            categorizedSet, Set<CEdAsset> unCategorizedSet) {
        for (CEdAsset resource : resources) {
            // Unsupported asset types and flv files are dropped entirely; each remaining asset
            // goes into exactly one set, with tags taking precedence over category.
            if (AssetTypeConstants.isSupported(resource.getAssetType()) && !resource.getAssetFileExt().equalsIgnoreCase("flv")) {
                if (resource.getAssetTags() != null && resource.getAssetTags().size() > 0) {
                    taggedSet.add(resource);
                } else if (resource.getAssetCategory() != null && !resource.getAssetCategory().equals("")) {
                    categorizedSet.add(resource);
                } else {
                    unCategorizedSet.add(resource);
                }
            }
        }
    }

    private static void addUnorderedAssets(Map<String, List<CEdAsset>> resources, Set<CEdAsset>
            uncategorizedResources) {
        // No Other Resources heading is added when every kept asset has a tag or a category.
        if (uncategorizedResources.size() > 0) {
            resources.put("Other Resources", new ArrayList<CEdAsset>());
            for (CEdAsset resource : uncategorizedResources) {
                resources.get("Other Resources").add(resource);
            }
            // Re-sorts every list in the map, including lists already sorted by the earlier steps.
            sortResourceList(resources);
        }
    }

    private static void addCategorizedAssets(Map<String, List<CEdAsset>> resources, Set<CEdAsset>
            categorizedResources) {
        for (CEdAsset resource : categorizedResources) {
            if (resources.get(resource.getAssetCategory()) == null) {
                resources.put(resource.getAssetCategory(), new ArrayList<CEdAsset>());
            }
            resources.get(resource.getAssetCategory()).add(resource);
        }
        sortResourceList(resources);
    }

    private static void addTaggedResources(Map<String, List<CEdAsset>> resources, Set<CEdAsset>
            taggedResources) {
        for (CEdAsset taggedResource : taggedResources) {
            List<String> tagsForThisAsset = taggedResource.getAssetTags();
            for (String currentTag : tagsForThisAsset) {
                // The first asset with a given tag creates its list and later ones join it; a
                // category equal to a tag name also joins that tag's list.
                if (resources.get(currentTag) == null) {
                    resources.put(currentTag, new ArrayList<CEdAsset>());
                }
                resources.get(currentTag).add(taggedResource);
            }
        }
        sortResourceList(resources);
    }

    private static Map<String, List<CEdAsset>> sortResourceList(Map<String, List<CEdAsset>>
                                                                        resourceMap) {
        // Replacing the value of an existing key is not a structural change, so calling put while
        // iterating keySet does not throw.
        for (String currentKey : resourceMap.keySet()) {
            // The cast holds because every list placed in this map is created as an ArrayList in
            // this class.
            ArrayList<CEdAsset> currentList = (ArrayList) resourceMap.get(currentKey);
            Collections.sort(currentList);
            resourceMap.put(currentKey, currentList);
        }
        return resourceMap;
    }

    /**
     * Adds one list page whose rows open the matching child library; isLibView decides whether the
     * animator moves to it.
     */
    private void displayChildLibraries(CEdLib2 libTodisplay, Boolean isLibView) {
        List<String> libraries = new ArrayList<String>();
        for (CEdLib2 LibraryLibrary : libTodisplay.getLibraryLibraries()) {
            libraries.add(LibraryLibrary.getLibraryName());
        }
        final View localView = createLibraryList(libTodisplay);
        addViewToAnimator(localView);
        if (isLibView) {
            showLatestLibrary();
        }
    }

    /**
     * A child is appended when the animator is empty or its shown page is before the newest
     * stack entry; when the last page is shown, that page is removed and the child takes its
     * place, so a repeated message or result page replaces the last one rather than piling up. The inner
     * getChildCount() == 0 branch cannot run, because the outer test requires a non-empty
     * animator.
     */
    private void addViewToAnimator(View view) {
        // When the shown page is past the newest stack index, as right after back pops a level,
        // the view is dropped. Example: pages A, B, C with C shown and libStack cut to 2 gives 2
        // >= 1 but 2 != 1, so nothing is added and showLatestLibrary steps back to B.
        if (drawerViewAnimator.getDisplayedChild() >= libStack.size() - 1 && drawerViewAnimator.getChildCount() != 0) {
            if (drawerViewAnimator.getDisplayedChild() == libStack.size() - 1) {
                if (drawerViewAnimator.getChildCount() == 0) {
                    Log.i(LOG_TAG, "Search - no connection");
                    drawerViewAnimator.removeViewAt(0);
                } else {
                    Log.i(LOG_TAG, "Search - mo results");
                    drawerViewAnimator.removeViewAt(drawerViewAnimator.getChildCount() - 1);
                }
                drawerViewAnimator.addView(view);
            }
        } else {
            // a message view added after the first page reports that nothing was found
            if (drawerViewAnimator.getChildCount() > 0) {
                // Finds the TextView that showMsg tags, when this view is a message page.
                TextView msgViewEdit = (TextView) view.findViewWithTag("123");
                if (msgViewEdit != null)
                    msgViewEdit.setText(context.getResources().getString(R.string.resources_none_to_display));
            }
            drawerViewAnimator.addView(view);
        }
    }

    /**
     * Moves forward when the shown page is before the newest level; otherwise moves back one page
     * and removes the page just left. Example: pages A, B with A shown and libStack size 2 calls
     * showNext to B; pages A, B, C with C shown and libStack size 2 calls showPrevious to B and
     * removes C.
     */
    private void showLatestLibrary() {
        if (drawerViewAnimator.getDisplayedChild() < libStack.size() - 1) {
            drawerViewAnimator.setInAnimation(AnimationUtil.inFromRightAnimation());
            drawerViewAnimator.setOutAnimation(AnimationUtil.outToLeftAnimation());
            drawerViewAnimator.showNext();
        } else {
            drawerViewAnimator.setInAnimation(AnimationUtil.inFromLeftAnimation());
            drawerViewAnimator.setOutAnimation(AnimationUtil.outToRightAnimation());
            // On an animator with a single page, showPrevious wraps around to that same page and
            // nothing is removed.
            drawerViewAnimator.showPrevious();
            if (drawerViewAnimator.getChildCount() > 1) {
                drawerViewAnimator.removeViewAt(drawerViewAnimator.getDisplayedChild() + 1);
            }
        }

        // The root page at index 0 is not tracked; deeper pages report the name of the libStack
        // entry at the same index.
        if (drawerViewAnimator.getDisplayedChild() > 0) {
            Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.RESOURCE_LIBRARY_NODE, null, libStack.get(drawerViewAnimator.getDisplayedChild()).getLibraryName(), null);
        }
    }

    /**
     * A row's position indexes getLibraryLibraries directly, so the adapter must list rows in that
     * order; a tap requests the child level, which is pushed and shown when its reply arrives.
     */
    private View createLibraryList(final CEdLib2 libTodisplay) {
        ListView listView = new ListView(context);
        ResourceLibraryViewAdapter adapter = new ResourceLibraryViewAdapter(context, libTodisplay);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadLibraryWithResources(libTodisplay.getLibraryLibraries().get(position).getLibraryId());
            }
        });
        listView.setAdapter(adapter);
        listView.setCacheColorHint(TRANSPARENT);
        return listView;
    }

    /**
     * Shows a message as a page of its own: a white, bold, centred TextView inside a full-size
     * RelativeLayout. The tag lets addViewToAnimator swap in the none-to-display text when the
     * page is appended after the first one.
     */
    private void showMsg(String msg) {
        RelativeLayout msgLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams msgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        msgLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        // Margins are in pixels, and setTextSize with a bare float uses scaled pixels.
        msgLayoutParams.setMargins(60, 0, 60, 0);

        TextView msgView = new TextView(context);
        msgView.setTag("123");
        msgView.setText(msg);
        msgView.setGravity(Gravity.CENTER);
        msgView.setTextSize(25.0f);
        msgView.setTypeface(null, Typeface.BOLD);
        msgView.setTextColor(Color.WHITE);
        msgView.setLayoutParams(msgLayoutParams);
        msgLayout.addView(msgView);

        addViewToAnimator(msgLayout);
        showLatestLibrary();
    }

    public void dismissSpinners() {

    }

    /**
     * Goes up one level while keeping libStack and the bundle list the same length, and closes the
     * drawer from the root level. displayLibrary then reuses the page already in the animator
     * rather than adding one, because addViewToAnimator drops the view while the shown page is
     * past the new top.
     */
    public void back() {
        if (libStack.size() > 1) {
            libStack.pop();
            removeLastFromResourceBundle();
            displayLibrary(libStack.peek());
        } else {
            close();
        }
    }

    /**
     * Does nothing when the drawer is hidden or already sliding down. It empties libStack but
     * leaves the bundle's Resources list and search term as they are, so a later loadLibrary can
     * restore from them.
     */
    public void close() {
        if (resourceLayout.isShown() && !animationInProgress) {
            resourceLayout.startAnimation(slideDownAnimation);
            DeviceUtil.hideSoftKeyboard(context, resourceLayout.getWindowToken(), TRANSPARENT);
            libStack.removeAllElements();
            context.drawerDismissed();
        }
    }

    /**
     * isShown also requires every ancestor to be visible.
     */
    public boolean isOpen() {
        return resourceLayout.isShown();
    }

    /**
     * Returns the live stack rather than a copy; it is null before the first open.
     */
    public Stack<CEdLib2> getResourceLibStack() {
        return libStack;
    }

    /**
     * Appends one level's JSON to the bundle's Resources list, starting a new list when the bundle
     * is empty or lacks the key; the list runs bottom to top like libStack.
     */
    private void addToResourceBundle(JSONObject library) {
        if (library != null) {
            String resourceJson = library.toString();
            ArrayList<String> arrayList = new ArrayList<String>();
            if (!context.getDrawerBundle().isEmpty() && context.getDrawerBundle().getStringArrayList("Resources") != null) {
                arrayList = context.getDrawerBundle().getStringArrayList("Resources");
            }
            arrayList.add(resourceJson);
            context.getDrawerBundle().putStringArrayList("Resources", arrayList);
        }
    }

    /**
     * Drops the top level's JSON; at least one entry is required, since remove(-1) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private void removeLastFromResourceBundle() {
        ArrayList<String> arrayList = context.getDrawerBundle().getStringArrayList("Resources");
        if (arrayList != null) {
            arrayList.remove(arrayList.size() - 1);
            context.getDrawerBundle().putStringArrayList("Resources", arrayList);
        }
    }

    /**
     * Counts stored levels without parsing them; 0 when the bundle is empty or has no Resources
     * list.
     */
    private int getBundleLibStackSize() {
        int size = 0;
        if (!context.getDrawerBundle().isEmpty()) {
            ArrayList<String> arrayList = context.getDrawerBundle().getStringArrayList("Resources");
            if (arrayList != null) {
                size = arrayList.size();
            }
        }
        return size;
    }

    /**
     * Rebuilds a stack from the stored JSON with the first entry at the bottom; an entry that
     * fails to parse or transform is logged and skipped.
     */
    private Stack<CEdLib2> makeLibStackFromBundle() {
        Stack<CEdLib2> rStack = new Stack<CEdLib2>();
        if (!context.getDrawerBundle().isEmpty()) {
            ArrayList<String> arrayList = context.getDrawerBundle().getStringArrayList("Resources");
            if (arrayList != null) {
                for (String rJson : arrayList) {
                    try {
                        JSONObject library = new JSONObject(rJson);
                        CEdLib2 cEdLibrary = (CEdLib2) AssetTransformUtil.JsonCEdLib2Transformer().transform(library);
                        rStack.push(cEdLibrary);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (AssetTransformException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return rStack;
    }

    /**
     * Inflates the inner view again and replays each stored level as a page with isLibView false,
     * so pages are added without transitions or analytics. Unlike displayLibrary, a level with
     * resources gets a list page even if none pass the filter, and a level with neither libraries
     * nor resources adds no page, which can leave fewer pages than levels.
     */
    private void makeDrawerViewAnimator() {
        if (!context.getDrawerBundle().isEmpty()) {
            ArrayList<String> arrayList = context.getDrawerBundle().getStringArrayList("Resources");
            if (arrayList != null) {
                drawerViewAnimator = new ViewAnimator(context);
                drawerViewAnimator.setAnimateFirstView(false);

                resourceLayout.removeAllViews();
                resourceLayout.addView(getInnerView());

                for (String rJson : arrayList) {
                    try {
                        JSONObject library = new JSONObject(rJson);
                        CEdLib2 cEdLibrary = (CEdLib2) AssetTransformUtil.JsonCEdLib2Transformer().transform(library);
                        if (cEdLibrary.hasLibraries()) {
                            displayChildLibraries(cEdLibrary, false);
                        } else if (cEdLibrary.hasResources()) {
                            displayResources(cEdLibrary, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (AssetTransformException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
