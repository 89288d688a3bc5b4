package com.brarolix.android.connected.activities.bookbag.drawers.multipleebooks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.DownloadObserver;
import com.brarolix.android.connected.activities.downloads.downloadmgmt.service.CEdDownloadService;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.AssetGroupConstants;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller to handle events and displays for the multiple eBook drawer.
 * 
 */
public class MultipleEbookDrawer implements View.OnClickListener, DrawerController {

	// References to controlling activity and asset container view
	private BookbagActivity mContext;
	private FrameLayout mAnWFrameContainer;

	// The Anthology & Workshops Parent Layout
	private RelativeLayout mAnWParentLayout;

	// Slide Animations
	private Animation mSlideUpAnimation;
	private Animation mSlideDownAnimation;

	// Boolean used to track when slide animation is in progress
	private boolean mAnimationInProgress = false;

	// view to hold the list of assets
	private ListView mAnWResultList;
	private MultipleEbookViewAdapter viewAdapter;

	// Book to display list of assets for
	private CEdBook mBook;
	private String mGroup = null;

	// Views for Anthology
	private RelativeLayout mAnWHeader;
	private RelativeLayout mAnWResultListContainer;
	private ImageButton mAnWHandleIB;

	// book assets before the target OS and group filters, restored on close
	private List<CEdAsset> unfilteredBookAssets;

	/**
	 * Each download state change triggers a list refresh so the Downloaded labels stay current.
	 */
	private DownloadObserver downloadStateObserver = new DownloadObserver() {

		@Override
		public void onDownloadStateChange() {
			updateViewAdapter();
		}

		@Override
		public void onDownloadProgressChange() {
		}
	};

	/**
	 * Overwritten by open, which stores its assetGroupCode argument in mGroup.
	 */
	public void setGroupTag(String assetGroup) {
		mGroup = assetGroup;
	}
	/**
	 * Class constructor specifying context
	 * and the frame container for the drawer.
	 * 
	 * @param context
	 * @param frameContainer
	 */
	public MultipleEbookDrawer(Context context, FrameLayout frameContainer) {

		mContext = (BookbagActivity) context;
		mAnWFrameContainer = frameContainer;

		// animation configuration
		setUpAnimations();

		// initialize ui elements
		inflateAndCaptureViews();

		// attach event listeners
		mAnWHandleIB.setOnClickListener(this);

		// skin
		UXUtil.tileBackground(mContext, mAnWHeader, R.drawable.list_item_lg);
		UXUtil.tileBackground(mContext, mAnWResultListContainer, R.drawable.list_item_xlg_divider);
	}

	/**
	 * Inflate the layout and capture handles to views
	 * managed by the controller.
	 */
	private void inflateAndCaptureViews() {

		// inflate layout
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mAnWParentLayout = (RelativeLayout) inflater.inflate(R.layout.anthology_wkshp_ebooks, null);

		// capture handles to views
		mAnWHeader = (RelativeLayout) mAnWParentLayout.findViewById(R.id.anthology_wkshp_header);
		mAnWResultListContainer = (RelativeLayout) mAnWParentLayout.findViewById(R.id.anthology_wkshp_list_layout);

		// Close handle
		mAnWHandleIB = (ImageButton) mAnWParentLayout.findViewById(R.id.anthology_wkshp_close_imagebutton);

		// ListView for the assets
		mAnWResultList = (ListView) mAnWParentLayout.findViewById(R.id.anthology_wkshp_items_listview);
	}

	/**
	 * Open the ebook drawer and load a book list.
	 */
	@Override
	public void open(CEdBook book, String assetGroupCode) {

		if(!mAnWFrameContainer.isShown()) {

			Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.COURSE_BOOKS,UserPreferences.getUserLoginType().getValue());

			// Stored before filtering, because filterBookAssetsByCourseType reads mGroup.
			mGroup = assetGroupCode;
			mBook = book;

			if(mBook.getBookAssets() != null && mBook.getBookAssets().size() != 0) {
				loadBookList(assetGroupCode);
			} else {
				DialogUtil.showAlert(mContext, mContext.getResources()
								.getString(R.string.bookbag_no_ebooks), mContext.getResources()
								.getString(R.string.bookbag_no_ebooks_msg),
						new Executable<Void>() {
							@Override
							public Void execute() {
								mContext.drawerDismissed();
								return null;
							}
						});
				return;
			}

			// add the parent layout to the frame container
			mAnWFrameContainer.removeAllViewsInLayout();
			mAnWFrameContainer.addView(mAnWParentLayout);

			mAnWFrameContainer.startAnimation(mSlideUpAnimation);
		}
	}

	private void loadBookList(String assetGroup) {
		// This filters the caller's book in place and returns the same object, so mBook's assets
		// change until close restores them.
		// Captured before the course-type filter, so the list restored on close is the
		// original list.
		unfilteredBookAssets = mBook.getBookAssets();
		CEdBook tempBook = filterBookAssetsByCourseType(mBook);
		List<CEdAsset> filteredByOS =  filterBookAssetsByTargetOS(tempBook.getBookAssets());
		// A null group skips the group filter and keeps every supported mobile book.
		tempBook.setBookAssets(assetGroup != null ? filterBookAssetsByGroup(filteredByOS, assetGroup) : filteredByOS);

		// The adapter gets its own copy, so restoring mBook's list on close does not change rows
		// being shown.
		CEdBook mBookFilterAssetLst= new CEdBook(tempBook);
		viewAdapter = new MultipleEbookViewAdapter(mContext, mBookFilterAssetLst );

		// set view adapter
		Log.i(getClass(), "Refreshing and setting Workshops & Anthologies view adapter for local files.");
		mAnWResultList.setAdapter(viewAdapter);

		// attach item listener to list elements
		mAnWResultList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// open the clicked asset
				Log.i(getClass(), "Result @ pos: "+position+" clicked.");
				CEdAsset asset = (CEdAsset)viewAdapter.getItem(position);
				Log.i(getClass(), "Asset info: "+asset.toString());

				// Permissions are checked against the list itself, not the clicked row; the drawer
				// closes whether or not the asset opens.
				if(mContext.checkForPermissions(mAnWResultList)) {
					AssetUtil.resolveAndOpenAsset(asset, mBook.getBookId());
				}

				// dismiss the drawer
				close();
			}
		});

		// The return value is not used; the call is kept for its effect before the observer is
		// registered.
		mContext.getDownloadService();
		// The observer stays registered after close, and each open adds it again.
		CEdDownloadService.addObserver(downloadStateObserver);
		updateViewAdapter();
	}

	private void updateViewAdapter() {
		// Download callbacks may come from outside the UI thread, and adapters must be notified on
		// the UI thread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				viewAdapter.notifyDataSetChanged();
			}
		});
	}

	private List<CEdAsset> filterBookAssetsByTargetOS(List<CEdAsset> bookAssets) {
		List<CEdAsset> result = new ArrayList<CEdAsset>();
		for(CEdAsset asset:bookAssets){
			// Keeps only assets of type MOB_BOOK whose group code AssetGroupConstants reports as
			// supported.
			if("MOB_BOOK".equals(asset.getAssetType())
					&& AssetGroupConstants.isSupported(asset.getAssetGroupCode())) {
				result.add(asset);
			}
		}
		return result;
	}

	private List<CEdAsset> filterBookAssetsByGroup(List<CEdAsset> bookAssets, String assetGroup) {
		List<CEdAsset> result = new ArrayList<CEdAsset>();
		for(CEdAsset asset:bookAssets){
			// Each asset's group code must be non-null or this throws.
			if(asset.getAssetGroupCode().equals(assetGroup)) {
				result.add(asset);
			}
		}
		return result;
	}

	private CEdBook filterBookAssetsByCourseType(CEdBook book){
		List<CEdAsset> filteredCourses = new ArrayList<CEdAsset>();
		for(CEdAsset asset:book.getBookAssets()){
			// For the RD14 content area every asset is kept, with no audience or group check.
			if(book.getBookContentArea() != null && book.getBookContentArea().equalsIgnoreCase("RD14")){
				filteredCourses.add(asset);
			}else if(asset.getAssetTargetAudience().startsWith(book.getBookEditionType())){
				if(mGroup == null){
					filteredCourses.add(asset);
				}else if(mGroup != null && asset.getAssetGroupCode().equals(mGroup)){
					filteredCourses.add(asset);
				}
			}
		}
		book.setBookAssets(filteredCourses);
		return book;
	}

	/**
	 * Sets up animation listeners
	 */
	private void setUpAnimations() {

		// load animations
		mSlideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_up);
		mSlideDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_down);

		// make layout visible when sliding up
		mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {
				mAnWFrameContainer.setVisibility(View.VISIBLE);
			}
			@Override public void onAnimationRepeat(Animation animation) { }
			@Override public void onAnimationEnd(Animation animation) { }
		});

		// listen for animation state, hide layout when finished sliding down
		mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
				mAnimationInProgress = true;
			}
			@Override public void onAnimationEnd(Animation animation) {
				mAnimationInProgress = false;
				mAnWFrameContainer.setVisibility(View.INVISIBLE);
			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});
	}

	/**
	 * Back button closes the drawer.
	 */
	@Override
	public void back() {
		close();
	}

	/**
	 * Closes the drawer and restores
	 * the book's assets.
	 */
	@Override
	public void close() {

		if(mAnWFrameContainer.isShown()) {

			// only animate if one isn't currently in progress
			if(!mAnimationInProgress) {
				mAnWFrameContainer.startAnimation(mSlideDownAnimation);

				if(mAnWResultList != null) {
					// release the adapter
					mAnWResultList.setAdapter(null);
				}
			}

			DeviceUtil.hideSoftKeyboard(mContext, mAnWFrameContainer.getWindowToken(), 0);

			// notify main activity of the closure so other UI elements can slide back in
			mContext.drawerDismissed();
			// Puts back the list captured in loadBookList; this runs only when the drawer was
			// visible.
			mBook.setBookAssets(unfilteredBookAssets);
		}
	}

	/**
	 * Handle the click events for the
	 * UI elements of the ebook drawer.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.anthology_wkshp_close_imagebutton:
				close();
				break;
		}
	}

	@Override
	public void dismissSpinners() { }


	@Override
	public boolean isOpen() {
		return mAnWFrameContainer.isShown();
	}
}
