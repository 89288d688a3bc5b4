/*
 * Runs a drawer that slides up over a frame container to show this week's reading assignments for
 * one class of the chosen book. Opening it requests the classes of the book's first course.
 * ClassesLoader receives them and fills a class spinner, and selecting a class starts the reads
 * task. That task's result returns through onTaskCompleted and fills the result list. The spinner
 * position is saved in the activity's drawer bundle, so a later open selects the same class. The
 * container's visibility, switched by the slide animations, is what open, close and isOpen treat
 * as the drawer's state.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.weeksreads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdClass;
import com.brarolix.android.connected.asset.iatlas.CEdCourse;
import com.brarolix.android.connected.asset.iatlas.CEdThisWeek;
import com.brarolix.android.connected.async.asset.ThisWeeksReadsAsyncTask;
import com.brarolix.android.connected.async.lessonplans.ClassesRequest;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ThisWeeksReadsDrawer implements View.OnClickListener,
OnTaskCompletedListener<CEdThisWeek>, DrawerController {

	/**
	 * Bundle key for the last selected spinner position, read back in classHandler.
	 */
	private static final String CLASS_INDEX = "classIndex";
	/**
	 * Set from the start to the end of either slide; while it is set, close does not start another
	 * slide-down.
	 */
	private boolean mAnimationInProgress = false;
	private BookbagActivity mContext;
	/**
	 * Platform layout used for the spinner's closed item view.
	 */
	private static int mSimpleSpinner = android.R.layout.simple_spinner_item;

	// vars for the bottom drawer
	private View mTWRParentView;
	private RelativeLayout mTWRHeader;
	private ImageButton mTWRHandleIB;
	private RelativeLayout mTWRListContainer;
	private FrameLayout mTWRFrameContainer;
	private ListView mTWRResultList;
	private Spinner mTWRClassesSP;
	private ArrayAdapter<String> classesAdapter;
	private Animation mSlideUpAnimation;
	private Animation mSlideDownAnimation;
	private CEdBook mBook;
	private TextView mSelectedClass;
	private TextView mThisWeeksReadsNoBooksMsg;

	private Button mClassesBtn;
	private List<CEdClass> classesForCourses;
	/**
	 * Holds the class IDs in the same order as the spinner's names, so a spinner position indexes
	 * straight into this list.
	 */
	private List<String> idsForClasses;

	public ThisWeeksReadsDrawer(BookbagActivity context, FrameLayout container) {
		mContext = context;
		mTWRFrameContainer = container;

		setUpAnimations();
		inflateReaderAndCaptureViews();
		// Views are inflated before setClickListeners, which attaches listeners to them. The
		// classes button forwards its tap to the spinner so that the class dropdown opens.
		setClickListeners();
		mClassesBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTWRClassesSP.performClick();
			}
		});

	}

	private void setClickListeners() {
		mTWRHandleIB.setOnClickListener(this);

		// This listener is the only place a reads request starts. Loading classes therefore leads
		// to reads only through the selection that classHandler sets on the spinner.
		mTWRClassesSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectedClass.setText((String) parent
						.getItemAtPosition(position));

				// The position indexes idsForClasses because classHandler builds the IDs and the
				// names in the same order.
				getThisWeeksReads(idsForClasses.get(position));
				// Stores the position in the activity's bundle so the next open restores this
				// class.
				mContext.getDrawerBundle().putInt(CLASS_INDEX, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	private void inflateReaderAndCaptureViews() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once without a parent; open re-adds this same view to the container each time.
		mTWRParentView = inflater.inflate(R.layout.weeks_reads, null);

		mTWRHeader = (RelativeLayout) mTWRParentView
				.findViewById(R.id.weeks_reads_top_bar);

		mTWRHandleIB = (ImageButton) mTWRHeader
				.findViewById(R.id.weeks_reads_close_imagebutton);

		mTWRListContainer = (RelativeLayout) mTWRParentView
				.findViewById(R.id.weeks_reads_list_container);

		mTWRResultList = (ListView) mTWRParentView
				.findViewById(R.id.weeks_reads_items_listview);
		
		mClassesBtn = (Button) mTWRParentView.findViewById(R.id.classes_button);
		mTWRClassesSP = (Spinner) mTWRParentView
				.findViewById(R.id.weeks_reads_class_spinner);

		mSelectedClass = (TextView) mTWRParentView
				.findViewById(R.id.selected_class);

		mThisWeeksReadsNoBooksMsg = (TextView) mTWRParentView
				.findViewById(R.id.weeks_reads_no_books_msg);

		UXUtil.tileBackground(mContext, mTWRHeader,
				R.drawable.list_item_md);
		UXUtil.tileBackground(mContext, mTWRListContainer,
				R.drawable.list_item_lg_divider);
	}

	private void setUpAnimations() {
		mSlideUpAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.layout_slide_up);
		mSlideDownAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.layout_slide_down);

		// Making the container visible when the slide-up starts, and invisible when the slide-down
		// ends, keeps isShown matching the drawer's open state.
		mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mAnimationInProgress = true;
				mTWRFrameContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationInProgress = false;
			}
		});

		mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				mAnimationInProgress = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationInProgress = false;
				mTWRFrameContainer.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void back() {
		close();
	}

	@Override
	public void close() {
		// During a slide-down the container is still visible, so a repeated close gets here. It
		// skips a second animation but still reports the dismissal and hides the keyboard again.
		if (mTWRFrameContainer.isShown()) {
			if (!mAnimationInProgress) {
				mTWRFrameContainer.startAnimation(mSlideDownAnimation);
				// Dropping the adapter empties the list, so old reads are not shown on the next
				// open.
				mTWRResultList.setAdapter(null);
			}
			mContext.drawerDismissed();
			DeviceUtil.hideSoftKeyboard(this.mContext,
					mTWRFrameContainer.getWindowToken(), 0);
		}
	}

	@Override
	public void open(CEdBook book, String filters) {
		// Does nothing while the container is shown, including during a slide-down, because the
		// container stays visible until that slide ends.
		if (!mTWRFrameContainer.isShown()) {
			Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.THIS_WEEKS_READS, UserPreferences.getUserLoginType().getValue());
			this.mBook = book;
			// Classes are requested before the view is attached; the reply arrives later through
			// ClassesLoader.
			getClassesForSelectedBook();
			// Clearing the container before adding the parent view means repeated opens never add
			// it twice.
			mTWRFrameContainer.removeAllViewsInLayout();
			mTWRFrameContainer.addView(mTWRParentView);
			mTWRFrameContainer.startAnimation(mSlideUpAnimation);
		}
	}

	/*************************************
	 * Handle Classes ETC
	 ************************************/

	private void getClassesForSelectedBook() {
		List<CEdCourse> courses = mBook.getBookCourses();

		// An empty course list shows the no-content notice instead of requesting classes.
		String ids[] = new String[courses.size()];

		Log.d(getClass(), "courses len: " + courses.size());
		for (int i = 0; i < courses.size(); i++) {
			CEdCourse c = courses.get(i);
			ids[i] = c.getCourseId();
		}
		if (ids.length == 0) {
			clearAnyExistingClassData();
			showNotifierText("No Content.");
			return;
		}
		// Classes are requested for the first course only.
		ClassesRequest cr = new ClassesRequest(mContext, new ClassesLoader(),
				ids[0]);
		cr.placeRequest();
	}

	/**
	 * Receives the classes reply. A non-null empty list is treated as no classes, while null or a
	 * different task tag counts as a load error.
	 */
	public class ClassesLoader implements OnTaskCompletedListener<List<CEdClass>> {
		/**
		 * Save the classes and pass them to the function to be handled.
		 */
		@Override
		public void onTaskCompleted(AsyncTaskEnum what,
				List<CEdClass> result) {
			if ( (what == AsyncTaskEnum.CLASSES) && result != null ) {
				ThisWeeksReadsDrawer.this.classesForCourses = result;

				// Special case where courses exist but classes have no
				// content.  Pretend classes don't exist.
				if ( ThisWeeksReadsDrawer.this.classesForCourses.size() == 0 ) {
					clearAnyExistingClassData();
					showNotifierText("No Content.");
					
					String title;
					String topMsg;
					
					// The alert wording depends on whether the user is a teacher. Dismissing the
					// alert runs the Executable, which closes the drawer.
					if ( UserPreferences.isTeacher() ) {
						title = "No Classes";
						topMsg = "In order to view This Week's Reads you must create a class.";
					} else {
						title = "No Class Assignment";
						topMsg = "In order to view This Week's Reads you must be enrolled in a class.";
					}
					
					// everything is null safe because we've already
					// verified that the classes call returned a
					// non-null list.
					DialogUtil.showAlert(mContext, title, topMsg,
							new Executable<Void>() {

								@Override
								public Void execute() {
									close();
									return null;
								}
							});
				} else {
					classHandler(ThisWeeksReadsDrawer.this.classesForCourses);
				}
			} else {
				clearAnyExistingClassData();
				showErrorDialog();
			}
		}
	}

	/**
	 * Handles an existing spinner by clearing its data and notifying the UI
	 * that change have occurred.
	 */
	private void clearAnyExistingClassData() {
		// The adapter exists only after a first successful classHandler; before that, only the
		// label is reset.
		if (classesAdapter != null) {
			classesAdapter.clear();
			mTWRClassesSP.setAdapter(classesAdapter);
			classesAdapter.notifyDataSetChanged();
		}
		
		mSelectedClass.setText("N/A");
	}
	
	@Override
	public void onTaskCompleted(AsyncTaskEnum asyncFrom, CEdThisWeek result) {

		// Check for errors.
		if (result == null) {
			clearAnyExistingClassData();
			showErrorDialog();
			return;
		}

		CEdThisWeek assets = new CEdThisWeek();

		if (asyncFrom == AsyncTaskEnum.THIS_WEEKS_READS) {
			if (result.getAllAssets().size() == 0) {
				showNotifierText(null);
			} else {
				Log.i("READS RETURNED " + result);
				thisWeeksReadsHandler((CEdThisWeek) result);
			}
		}
	}

	private void showErrorDialog() {
		showNotifierText("This Week's Reads could not be loaded at this time. Ensure that you have an internet connection");
	}

	/**
	 * Always empties the list first; null text falls back to the no-assignments wording.
	 */
	private void showNotifierText(String text) {
		clearTWRList();
		if ( text != null ) {
			mThisWeeksReadsNoBooksMsg.setText(text);
		} else {
			mThisWeeksReadsNoBooksMsg.setText("This class has no reading assignments for this week.");
		}
		mThisWeeksReadsNoBooksMsg.setVisibility(View.VISIBLE);
	}
	
	
	private void clearTWRList() {
		mTWRResultList.setAdapter(null);
		// postInvalidate queues a redraw of the list and may be called from any thread.
		mTWRResultList.postInvalidate();
	}

	/**
	 * 
	 * @param classes
	 *            takes a list of classes and populates it into a spinner.
	 */
	private void classHandler(List<CEdClass> classes) {

		// IDs and names are built from the same list in the same order, so index i of each refers
		// to the same class.
		idsForClasses = new ArrayList<String>();
		for (CEdClass cls : classes) {
			idsForClasses.add(cls.getClassID());
		}

		ArrayList<String> classNames = new ArrayList<String>();
		for (CEdClass tempClass : classes) {
			classNames.add(tempClass.getClassName());
		}
		classesAdapter = new ArrayAdapter<String>(mContext, mSimpleSpinner,
				classNames);
		classesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mTWRClassesSP.setAdapter(classesAdapter);

		// A non-empty bundle means a class was chosen before; getInt returns 0 if the key is
		// missing. The restore uses setSelection with animation, and a fresh bundle gets plain
		// setSelection(0).
		if (!mContext.getDrawerBundle().isEmpty()) {
			mTWRClassesSP.setSelection(mContext.getDrawerBundle()
					.getInt(CLASS_INDEX), true);
		} else {
			mTWRClassesSP.setSelection(0);
			mContext.setDrawerBundle(null);
		}
	}

	/*****************************************
	 * Handle Reads for each class
	 ******************************************/

	private void getThisWeeksReads(String classID) {
		Log.i("Class id " + classID);
		// Each selection starts a new task with this drawer as its listener; replies arrive in
		// onTaskCompleted.
		new ThisWeeksReadsAsyncTask(mContext, this, classID).execute();
	}

	private void thisWeeksReadsHandler(CEdThisWeek assets) {
		// Hides the notice and fills the list only when there are assets; otherwise the notice
		// stays visible with whatever text it last had.
		if (assets != null && assets.getAllAssets().size() != 0) {
			mThisWeeksReadsNoBooksMsg.setVisibility(View.GONE);
			final ThisWeeksViewAdapter twViewAdapter = new ThisWeeksViewAdapter(
					this.mContext, assets);
			mTWRResultList.setAdapter(twViewAdapter);

			mTWRResultList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Log.i(getClass(), "Result at position: " + position
									+ " clicked");

							// Looks up the asset by row position from the adapter backing this
							// list. The book ID comes from the book passed to open.
							CEdAsset selectedAsset = twViewAdapter.getItemAtPosition(position);

							Log.i("Asset clicked: "
									+ selectedAsset.getAssetName());

							// Opens the asset only when the activity's permission check on the
							// list view passes.
							if ( mContext.checkForPermissions(parent) ) {
								AssetUtil
										.resolveAndOpenAsset(selectedAsset,
												mBook.getBookId());
							}
						}
					});

			twViewAdapter.notifyDataSetChanged();
		} else {
			mThisWeeksReadsNoBooksMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The drawer is registered as click listener only on the header's close button.
		if (v.getId() == R.id.weeks_reads_close_imagebutton) {
			close();
		}
	}

	@Override
	public boolean isOpen() {
		// Open means the container and all its ancestors are visible. This stays true through a
		// slide-down until that slide ends.
		return mTWRFrameContainer.isShown();
	}

	@Override
	public void dismissSpinners() {

	}
}
