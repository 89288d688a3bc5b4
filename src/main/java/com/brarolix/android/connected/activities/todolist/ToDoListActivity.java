package com.brarolix.android.connected.activities.todolist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.AssignmentDetailsActivity;
import com.brarolix.android.connected.activities.LoginActivity;
import com.brarolix.android.connected.activities.MGHActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.todolist.ToDoAsyncTask;
import com.brarolix.android.connected.async.todolist.ToDoTaskDetailAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.navdrawer.NavLaunchUtil;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.List;

import org.json.JSONObject;

public class ToDoListActivity extends MGHActivity implements View.OnClickListener, OnTaskCompletedListener<RestResponse> {
	
	/**
	 * Bundle keys for the saved mode, stored as the enum name, and the saved range in days.
	 */
	private static final String VIEW_RANGE = "viewRange";
	
	private static final String VIEW_STATE = "viewState";
	
	private static final String SHOW_CURRENT = "Show current";
	
	private static final String SHOW_PAST = "Show past";
	
	private static final String PAST_ASSIGNMENTS = "Past Assignments";
	
	private static final String NO_ASSIGNMENTS_PAST = "There are no past assignments in the selected date range.";
	
	private static final String NO_ASSIGNMENTS = "You don't have any homework assigned to you!";
	
	private static final String ERROR_RETRIEVING_ASSIGNMENTS = "Error loading assignments";
	
	/**
	 * showMsg compares against this and ERROR_RETRIEVING_ASSIGNMENTS to decide whether to hide the
	 * mode toggle and the date range radios.
	 */
	private static final CharSequence OFFLINE_MSG = "Unable to load assignments at this time. Make sure that you have an internet connection and try again.";
	
	/**
	 * Filter value for number of days to look ahead on Upcoming Assignments.
	 * This is currently defaulted to zero, and accessed as "today".
	 */
	public static final Integer TODAY = 0;
	
	/**
	 * Filter value for the shorter date range on Past Assignments.
	 */
	public static final Integer LOWER_BOUND = 7;
	
	/**
	 * Filter value for the longer date range on Past Assignments.
	 */
	public static final Integer UPPER_BOUND = 30;
	
	/**
	 * Intent extra key under which the selected assignment is handed to AssignmentDetailsActivity.
	 */
	public static final String ASSIGNMENT_FOR_INSPECTION = "ASSIGNMENT_FOR_INSPECTION";
		
	private static final String CURRENT_ASSIGNMENTS = "Current Assignments";

	private Button cpToggle;
	
	private RadioGroup dateRangeRadioGroup;
	
	private Button refreshButton;
	
	private RadioButton lowerBoundDaysRadio;
	
	private RadioButton upperBoundDaysRadio;
	
	private String studentDataOwner;
	
	private ListView assignmentList;
	
	private ToDoListViewAdapter tdlViewAdapter;
	
	private RelativeLayout headerContentContainer;

	private RelativeLayout todoHeader;
	
	private RelativeLayout dateRangeLayout;

	private RelativeLayout todoContents;
	
	private TextView listTitle;
	
	private TextView contentsMsg;

	private ProgressBar contentsPinwheel;

	/**
	 * Set when a refresh starts and cleared by onTaskCompleted, onResume or a back press; while it
	 * is set, onClick ignores header clicks and the range radios stay disabled.
	 */
	private boolean loadingInProgress;
	
	/**
	 * Range in days of the last request (TODAY, LOWER_BOUND or UPPER_BOUND); it is saved across
	 * recreation and used to re-check the matching radio button.
	 */
	private int currentViewRange;
	
	private List<CEdToDo> mAssignments;
	
	

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Init always resets the mode to CURRENT, so any saved state applied below overrides it.
	    initToDoActivity();
	    
	    /* If the activity is being restored it's necessary to 
	    restore the view state and view range. */
		if (savedInstanceState != null) {
			if (savedInstanceState.getString(VIEW_STATE).equals(ToDoFilterEnum.PAST.name())) {
				setViewState(ToDoFilterEnum.PAST);
				
			} else {
				setViewState(ToDoFilterEnum.CURRENT);				
			}
			
			currentViewRange = savedInstanceState.getInt(VIEW_RANGE);

			// Only 7 and 30 match a radio button; a saved 0 (current mode) checks neither.
			if (currentViewRange == LOWER_BOUND) {				
				lowerBoundDaysRadio.setChecked(true);
			} else if (currentViewRange == UPPER_BOUND) {				
				upperBoundDaysRadio.setChecked(true);
			}
		}
			
		// A load always starts here, for a new or a restored activity, using the mode and range
		// set above.
		loadAssignmentsForViewConfiguration();
}

	private void initToDoActivity() {
		// The views must be looked up before the listeners and setViewState touch them.
		setContentView(R.layout.todo_parent);
		addViews();
		setClickListeners();
		// Snapshots the current user and clears the refresh flag, so the first onResume finds
		// nothing stale and does not start a second load on top of the one onCreate starts.
		resetStaleDataParams();
	    setViewState(ToDoFilterEnum.CURRENT);

	}
	
	private void resetStaleDataParams() {
	    setDataOwner();
	    renewDataAge();
	    
	}

	/**
	 * The activity handles all four clicks itself, and onClick dispatches on the view id.
	 */
	private void setClickListeners() {
		cpToggle.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		lowerBoundDaysRadio.setOnClickListener(this);
		upperBoundDaysRadio.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();		
		Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.TODO_LIST, UserPreferences.getUserLoginType().getValue());
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		supportInvalidateOptionsMenu();
		// Clears any loading state left from before the pause so the range radios are usable
		// again.
		loadingInProgress = false;
		allowDateRangeToggle(true);
		
		// Stale means a different user is now cached or the refresh flag was set elsewhere; in
		// either case the list is reloaded for the current mode and range.
		if (UserPreferences.isUserLoggedIn()) {
			// Check if data is old, update if needed.
			if (dataIsStale())
				refreshAssignmentData();
		} else {
			// With no logged-in user the login screen is started with CLEAR_TOP; this activity is
			// not finished here.
			Intent i = new Intent(this, LoginActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back pressed during a load only drops the guard and unlocks the range radios; the
		// running task is not cancelled and still delivers its result. Otherwise back goes to the
		// bookbag screen.
		if (loadingInProgress) {
			loadingInProgress = false;
			allowDateRangeToggle(true);
		} else {
			NavLaunchUtil.startBookbag(this);
		}
	}
	
	private void addViews() {
		LayoutInflater inflater = getLayoutInflater();
		headerContentContainer = (RelativeLayout) findViewById(R.id.todo_parent_content_container);
		// inflate with a non-null root attaches the layout and returns that root, so the lookups
		// below search the whole content container.
		todoHeader = (RelativeLayout) inflater.inflate(R.layout.todo_header, headerContentContainer);
		cpToggle = (Button) todoHeader.findViewById(R.id.todo_header_current_past);
		cpToggle.setText(SHOW_PAST);
		refreshButton = (Button)todoHeader.findViewById(R.id.todo_header_refresh);
		dateRangeLayout = (RelativeLayout) todoHeader.findViewById(R.id.todo_header_date_range_layout);
		
		RelativeLayout header_contents_container = (RelativeLayout) todoHeader.findViewById(R.id.todo_header_contents_fixture);
		
		dateRangeRadioGroup = (RadioGroup)todoHeader.findViewById(R.id.todo_header_radio_past_assignments_date_range_filter);
		
		lowerBoundDaysRadio = (RadioButton) todoHeader.findViewById(R.id.todo_header_radio_lower_bound);
		lowerBoundDaysRadio.setTextColor(getResources().getColor(R.color.ced_blue_text));
		lowerBoundDaysRadio.setButtonDrawable(getResources().getDrawable(android.R.drawable.btn_radio));
		
		upperBoundDaysRadio = (RadioButton) todoHeader.findViewById(R.id.todo_header_radio_upper_bound);
		upperBoundDaysRadio.setTextColor(getResources().getColor(R.color.ced_blue_text));
		upperBoundDaysRadio.setButtonDrawable(getResources().getDrawable(android.R.drawable.btn_radio));
		
		listTitle = (TextView) todoHeader.findViewById(R.id.todo_header_assignments_title);
		listTitle.setText(CURRENT_ASSIGNMENTS);
		
		// Also returns the root it attached to, so the list, the message and the pinwheel are
		// found inside the header's contents fixture.
		todoContents = (RelativeLayout) inflater.inflate(R.layout.todo_contents, header_contents_container);
		assignmentList = (ListView) todoContents.findViewById(R.id.todo_contents_result_list);
		contentsMsg = (TextView) todoContents.findViewById(R.id.todo_contents_msg);
		contentsPinwheel = (ProgressBar) todoContents.findViewById(R.id.todo_contents_loading_pinwheel);
	}

	
	/*
	 * Set the dataOwner that this ToDoList is being built for.
	 * The dataOwner is used to determine if data has become stale 
	 * and needs to be updated. For instance, a new user may sign
	 * into the app and so the caches owner does not match, requiring a
	 * cache update.
	 */
	private void setDataOwner() {
		studentDataOwner = UserPreferences.getCachedUsername();
	}
	
	/*
	 * Marks the cached assignment list as up to date.
	 */
	private static void renewDataAge() {		
	    SharedPrefs.needsToRefreshAssignmentList(false);
	}
	
	private boolean dataIsStale() {
		// For example, if the list was built for one user and another username is now cached,
		// wrongDataOwner is true even when the flag is cleared.
		return wrongDataOwner() || SharedPrefs.needsToRefreshAssignmentList();		
	}
	
	private boolean wrongDataOwner() {				
		return !studentDataOwner.equals(UserPreferences.getCachedUsername());
	}

	/**
	 * Initiate the asynchronous task for loading assignments
	 */
	private void loadAssignments(Integer viewRange) {					
		// data is no longer considered stale.
	    renewDataAge();

		// Hides the old message and list and shows the pinwheel; onTaskCompleted hides the
		// pinwheel again.
		contentsMsg.setVisibility(View.INVISIBLE);
		clearAssignmentList();
		contentsPinwheel.setVisibility(View.VISIBLE);
	    // NONE leaves the pinwheel as the only progress indicator; the activity serves as both
	    // context and listener, and viewRange is passed through as a number of days.
	    ToDoAsyncTask tdlasync = 
	    				new ToDoAsyncTask(this, this, AsyncDisplayOption.DisplayOption.NONE, null, viewRange);
		tdlasync.execute();
	}

	private void setViewState(ToDoFilterEnum viewState) {
		Log.i(getClass(), "setting view state to: " + viewState.toString());
		
		// The tag, not the title text, is the mode that toggling, loading and message display read
		// back.
		listTitle.setTag(viewState);
		
		if (viewState == ToDoFilterEnum.CURRENT) {
			listTitle.setText(CURRENT_ASSIGNMENTS);
			cpToggle.setText(SHOW_PAST);
			// The 7 and 30 day radios only apply to past assignments, so they are hidden in
			// current mode.
			dateRangeLayout.setVisibility(View.GONE);

		} else if (viewState == ToDoFilterEnum.PAST) {
			listTitle.setText(PAST_ASSIGNMENTS);
			cpToggle.setText(SHOW_CURRENT);
			dateRangeLayout.setVisibility(View.VISIBLE);
			
		}

	}
	
	private void toggleViewState() {
		// Flips the tag first, then applies the new mode to every header widget.
		invertTag(listTitle);
		setViewState((ToDoFilterEnum)listTitle.getTag());
	}
	
	private static void invertTag(View v) {
		ToDoFilterEnum invertedViewState;
		// Any tag other than CURRENT, including no tag at all, becomes CURRENT.
		if (v.getTag() == ToDoFilterEnum.CURRENT) {
			invertedViewState = ToDoFilterEnum.PAST;
		} else {
			invertedViewState = ToDoFilterEnum.CURRENT;
		}
		v.setTag(invertedViewState);
	}

	/**
	 * Display result of assignment query to screen.
	 */		
	private void populateAssignmentList(final List<CEdToDo> allAssignments) {
		
		// There are three outcomes: a non-empty list is shown, a null list is treated as a
		// retrieval error, and an empty list shows a message that depends on the mode.
		if (null != allAssignments && allAssignments.size() >= 1) {
			setListToggleButtonVisibility(View.VISIBLE);
			contentsMsg.setVisibility(View.GONE);
			Log.d(this.getClass(), "Loading assignmnts: " + allAssignments.toString());
			tdlViewAdapter = new ToDoListViewAdapter(this, allAssignments);

			// Captured here because inside the anonymous click handler `this` would be the
			// handler, not the activity.
			final OnTaskCompletedListener<RestResponse> thisListener = this;
			assignmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	        		// pos indexes the same list the adapter was built from; the detail result
	        		// comes back through onTaskCompleted.
	        		ToDoTaskDetailAsyncTask atdtlasync = 
	                        new ToDoTaskDetailAsyncTask(ToDoListActivity.this, thisListener, 
	                        						AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, 
	                        						null,
	                        						allAssignments.get(pos).getStudentTaskId()); 
	        		atdtlasync.execute();
	        		
	        	}
	        });
		assignmentList.setAdapter(tdlViewAdapter);
		} else if (null == allAssignments) {
            showMsg(ERROR_RETRIEVING_ASSIGNMENTS);
		} else {
			showNoAssignments();		
		}
	}
	
	private void showNoAssignments() {
		if (listTitle.getTag() == ToDoFilterEnum.CURRENT) {
			showMsg(NO_ASSIGNMENTS);
		} else {
			showMsg(NO_ASSIGNMENTS_PAST);
		}
	}
	
	private void clearAssignmentList() {
		// Removing the adapter empties the list before a message or a new load is shown.
		assignmentList.setAdapter(null);
		assignmentList.postInvalidate();
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Clicks during a load are ignored, so a second request cannot start until the loading
		// flag is cleared.
		if (loadingInProgress)
			return;
		
		switch (viewId) {
			// There is no break: a mode toggle falls through to refresh so the list reloads for
			// the new mode. The radio cases reload because the radio button's checked state
			// changes before its click listener runs.
			case R.id.todo_header_current_past:
				toggleViewState();				
			case R.id.todo_header_refresh:
			case R.id.todo_header_radio_lower_bound:
			case R.id.todo_header_radio_upper_bound:
				refreshAssignmentData();
				break;
		}
	}

	private void refreshAssignmentData() {
		loadAssignmentsForViewConfiguration();
		// Sets the guard and locks the range radios until onTaskCompleted re-enables them.
		loadingInProgress = true;
		allowDateRangeToggle(false);
	}
	
	private void allowDateRangeToggle(boolean on){
		// Assumes every child of the radio group is a RadioButton; any other child type would
		// throw ClassCastException.
		for (int loop = 0; loop < dateRangeRadioGroup.getChildCount(); loop++) {
			((RadioButton) dateRangeRadioGroup.getChildAt(loop)).setEnabled(on);
		}
	}

	private void loadAssignmentsForViewConfiguration() {
		Log.i(getClass(), "Loading assignments...");		
		// Current mode always requests TODAY (0 days); past mode depends on which range radio is
		// checked.
		if (listTitle.getTag() == ToDoFilterEnum.CURRENT) {
			loadAssignments(TODAY);
			currentViewRange = TODAY;
		} else {
			loadPastAssignments();
		}
	}
	
	private void loadPastAssignments() {
		// Returns -1 when no button is checked, which lands in the fallback branch.
		int selectedFilterId = dateRangeRadioGroup.getCheckedRadioButtonId();
		if (selectedFilterId == R.id.todo_header_radio_lower_bound) {
			loadAssignments(LOWER_BOUND);	
			currentViewRange = LOWER_BOUND;
		} else if (selectedFilterId == R.id.todo_header_radio_upper_bound) {
			loadAssignments(UPPER_BOUND);
			currentViewRange = UPPER_BOUND;
		} else {
			// catch a case where selected filter could not be evaluated
			Log.d(this.getClass(), "Could not load classes for undetermined choice");
			// Falls back to current mode so the title and toggle match the TODAY request made
			// next.
			setViewState(ToDoFilterEnum.CURRENT);
			loadAssignments(TODAY);	
		}
	}
	
	/**
	 * Hides list toggle button if no assignments are being 
	 * displayed, or shows it otherwise.
	 *  
	 * @param visOption The visibility setting, be View.Visible, View.Invisible, or View.Gone
	 */
	private void setListToggleButtonVisibility(int visOption) {
		// Any other value is ignored and the toggle keeps its current visibility.
		if (visOption == View.VISIBLE || 
				visOption == View.INVISIBLE ||
				visOption == View.GONE) {
			cpToggle.setVisibility(visOption);
		}		
		
	}
	
	private void showMsg(CharSequence msg) {
		// Errors hide the mode toggle and the range radios; empty-list messages keep the toggle
		// and bring the radios back in past mode.
		if (msg.equals(ERROR_RETRIEVING_ASSIGNMENTS) || 
				msg.equals(OFFLINE_MSG)) {
			setListToggleButtonVisibility(View.GONE);
			dateRangeLayout.setVisibility(View.GONE);
		} else {
			setListToggleButtonVisibility(View.VISIBLE);
			if (listTitle.getTag() == ToDoFilterEnum.PAST) {
				dateRangeLayout.setVisibility(View.VISIBLE);
			}
		}
		clearAssignmentList();
		contentsMsg.setText(msg);
		contentsMsg.setVisibility(View.VISIBLE);		
	}
	

	@Override
	public void onTaskCompleted(AsyncTaskEnum whichTask, RestResponse restResponse) {
		// Runs for both the list and the detail task, so the pinwheel and the loading guard are
		// reset before the response is routed.
		contentsPinwheel.setVisibility(View.GONE);
		loadingInProgress = false;
		allowDateRangeToggle(true);
		// A null response is reported as offline and a non-2xx, non-cached one as a retrieval
		// error; only successful responses are routed by task type.
		if (null == restResponse || !HttpUtil.httpCodeWas2XXorCached(restResponse)) {
			showError(restResponse);
		} else if (whichTask == AsyncTaskEnum.TODO_LIST) {
			showToDoList(restResponse);	
		} else if (whichTask == AsyncTaskEnum.TODO_TASK_DETAIL) {
			viewAssignmentDetail(restResponse);
		}
	}

	private void showError(RestResponse restResponse) {
		if (null == restResponse) {
			showMsg(OFFLINE_MSG);
		} else {
			showMsg(ERROR_RETRIEVING_ASSIGNMENTS);
		}
		
	}

	private void viewAssignmentDetail(RestResponse restResponse) {
		try {
			// Any failure while parsing or transforming the body, including a result that is not a
			// CEdToDo, shows the retrieval error instead of opening the details.
			JSONObject ctate = new JSONObject(restResponse.getStringReturnData());
            viewDetailedAssignment((CEdToDo) AssetTransformUtil.JsonCEdToDoTransformer().transform(ctate));
        } catch (Exception e) {
        	e.printStackTrace();
			showMsg(ERROR_RETRIEVING_ASSIGNMENTS);
        }
	}

	private void showToDoList(RestResponse restResponse) {
		try {
			mAssignments = CEdToDo.getToDoAssignments(restResponse);
		} catch (AssetTransformException ate) {
			ate.printStackTrace();
			showMsg(ERROR_RETRIEVING_ASSIGNMENTS);
		}
		populateAssignmentList(mAssignments);
	}
	
	private void viewDetailedAssignment(CEdToDo newAssignmentForInspection) {		
		Intent intent = new Intent(this, AssignmentDetailsActivity.class);
		intent.putExtra(ASSIGNMENT_FOR_INSPECTION, newAssignmentForInspection);		
		startActivity(intent);		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // The mode is read from the title text, which setViewState keeps in step with the tag.
	    if (listTitle.getText().equals(PAST_ASSIGNMENTS)) {
	    	outState.putString(VIEW_STATE, ToDoFilterEnum.PAST.name());
	    } else {
	    	outState.putString(VIEW_STATE, ToDoFilterEnum.CURRENT.name());
	    }
	    
	    outState.putInt(VIEW_RANGE, currentViewRange);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	    
	    if (savedInstanceState.getString(VIEW_STATE).equals(ToDoFilterEnum.PAST.toString())) {
			setViewState(ToDoFilterEnum.PAST);
		} else {
			setViewState(ToDoFilterEnum.CURRENT);
		}
		currentViewRange = savedInstanceState.getInt(VIEW_RANGE);
		
		if (currentViewRange == LOWER_BOUND) {			
			lowerBoundDaysRadio.setChecked(true);			
		} else if (currentViewRange == UPPER_BOUND) {
			upperBoundDaysRadio.setChecked(true);
		}
	    
	}

}
