/*
 * Runs the bookbag screen: a flipper of book covers, a notecard menu of options for the chosen
 * book, and drawers that open from that menu. When a reload is flagged on resume, it clears the
 * cache and places a DownloadBookbagRequest. The listener then builds selectable books and covers,
 * preselects a book, restores any saved state and rebuilds the menu. Picking a book goes through
 * onItemSelected, which records the book, its asset list and its sequence in the drawer bundle.
 * That bundle, plus onSaveInstanceState, carries the selected sequence and the open drawer across
 * recreation. A bound download service reports state changes, which refresh the menu while no
 * drawer is open.
 */
package com.brarolix.android.connected.activities.bookbag;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.activities.bookbag.bookselector.SelectableAdapter;
import com.brarolix.android.connected.activities.bookbag.bookselector.SelectableBook;
import com.brarolix.android.connected.activities.bookbag.bookselector.SelectionAnimatorDelegate;
import com.brarolix.android.connected.activities.bookbag.bookselector.SelectionObserver;
import com.brarolix.android.connected.activities.bookbag.drawers.DrawerManager;
import com.brarolix.android.connected.activities.bookbag.drawers.DrawerManager.DRAWER_T;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerControllerFactory;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService.DownloadServiceBinder;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.async.asset.DownloadBookbagRequest;
import com.brarolix.android.connected.async.asset.DumpCacheAsyncTask;
import com.brarolix.android.connected.async.authentication.LogoutAsyncTask;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class BookbagActivity extends MGHActivity implements OnClickListener,
		OnItemClickListener, SelectionObserver<SelectableBook> {

	private static final String LOG_TAG = "BookbagActivity";
	/**
	 * Holds a layout and a controller per DRAWER_T and tracks which drawer is open; the click and
	 * key handlers consult it before acting.
	 */
	private DrawerManager drawers = new DrawerManager();
	private NotecardViewAdapter menuOptionsAdapter;
	/**
	 * Only ever assigned adapter items (SelectableBook), which is why
	 * refreshNotecardOptionsForSelectedBook can cast it back.
	 */
	public CEdBook selectedBook;
	private SelectableAdapter<SelectableBook> selectableBookAdapter;
	/**
	 * Either the saved instance state after recreation or a bundle created lazily by
	 * getDrawerBundle; keys used are "selectedBookSequence" (1-based) and "openDrawer".
	 * drawerDismissed drops it.
	 */
	private Bundle drawerBundle;
	/**
	 * Username cached at creation; onResume compares it with the current one to detect a user
	 * switch.
	 */
	private String activityOwner;
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected.
	 */
	private CEdDownloadService downloadService;
	private LinearLayout mBookbagContainer;
	private ViewFlipper mBookSelector;
	private ImageView mPreviousButton;
	private ImageView mNextButton;
	private ListView mNotecardMenuListView;
	private TextView mBookbagHead;
	private List<SelectableBook> selectableBooks;
	private SelectionAnimatorDelegate animatorDelegate;
	private Resources resources;
	/**
	 * The selected book's asset list captured when it was selected; setBookAssetsToUnfilteredList
	 * writes it back onto the book before another book is taken or an ebooks drawer is shown.
	 */
	private List<CEdAsset> unfilteredBookAssets;
	/**
	 * Static, so it outlives this activity instance; set on each tagged menu click to "A", "B",
	 * "C" or null and handed to the available-ebooks drawer, to restored drawers and to
	 * controllers built in buildBookbag.
	 */
	private static String groupTag;

	/**
	 * Set in onPause and cleared in onResume only when a non-empty username is cached.
	 */
	private Boolean isActivityPaused = false;
	/**
	 * True when onCreate got saved state; the bookbag listener then calls restoreActivityState
	 * after the covers exist.
	 */
	private Boolean hasRestorableState = false;

	private LinearLayout mNotecardBackground;
	private RelativeLayout mNotecardHeader;
	/**
	 * Last downloaded non-empty book list; if still null when makeBooksSelectable runs, a single
	 * placeholder CEdBook stands in.
	 */
	private List<CEdBook> userAccessibleBooks;

	/**
	 * A null response or one that is neither 2xx nor cached sends the user back to login;
	 * otherwise the bookbag is fetched again.
	 */
	OnTaskCompletedListener<RestResponse> authenticationCompletedListener = new OnTaskCompletedListener<RestResponse>() {

		public void onTaskCompleted(AsyncTaskEnum ate, RestResponse result) {
			if (result != null && HttpUtil.httpCodeWas2XXorCached(result)) {
				refreshBookbag();
			} else {
				// Login credentials are no longer valid
				returnToLogin();
			}
		}
	};

	/**
	 * Reacts only to DOWNLOAD_BOOKBAG. A null result reattaches the current menu adapter and
	 * offers retry or logout. An empty list rebuilds the covers from whatever userAccessibleBooks
	 * already holds (earlier list or placeholder) and leaves the menu alone. A non-empty list
	 * replaces the books and rebuilds everything.
	 */
	OnTaskCompletedListener<List<CEdBook>> bookBagLoadedListener = new OnTaskCompletedListener<List<CEdBook>>() {

		public void onTaskCompleted(AsyncTaskEnum ate, List<CEdBook> result) {
			if (ate == AsyncTaskEnum.DOWNLOAD_BOOKBAG) {
				if (result == null) {
					mNotecardMenuListView.setAdapter(menuOptionsAdapter);
					menuOptionsAdapter.notifyDataSetChanged();
					promptRetryLogout();
				} else {
					if (userHasBooks(result)) {
						userAccessibleBooks = result;
						// Must precede restoreActivityState, which indexes into the adapter and
						// uses the animator delegate both created here.
						populateBookList();
						if (hasRestorableState) {
							restoreActivityState();
						}
						// The new menu adapter starts without a selected book, so the current book
						// is selected again right after.
						populateNotecardOptions();
						refreshNotecardOptionsForSelectedBook();
					} else {
						populateBookList();
					}
				}
			}
		}

		// Retry places a new bookbag request; Logout goes back to login.
		protected void promptRetryLogout() {
			DialogUtil.showConfirmation(
					BookbagActivity.this,
					resources.getString(R.string.bookbag_failed_load),
					resources.getString(R.string.bookbag_failed_load_msg),
					resources.getString(R.string.retry),
					resources.getString(R.string.logout),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							refreshBookbag();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							returnToLogin();
						}
					});
		}

	};

	/**
	 * A new adapter each call, so selection state held by the old one is not carried over; this
	 * activity receives the row clicks.
	 */
	private void populateNotecardOptions() {
		menuOptionsAdapter = new NotecardViewAdapter(BookbagActivity.this);
		mNotecardMenuListView.setAdapter(menuOptionsAdapter);
		mNotecardMenuListView.setOnItemClickListener(this);
	}

	/**
	 * The adapter must exist before covers are added from it and before preselectABook builds the
	 * animator delegate around it.
	 */
	private void populateBookList() {
		makeBooksSelectable();
		addBookCoversToSelector();
		preselectABook();
	}

	/**
	 * Wraps every book as a SelectableBook and gives each a reference back to the adapter that
	 * owns it.
	 */
	private void makeBooksSelectable() {

		if (userAccessibleBooks == null) {
			userAccessibleBooks = new ArrayList<CEdBook>();
			userAccessibleBooks.add(new CEdBook()); // Dummy cover will only be
													// added when user has no
													// books.
		}

		selectableBooks = SelectableBook.makeSelectable(this,
				userAccessibleBooks);
		selectableBookAdapter = new SelectableAdapter<SelectableBook>(
				selectableBooks, this);
		for (SelectableBook selectable : selectableBookAdapter.getAll()) {
			selectable.setOwningAdapter(selectableBookAdapter);
		}
	}

	/**
	 * Index comes from the 1-based "selectedBookSequence", with 0 or a missing key meaning the
	 * first book, and is clamped to the last book. Example: sequence 5 with 3 books gives 4,
	 * clamped to 2. A fresh animator delegate is built on every call.
	 */
	private void preselectABook() {
		int indexOfSelectedBook = 0;
		animatorDelegate = new SelectionAnimatorDelegate(this,
				selectableBookAdapter, mBookbagContainer, mBookSelector);

		int totalBooks = selectableBookAdapter.getAll().size();
		indexOfSelectedBook = 0;
		if (getDrawerBundle().getInt("selectedBookSequence") > 0) {
			indexOfSelectedBook = getDrawerBundle().getInt(
					"selectedBookSequence") - 1;
		}
		if (indexOfSelectedBook >= totalBooks) {
			indexOfSelectedBook = totalBooks - 1;
		}

		// Puts back the previous book's unfiltered assets before selectedBook is replaced.
		setBookAssetsToUnfilteredList();
		selectedBook = selectableBookAdapter.getAll().get(indexOfSelectedBook);
		unfilteredBookAssets = selectedBook.getBookAssets();

		// If book was previously selected, select it again.
		if (selectedBook != null && indexOfSelectedBook > 0) {
			reselectPreviousSelection();
		} else if (selectableBookAdapter.getAll().size() > 0) {
			// Select the first book in the list (DEFAULT)
			selectableBookAdapter.getAll().get(0).onSelect(null);

		}
	}

	private void addBookCoversToSelector() {
		// Without clearing, repeated reloads would stack duplicate covers in the flipper.
		mBookSelector.removeAllViews(); // Remove the previous covers
		for (SelectableBook book : selectableBookAdapter.getAll()) {
			mBookSelector.addView(book.getView());
		}

		mPreviousButton.setVisibility(View.VISIBLE);
		mNextButton.setVisibility(View.VISIBLE);
	}

	private boolean userHasBooks(List<CEdBook> books) {
		return books.size() > 0;
	}

	public CEdDownloadService getDownloadService() {
		return downloadService;
	}

	/**
	 * Views and drawer controllers are built first; saved state then becomes the drawer bundle, so
	 * later reads see the saved sequence and open drawer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		resources = getResources();

		activityOwner = UserPreferences.getCachedUsername();

		setContentView(R.layout.bookbag);

		buildBookbag();

		if (savedInstanceState != null) {

			hasRestorableState = true;
			drawerBundle = savedInstanceState;
		}

		// Guarantees the first onResume downloads the bookbag.
		SharedPrefs.shouldReloadBookbag(true);

	}

	@Override
	protected void onResume() {
		// The flag is set on every resume, but a resume after a pause with a non-empty cached
		// username clears it again. So the download runs on the first resume after creation, or
		// when the username is empty.
		super.onResume();
		
		SharedPrefs.shouldReloadBookbag(true);

		// recreate() is scheduled, and the rest of this method still runs on the old instance.
		if (UserPreferences.getCachedUsername() != null && activityOwner != null
				&& !activityOwner.equals(UserPreferences.getCachedUsername())) {
			this.recreate(); // user changed, recreate
		}

		if (isActivityPaused) {
			// a user is logging out (currentuser=null) or another user logged in.
			String currentUser = UserPreferences.getCachedUsername();
			if (currentUser != null && !currentUser.equals("")) {
				SharedPrefs.shouldReloadBookbag(false);
				isActivityPaused = false;
			}
		}

		if (!UserPreferences.isUserLoggedIn()) {
			stopService(new Intent(this, CEdDownloadService.class));
			returnToLogin();
		} else {
			// Re-adds the observer removed in onPause; on the first resume the service is usually
			// not bound yet, and onServiceConnected adds it instead.
			if (downloadService != null) {
				downloadService.addObserver(downloadStateObserver);		
			}
			if (SharedPrefs.shouldReloadBookbag()) {
				// The cache is dumped before the new request is placed.
				new DumpCacheAsyncTask().execute();
				refreshBookbag();
			}

			// Does nothing until the book list has been built.
			refreshNotecardOptionsForSelectedBook();

		}

	}

	/**
	 * Clears the logged-in flag and brings LoginActivity forward with CLEAR_TOP; this activity
	 * does not call finish itself.
	 */
	public void returnToLogin() {
		UserPreferences.setUserIsLoggedIn(false);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * If the adapter has lost its selection, a book is preselected again; the current book is then
	 * re-selected and the menu redrawn.
	 */
	public void refreshNotecardOptionsForSelectedBook() {
		if (selectableBookAdapter != null) {
			if (selectableBookAdapter.getSelected() == null) {
				// nothing is selected, so select a book again
				this.preselectABook();
			}
			selectableBookAdapter.select((SelectableBook) selectedBook, null);
			menuOptionsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Drawer layouts are registered before the controllers are made, because each controller is
	 * built from drawers.getLayout.
	 */
	private void buildBookbag() {
		mBookbagHead = (TextView) findViewById(R.id.bookbag_title);
		mBookbagContainer = (LinearLayout) findViewById(R.id.bookbag_container);
		mPreviousButton = (ImageView) mBookbagContainer
				.findViewById(R.id.previous_button);
		mNextButton = (ImageView) mBookbagContainer
				.findViewById(R.id.next_button);
		mBookSelector = (ViewFlipper) findViewById(R.id.bookbag_selector);
		mNotecardMenuListView = (ListView) findViewById(R.id.bookbag_options_menu);

		mNotecardBackground = (LinearLayout) findViewById(R.id.notecard_bg_container);

		mNotecardHeader = (RelativeLayout) findViewById(R.id.notecard_header);

		UXUtil.tileBackground(this, mNotecardHeader, R.drawable.list_item_lg);
		UXUtil.tileBackground(this, mNotecardBackground,
				R.drawable.notecard_item_divider);

		loadDrawerFrames();
		populateNotecardOptions();

		for (DrawerManager.DRAWER_T drawerType : DRAWER_T.values()) {
			setController(this, drawers, drawerType);
		}
	}

	/**
	 * Passes the static groupTag as it is at call time, which is null until a grouped menu item
	 * has been tapped in this process.
	 */
	private static void setController(Context context, DrawerManager drawers, DRAWER_T drawerType) {
		drawers.setController(drawerType, DrawerControllerFactory.makeController(
				context, drawerType, drawers.getLayout(drawerType), groupTag));
	}

	/**
	 * Six drawer types get a layout here; AVAILABLE_EBOOKS gets none from this method.
	 */
	private void loadDrawerFrames() {
		drawers.setLayout(DRAWER_T.RESOURCES,
				findViewById(R.id.resources_container));
		drawers.setLayout(DRAWER_T.LIBRARY,
				findViewById(R.id.bookbag_library));
		drawers.setLayout(DRAWER_T.LESSON_PLANS,
				findViewById(R.id.bookbag_lesson_plans));
		drawers.setLayout(DRAWER_T.LEVELED_READER,
				findViewById(R.id.bookbag_leveled_reader_container));
		drawers.setLayout(DRAWER_T.THIS_WEEKS_READS,
				findViewById(R.id.bookbag_this_weeks_reads));
		drawers.setLayout(DRAWER_T.ANTHOLOGIES_AND_WORKSHOPS,
				findViewById(R.id.bookbag_anthology_wkshp_ebooks));
	}

	/**
	 * Binds on every start and unbinds in onStop, keeping the two calls paired.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent downloadServiceIntent = new Intent(this,
				CEdDownloadService.class);
		this.bindService(downloadServiceIntent, sConnection,
				Context.BIND_AUTO_CREATE);
		Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.BOOKBAG, UserPreferences
				.getUserLoginType().getValue());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(sConnection);
	}

	/**
	 * Stops download callbacks while paused and closes any drawer spinners.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isActivityPaused = true;
		if (downloadService != null) {
			downloadService.removeObserver(downloadStateObserver);	
		}

		drawers.dismissSpinners();
	}

	/**
	 * True makes the cover selector visible; false removes it from the layout.
	 */
	public void allowBookSelection(boolean allow) {
		int visibity = 0; // visible
		if (!allow) {
			visibity = 8; // gone
		}
		mBookSelector.setVisibility(visibity);

	}

	/**
	 * Casts the binder to DownloadServiceBinder to reach the service instance directly.
	 */
	private ServiceConnection sConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder binder) {

			downloadService = ((DownloadServiceBinder) binder).getService();
			//This is the main/activity download state observer
			downloadService.addObserver(downloadStateObserver);
		}

		// Android calls this only when the connection is lost unexpectedly, not after
		// unbindService.
		public void onServiceDisconnected(ComponentName name) {
			downloadService.removeObserver(downloadStateObserver);
			downloadService = null;
		}

	};

	/**
	 * Only state changes matter. The refresh is posted with runOnUiThread so the menu is touched
	 * on the UI thread, and it is skipped while any drawer is open.
	 */
	private DownloadObserver downloadStateObserver = new DownloadObserver() {		
		@Override
		public void onDownloadProgressChange() {
			//Do Nothing 
		}
		
		@Override
		public void onDownloadStateChange() {
			
			if(!drawers.anyDrawerOpen()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						refreshNotecardOptionsForSelectedBook();
					}
				});			
			}
		}
	};

	public void setActivityHeadText(String headText) {
		mBookbagHead.setText(headText);
	}

	/** Show anthology and workshop ebooks **/
	public void showAnthologiesAndWorkshops() throws AssetTransformException {
		drawers.show(DRAWER_T.ANTHOLOGIES_AND_WORKSHOPS, selectedBook, null);
		this.setActivityHeadText(resources
				.getString(R.string.anthology_head));

	}

	/** Show available ebooks **/
	public void showAvailableEbooks() throws AssetTransformException {
		// Restores the unfiltered assets first, then shows the drawer filtered by the groupTag set
		// in onItemClick.
		setBookAssetsToUnfilteredList();
		drawers.show(DRAWER_T.AVAILABLE_EBOOKS, selectedBook, groupTag);
		this.setActivityHeadText(resources
				.getString(R.string.available_ebooks_head));
	}

	/** Show this weeks reading booklist **/
	public void showThisWeeksReads() throws AssetTransformException {
		// Menu rows are made unclickable before the drawer opens.
		this.setOptionMenuClickable(false);
		drawers.show(DRAWER_T.THIS_WEEKS_READS, selectedBook, null);
		this.setActivityHeadText(resources
				.getString(R.string.thisweeksreads_head));
	}

	/** Show leveled reader**/
	public void showLeveledReader() throws AssetTransformException {
		drawers.show(DRAWER_T.LEVELED_READER, selectedBook, null);
	}

	/** Show library drawer **/
	public void showLibrary() throws AssetTransformException {
		this.setOptionMenuClickable(false);
		drawers.show(DRAWER_T.LIBRARY, selectedBook, null);
		this.setActivityHeadText(resources.getString(R.string.library_head));
	}

	/** Show lesson plans drawer **/
	public void showLessonPlansDrawer() throws AssetTransformException {
		drawers.show(DRAWER_T.LESSON_PLANS, selectedBook, null);
		this.setActivityHeadText(resources
				.getString(R.string.lessonplans_head));
	}

	/** Shows Student Resources Drawer **/
	public void showResourcesDrawer() throws AssetTransformException {
		// Opens only when no drawer is open and at least one downloaded book exists; otherwise a
		// sync error dialog offers logout.
		if (drawers.anyDrawerOpen()) {
			Log.d("Drawer already shown");
		} else {
			Log.d("Resources clicked");
			if (userAccessibleBooks != null && userAccessibleBooks.size() >= 1) {
				setOptionMenuClickable(false);
				setActivityHeadText(resources.getString(R.string.resources_head));
				drawers.show(DRAWER_T.RESOURCES, selectedBook, null);
			} else {
				Log.e(getClass(),
						"Invalid drawer request - is iAtlas down?");
				showSyncErrorMsg();
			}
		}
	}

	/**
	 * Only rows currently attached as children of the ListView change; rows the adapter creates
	 * later keep their default.
	 */
	private void setOptionMenuClickable(Boolean clickable) {
		int menuChildCount = mNotecardMenuListView.getChildCount();
		for (int i = 0; i < menuChildCount; i++) {
			Log.i(LOG_TAG, "set option " + i + " clickable " + clickable);
			mNotecardMenuListView.getChildAt(i).setClickable(clickable);
		}

	}

	/**
	 * The single Logout button runs LogoutAsyncTask with this activity.
	 */
	private void showSyncErrorMsg() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Failed to retrieve content");
		alertDialog
				.setMessage("ConnectED failed to retrieve any data for your account.");
		alertDialog.setPositiveButton("Logout",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.i(LOG_TAG, "User is restarting bookbag");
						LogoutAsyncTask LogoutTask = new LogoutAsyncTask(
								BookbagActivity.this);
						LogoutTask.execute();
					}
				});
		AlertDialog ad = alertDialog.create();
		ad.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (resourcesDrawerIsOpen()) {
				drawers.getController(DRAWER_T.RESOURCES).back();
			} else if (leveledReaderDrawerIsOpen()) {
				drawers.getController(DRAWER_T.LEVELED_READER).back();
			} else {
				drawers.hideOpenDrawers();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event); // bubble up the event!
	}

	private boolean leveledReaderDrawerIsOpen() {
		return drawers.getController(DRAWER_T.LEVELED_READER).isOpen();
	}

	private boolean resourcesDrawerIsOpen() {
		return drawers.getController(DRAWER_T.RESOURCES).isOpen();
	}

	/**
	 * Ignored while a drawer is open; otherwise the open-drawer record is cleared.
	 */
	@Override
	public void onClick(View v) {
		if (drawers.anyDrawerOpen()) {
			Log.i(LOG_TAG, "Drawer open, ignoring keyclick");
			return;
		}
		drawers.setOpenDrawer(null);
		switch (v.getId()) {
		}

	}

	/**
	 * Dispatches on the row's tag text, testing "Open eBook"/"Download eBook" first. Example:
	 * "Resource Masters" sets groupTag to "B" and matches showAvailableEbooks, so the drawer opens
	 * with "B". Every tagged click then clears the reload flag.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (drawers.anyDrawerOpen()) {
			return;
		}
		if (view.getTag() != null) {
			String clickedLinkText = view.getTag().toString();
			groupTag = getGroupTag(clickedLinkText);
			try {
				// Permissions are checked against the bookbag container here and again inside
				// openAsset.
				if (bookIsAvailableToDownloadOrOpen(clickedLinkText)
						&& checkForPermissions(findViewById(R.id.bookbag_container))) {
					openAsset(view);
				} else if (showThisWeeksReads(clickedLinkText)) {
					showThisWeeksReads();
				} else if (showAnthologiesAndWorkshops(clickedLinkText)) {
					showAnthologiesAndWorkshops();
				} else if (showAvailableEbooks(clickedLinkText)) {
					showAvailableEbooks();
				} else if (showResources(clickedLinkText)) {
					showResourcesDrawer();
				} else if (showLibrary(clickedLinkText)) {
					showLibrary();
				} else if (showLeveledReaders(clickedLinkText)) {
					showLeveledReader();
				} else if (showLessonPlans(clickedLinkText)) {
					showLessonPlansDrawer();
				}
			} catch (AssetTransformException e) {
				e.printStackTrace();
			}
			SharedPrefs.shouldReloadBookbag(false);
		}
	}

	private static boolean showLessonPlans(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Lesson Plans");
	}

	private static boolean showLeveledReaders(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Leveled Readers");
	}

	private static boolean showLibrary(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Library");
	}

	private static boolean showResources(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Resources");
	}

	private static boolean showAnthologiesAndWorkshops(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Anthology and Workshop eBooks");
	}

	/**
	 * Accepts "Available eBooks" and the six grouped item names that getGroupTag maps to a letter.
	 */
	private static boolean showAvailableEbooks(CharSequence tappedItem) {
		if (tappedItem.equals("Available eBooks")) {
			return true;
		} else if (tappedItem.equals("Decodables")
				|| tappedItem.equals("Big Books/First Readers")
				|| tappedItem.equals("Student Anthologies")
				|| tappedItem.equals("Song Anthology")
				|| tappedItem.equals("Resource Masters")
				|| tappedItem.equals("Piano Accompaniment")) {
			return true;
		}
			return false;
	}
	
	/**
	 * Pairs the grouped items: "Decodables"/"Song Anthology" give "A", "Big Books/First
	 * Readers"/"Resource Masters" give "B", "Student Anthologies"/"Piano Accompaniment" give "C";
	 * any other text gives null.
	 */
	private String getGroupTag(CharSequence tappedItem) {
		if (tappedItem.equals("Decodables")
				|| tappedItem.equals("Song Anthology")) {
			return "A";
		}
		if (tappedItem.equals("Big Books/First Readers")
				|| tappedItem.equals("Resource Masters")) {
			return "B";
		}
		if (tappedItem.equals("Student Anthologies")
				|| tappedItem.equals("Piano Accompaniment")) {
			return "C";
		}
			return null;
	}

	private static boolean showThisWeeksReads(CharSequence clickedLinkText) {
		return clickedLinkText.equals("This Week's Reads");
	}

	private static boolean bookIsAvailableToDownloadOrOpen(CharSequence clickedLinkText) {
		return clickedLinkText.equals("Open eBook")
				|| clickedLinkText.equals("Download eBook");
	}

	private static boolean bookIsUnavailable(CharSequence clickedLinkText) {
		return clickedLinkText.equals("No eBook available for this course");
	}

	/**
	 * Opens the selected book's primary ebook by its book id when permitted; the open-drawer
	 * record is cleared either way.
	 */
	private void openAsset(View v) {
		if (checkForPermissions(v)) {
			AssetUtil.resolveAndOpenAsset(selectedBook.getPrimaryEbook(),
					selectedBook.getBookId());
		}
		drawers.setOpenDrawer(null);
	}

	/** Restores the unfiltered asset list of the selected book. */
	private void setBookAssetsToUnfilteredList() {
		// No-op until an asset list has been captured for a selected book.
		if (unfilteredBookAssets != null) {
			selectedBook.setBookAssets(unfilteredBookAssets);
		}
	}

	// After rotation we have to recalculate the selector's sequence.
	public void reselectPreviousSelection() {
		// Looks for an adapter item with the same book id and edition type, and on a match moves
		// the selector to sequence minus one, assuming the sequence matches the cover's position.
		String selectedEditionType = selectedBook.getBookEditionType();
		for (SelectableBook book : selectableBookAdapter.getAll()) {

			if (selectedBook.getBookId().equals(
					book.getElement().getBookId())
					&& selectedEditionType.equals(book.getElement()
							.getBookEditionType())) {

				animatorDelegate.setSelected(selectedBook.getBookSequence() - 1);
				// restore the unfiltered assets after reselecting the book
				setBookAssetsToUnfilteredList();
			}
		}
	}

	@Override
	public void onItemSelected(SelectableBook item) {
		// The previous book's assets are restored before the switch and the new book's list
		// captured after. Storing the sequence in the drawer bundle lets preselectABook and
		// onSaveInstanceState find this book again.
		if (selectedBook != item) {
			// If it is the same book then we don't automatically close drawers
			// (situation occurs when rotating).
			drawers.hideOpenDrawers();
		}
		setBookAssetsToUnfilteredList();
		selectedBook = item;
		unfilteredBookAssets = selectedBook.getBookAssets();
		menuOptionsAdapter.setSelectedBook(selectedBook);
		menuOptionsAdapter.notifyDataSetChanged();
		getDrawerBundle().putInt("selectedBookSequence", selectedBook.getBookSequence());
	}

	@Override
	public void onItemsSelected(List<SelectableBook> items) {
		// Only single selection is handled.
		throw new UnsupportedOperationException();
	}

	/**
	 * Dropping the drawer bundle also drops the stored sequence, so a preselect before the next
	 * selection falls back to the first book.
	 */
	public void drawerDismissed() {
		setBookAssetsToUnfilteredList();
		menuOptionsAdapter.setSelectedBook(selectedBook);
		menuOptionsAdapter.notifyDataSetChanged();
		setActivityHeadText(resources.getString(R.string.bookbag_head));
		drawerBundle = null;
		drawers.setOpenDrawer(null);
		blockTouchEvents(false);
	}

	public DrawerManager getDrawerManager() {
		return drawers;
	}

	/**
	 * The result arrives in bookBagLoadedListener.
	 */
	public void refreshBookbag() {
		new DownloadBookbagRequest(this, bookBagLoadedListener).placeRequest();
	}

	// restore after rotation
	public void restoreActivityState() {

		int totalBooks = selectableBookAdapter.getAll().size();
		int indexOfSelectedBook = 0;
		if (getDrawerBundle().getInt("selectedBookSequence") > 0) {
			indexOfSelectedBook = getDrawerBundle().getInt(
					"selectedBookSequence") - 1;
		}
		if (indexOfSelectedBook >= totalBooks) {
			indexOfSelectedBook = totalBooks - 1;
		}
		SelectableBook selectedBook = selectableBookAdapter.getAll().get(
				indexOfSelectedBook);
		selectableBookAdapter.select(selectedBook, null);

		animatorDelegate.setSelected(indexOfSelectedBook);

		refreshNotecardOptionsForSelectedBook();

		DRAWER_T drawerType = (DRAWER_T) drawerBundle
				.getSerializable("openDrawer");
		
		drawers.setOpenDrawer(drawerType);		
		if (drawerType != null) {
			try {
				drawers.show(drawerType, this.selectedBook, groupTag);
			} catch (AssetTransformException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on demand so callers never see null.
	 */
	public Bundle getDrawerBundle() {
		if (this.drawerBundle == null) {
			this.drawerBundle = new Bundle();
		}
		return drawerBundle;
	}

	public void setDrawerBundle(Bundle drawerBundle) {
		this.drawerBundle = drawerBundle;
	}

	/**
	 * Forces a reload after recreation. The drawer bundle is copied first so the current open
	 * drawer and selected sequence override any stale values. Example: a selected book with
	 * sequence 3 is saved as 3 and restored to index 2.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		SharedPrefs.shouldReloadBookbag(true);
		outState.putAll(getDrawerBundle());
		outState.putSerializable("openDrawer", drawers.getOpenDrawer());
		if (this.selectedBook != null) {
			outState.putInt("selectedBookSequence",
					this.selectedBook.getBookSequence());
		}

		super.onSaveInstanceState(outState);
	}
}
