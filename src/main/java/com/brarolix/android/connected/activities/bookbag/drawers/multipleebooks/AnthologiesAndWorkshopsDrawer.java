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
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

/**
 * Controller to handle events and displays for the Anthology/ Workshops drawer.
 * 
 */
public class AnthologiesAndWorkshopsDrawer implements View.OnClickListener, DrawerController {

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

	// Book to display list of assets for
	private CEdBook mBook;

	// Views for Anthology
	private RelativeLayout mAnWHeader;
	private RelativeLayout mAnWResultListContainer;
	private ImageButton mAnWHandleIB;

	/**
	 * Class constructor specifying context
	 * and the frame container for the drawer.
	 * 
	 * @param context
	 * @param frameContainer
	 */
	public AnthologiesAndWorkshopsDrawer(Context context, FrameLayout frameContainer) {

		// The cast requires the context to be a BookbagActivity; any other Context throws
		// ClassCastException here.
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
	 * Open the drawer and load a book list.
	 */
	@Override
	public void open(CEdBook book, String assetGroupCode) {

		// Opening an already visible drawer does nothing, so repeated taps do not re-inflate or
		// re-animate it.
		if(!mAnWFrameContainer.isShown()) {

			Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.COURSE_BOOKS,UserPreferences.getUserLoginType().getValue());
			mBook = book;

			// An empty or null asset list shows an alert instead of the drawer; the alert's
			// callback still reports the drawer as dismissed so the activity restores its other
			// UI.
			if(mBook.getBookAssets() != null && mBook.getBookAssets().size() != 0) {
				loadBookList();
			} else {
				DialogUtil.showAlert(mContext, "No Anthology or Workshop eBooks", "There are no Anthology or Workshop eBooks available for this course", new Executable<Void>() {
					@Override
					public Void execute() {
						mContext.drawerDismissed();
						return null;
					}
				});
				// Returns before the layout is attached, so the container stays hidden when there
				// is nothing to list.
				return;
			}

			// add the parent layout to the frame container
			mAnWFrameContainer.removeAllViewsInLayout();
			mAnWFrameContainer.addView(mAnWParentLayout);

			// The slide-up listener makes the container visible when the animation starts, so the
			// container need not be shown beforehand.
			mAnWFrameContainer.startAnimation(mSlideUpAnimation);
		}
	}

	/**
	 * Builds a fresh adapter on every open, because close sets the list's adapter to null.
	 */
	private void loadBookList() {

		// create view adapter
		final AnthologiesAndWorkshopsViewAdapter viewAdapter = new AnthologiesAndWorkshopsViewAdapter(mContext, mBook);

		// set view adapter
		Log.i(getClass(), "Refreshing and setting Workshops & Anthologies view adapter for local files.");
		mAnWResultList.setAdapter(viewAdapter);

		// attach item listener to list elements
		mAnWResultList.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// dismiss the drawer
				close();

				// open the clicked asset
				Log.i(getClass(), "Result @ pos: "+position+" clicked.");
				// The adapter reads positions straight from the book's asset list, so the book
				// must not change while the drawer is open.
				CEdAsset asset = (CEdAsset)viewAdapter.getItem(position);
				Log.i(getClass(), "Asset info: "+asset.toString());

				// The asset opens only if the activity grants the needed permissions for the
				// clicked view; the drawer is already closed either way.
				if(mContext != null && mContext.checkForPermissions(view)) {
					AssetUtil.resolveAndOpenAsset(asset, mBook.getBookId());
				}
			}
		});
		viewAdapter.notifyDataSetChanged();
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
			// Only the slide-down is tracked, so close can skip a second slide-down while one is
			// still running.
			@Override public void onAnimationStart(Animation animation) {
				mAnimationInProgress = true;
			}
			@Override public void onAnimationEnd(Animation animation) {
				mAnimationInProgress = false;
				// INVISIBLE rather than GONE keeps the container's space in the layout, and
				// isShown becomes false so the drawer can be opened again.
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
	 * Closes the drawer.
	 */
	@Override
	public void close() {

		// Closing while hidden is a no-op, so back presses with the drawer already shut do not
		// call drawerDismissed.
		if(mAnWFrameContainer.isShown()) {

			// only animate if one isn't currently in progress
			if(!mAnimationInProgress) {
				// When a slide-down is already running, the animation and adapter release are
				// skipped, but the keyboard is still hidden and dismissal is still reported.
				mAnWFrameContainer.startAnimation(mSlideDownAnimation);

				if(mAnWResultList != null) {
					// release the adapter
					mAnWResultList.setAdapter(null);
				}
			}

			DeviceUtil.hideSoftKeyboard(mContext, mAnWFrameContainer.getWindowToken(), 0);

			// notify main activity of the closure so other UI elements can slide back in
			mContext.drawerDismissed();
		}
	}

	/**
	 * Handle the click events for the
	 * UI elements of the drawer.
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
		// Open state comes from the container's visibility, which only the animations change.
		return mAnWFrameContainer.isShown();
	}
}
