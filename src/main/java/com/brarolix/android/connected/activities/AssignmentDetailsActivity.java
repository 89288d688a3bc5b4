/*
 * Shows one to-do assignment passed in the launching intent, lets the student submit it with an
 * optional comment or save a rich-text answer, and reloads itself with the server's refreshed
 * copy. onCreate reads the CEdToDo and any saved scroll offsets from the extras, findViews binds
 * every view into activity fields, and the inner display helper then fills and wires those fields
 * according to the task's feature flags. Submitting and saving both run SubmitAssignmentAsyncTask
 * with this activity as listener. On success onTaskCompleted fetches the task detail, and that
 * result restarts this activity with the new task and the scroll offsets, so the screen reopens at
 * the same place.
 */
package com.brarolix.android.connected.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.todolist.ToDoListActivity;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.todolist.SubmitAssignmentAsyncTask;
import com.brarolix.android.connected.async.todolist.ToDoTaskDetailAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.DevUtil;
import com.brarolix.android.connected.util.DialogUtil;
import com.brarolix.android.connected.util.Executable;
import com.brarolix.android.connected.util.HttpUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UserPreferences;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.brarolix.android.droidwriter.MGHDroidWriterEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the completion listener for both the submit and the detail-fetch tasks and tells them
 * apart by the AsyncTaskEnum value it receives.
 */
public class AssignmentDetailsActivity extends MGHActivity implements
		OnTaskCompletedListener<RestResponse> {
	/**
	 * Rich-text answer editor, bound in findRichTextViews and configured by the helper's
	 * initRichTextEditor.
	 */
	public MGHDroidWriterEditText studentWrite;

	private ImageLoader imgLoader;
	private RelativeLayout writeEditContainer,noResRibbon,studentCommentContainer,teacherCommentContainer,resourcesFixture;
	private LinearLayout resourcesRibbon,externalAssignmentFields;
	private TextView assignmentName, assignmentDueDate,
			teacherComments,writeReminder,writeTitle,ribbonMsg,bookTitle,commentsTitle,spacer;
	private WebView assignmentInstructions;
	private View textEditBtnContainer;
	private ImageView bookCover,statusFlag;
	private Button submitAssignmentBtn, launchExternalAssignmentBtn,saveWriteBtn;
	private RelativeLayout richTextEditContainer,contentContainer,resourcesRibbonContainer;
	private HorizontalScrollView assignmentResScroll;
	private EditText studentComment;

	// Stored variables
	private CEdToDo mAssignmentForDetail;

	//Saved State so that Assignment Details can be reloaded and refreshed in the right spot
	private ScrollView scrollContainer;
	/**
	 * Scroll offsets come from the extras on a reload and are captured again when the answer is
	 * saved. The layout listener restores them and reloadActivityForUpdatedTask passes them on;
	 * 0,0 means the top.
	 */
	private int scrollX=0,scrollY=0;
	/**
	 * The same keys are used to put the offsets into the restart intent and to read them back in
	 * onCreate.
	 */
	private static String SCROLL_X="SCROLL_X",SCROLL_Y="SCROLL_Y";

	
	/**
	 * Created only when an assignment arrived in the intent; otherwise the error dialog is shown
	 * instead.
	 */
	private AssignmentDetailsDisplayHelper assignmentDisplayHelper;

	// Used to check for unsaved edits to the essay question.
	// Display pop up when the user clicks the back button if this field is
	// true.
	private Boolean isStudentWriteChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assignment_details_parent);
		imgLoader = ImageLoader2.getInstance();
		// This extra key is also what reloadActivityForUpdatedTask uses; a missing extra yields
		// null, which displayAssignment turns into the loading-error dialog.
		mAssignmentForDetail = (CEdToDo) getIntent().getSerializableExtra("ASSIGNMENT_FOR_INSPECTION");
		try{
		// On first launch the extras are absent, so unboxing the null Integer throws and the
		// offsets keep their default 0; if only SCROLL_X were present, scrollX would be set and
		// scrollY stay 0.
		scrollX=(Integer)getIntent().getSerializableExtra(SCROLL_X);
		scrollY=(Integer)getIntent().getSerializableExtra(SCROLL_Y);
		}catch(NullPointerException e){//Don't need to throw an error, values never passed on initial launch
			Log.d("Values for scrollX and scrollY not passed with extras on initial launch");
		}
		// Must come before displayAssignment because the helper reads and writes the view fields
		// assigned here.
		findViews();
		displayAssignment();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		

	}
	
	//Needed for back button 
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The action-bar up arrow takes the same route as the back button, back to the to-do list.
		if(item.getItemId()==android.R.id.home){
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
    
    
	
	private void displayAssignment(){
		// The layout listener is registered before content is filled, so it sees the relayouts the
		// content causes; click listeners are attached last, after visibility has been decided.
		if(mAssignmentForDetail!=null){
			assignmentDisplayHelper=new AssignmentDetailsDisplayHelper(mAssignmentForDetail);
			assignmentDisplayHelper.addLayoutListeners();
			assignmentDisplayHelper.displayAssignment();
			assignmentDisplayHelper.addClickListeners();
		}else{
			showToDoLoadingError();
		}
		
		
	}
   
    private void showToDoLoadingError(){
    	final String assignmentErrorTitle = getResources().getString(R.string.assignment_load_fail_title);
		final String assignmentErrorMsg = getResources().getString(R.string.assignment_load_fail_msg);
		// When the alert is closed the user is sent to the to-do list, since there is nothing to
		// show here.
		DialogUtil.showAlert(this, assignmentErrorTitle, assignmentErrorMsg, new Executable<Void>() {
			public Void execute() {
				startActivity(new Intent(AssignmentDetailsActivity.this, ToDoListActivity.class));
				return null;
			}
		});
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so each return of the screen to the foreground is tracked as a
		// view.
		Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.TODO_DETAILS, UserPreferences.getUserLoginType().getValue());
	}

	@Override
	public void onResume() {
		super.onResume();

		// user didnt login, send back to login
		if (!UserPreferences.isUserLoggedIn()) {
			final Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginIntent);
		}
	}
	
	@Override
	public void onBackPressed(){
		final Intent intent=new Intent(AssignmentDetailsActivity.this,ToDoListActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing to-do list to the front, finishing the
		// activities above it, this one included, and hands the intent to that existing list
		// instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		
	}

	// ---- END METHODS THAT DEAL WITH ACTIVITY LIFECYCLE ----//

	@SuppressWarnings("deprecation")
	private void findViews() {
		
		final LayoutInflater inflater=getLayoutInflater();
		contentContainer=(RelativeLayout)findViewById(R.id.assignment_details_parent_content_container);
		// Inflating with a root attaches the layout to contentContainer, so all following lookups
		// search under that container.
		inflater.inflate(R.layout.regular_assignment_details_container,contentContainer);
		
		scrollContainer=(ScrollView)contentContainer.findViewById(R.id.assignment_scroll);
		
		resourcesFixture=(RelativeLayout)contentContainer.findViewById(R.id.reg_assignments_resources_fixture);
		// Inflating with a root returns that root, so resourcesRibbonContainer is the fixture
		// itself; the ribbon views are then found beneath it.
		resourcesRibbonContainer=(RelativeLayout)inflater.inflate(R.layout.assignment_resources_ribbon,resourcesFixture);
		noResRibbon=(RelativeLayout)resourcesRibbonContainer.findViewById(R.id.no_res_ribbon);
		ribbonMsg=(TextView)noResRibbon.findViewById(R.id.assignment_res_msg);
		assignmentResScroll=(HorizontalScrollView)resourcesRibbonContainer.findViewById(R.id.assignment_res_scroll);
		resourcesRibbon=(LinearLayout)resourcesRibbonContainer.findViewById(R.id.assignment_res_ribbon);
		
		
		writeEditContainer=(RelativeLayout)contentContainer.findViewById(R.id.rich_text_edit_container);
		bookCover = (ImageView) contentContainer.findViewById(R.id.reg_assignment_book_cover);
		assignmentName = (TextView) contentContainer.findViewById(R.id.reg_assignment_name);
		statusFlag=(ImageView)contentContainer.findViewById(R.id.reg_assignment_status_img);
		assignmentDueDate = (TextView) contentContainer.findViewById(R.id.reg_assignment_due_date);
		assignmentInstructions = (WebView) contentContainer.findViewById(R.id.reg_assignments_instructions);
		externalAssignmentFields=(LinearLayout)contentContainer.findViewById(R.id.reg_assignments_external_fields);
		launchExternalAssignmentBtn=(Button)contentContainer.findViewById(R.id.reg_assignments_launch_external);
		bookTitle=(TextView)contentContainer.findViewById(R.id.reg_assignment_program_name);

		commentsTitle = (TextView) contentContainer.findViewById(R.id.student_comment_title);
		studentCommentContainer = (RelativeLayout) contentContainer.findViewById(R.id.student_comment_container);
		studentComment = (EditText) contentContainer.findViewById(R.id.student_comment_text);
		// getColor(int) is the deprecated overload, which is why the method suppresses deprecation
		// warnings.
		studentComment.setTextColor(getResources().getColor(android.R.color.black));
		submitAssignmentBtn = (Button) contentContainer.findViewById(R.id.student_comment_submit);

		teacherCommentContainer=(RelativeLayout)contentContainer.findViewById(R.id.reg_assignment_teacher_comments_container);
		teacherComments=(TextView)teacherCommentContainer.findViewById(R.id.reg_assignments_teacher_comments);

		// The rich-text views live inside writeEditContainer, so this must follow that container's
		// lookup.
		findRichTextViews();
	}
	private void findRichTextViews(){
		
		writeTitle=(TextView)writeEditContainer.findViewById(R.id.reg_assignment_write_title);
		writeReminder=(TextView)writeEditContainer.findViewById(R.id.reg_assignment_write_reminder);
		textEditBtnContainer=writeEditContainer.findViewById(R.id.text_editor_button_container);
		richTextEditContainer=(RelativeLayout)writeEditContainer.findViewById(R.id.mgh_droid_writer_container);
		studentWrite = (MGHDroidWriterEditText) writeEditContainer.findViewById(R.id.mgh_droid_writer_edit);
		saveWriteBtn=(Button)writeEditContainer.findViewById(R.id.rich_text_edit_save);
		spacer=(TextView)writeEditContainer.findViewById(R.id.spacer);
		
	}

	@Override
	public void onTaskCompleted(AsyncTaskEnum ate, RestResponse response) {
		// Any 2XX or cached response counts as success; anything else, including a null response,
		// goes to the error alert below.
		if ((response != null) && (HttpUtil.httpCodeWas2XXorCached(response))) {
			// Check if assignment was successfuly submitted
			if (ate == AsyncTaskEnum.SUBMIT_STUDENT_TASK) {
				// A successful submit or save is not used directly; the task is fetched again so
				// the screen is rebuilt from the server's current state.
				synchronizeTask(mAssignmentForDetail);
			} else if (ate == AsyncTaskEnum.TODO_TASK_DETAIL) {
				// Reload with the synchronized and transformed
				// assignment data
				reloadActivityForUpdatedTask(response);
			}

		} else {
			final String assignmentErrorTitle = getResources().getString(R.string.assignment_error_submit_title);
			final String assignmentErrorMsg = getResources().getString(R.string.assignment_error_submit_msg);
			// The server's message is shown when there is one; a null response or missing message
			// falls back to the generic text.
			DialogUtil.showAlert(this, assignmentErrorTitle, response != null&&response.getHttpResponseMessage()!=null ? response.getHttpResponseMessage() : assignmentErrorMsg);
		}

	}
	//Reloads the Assignment Details activity when an assignment has been updated
	private void reloadActivityForUpdatedTask(RestResponse response){
		try {
			// The detail response body is parsed as a single JSON object and turned into a CEdToDo
			// by the asset transformer.
			final JSONObject jsonToDoTaskObject = new JSONObject(response.getStringReturnData());
			final CEdToDo cetd=(CEdToDo)AssetTransformUtil.JsonCEdToDoTransformer().transform(jsonToDoTaskObject);
			// Restarts this same activity with the refreshed task and the current scroll offsets
			// so the new screen scrolls back to where the user was.
			final Intent restartThisActivity=new Intent(this,this.getClass());
			restartThisActivity.putExtra("ASSIGNMENT_FOR_INSPECTION", cetd);
			restartThisActivity.putExtra(SCROLL_X,scrollX );
			restartThisActivity.putExtra(SCROLL_Y,scrollY );
			// A submitted or completed task reloads at once. A task still open, as after a text
			// save, first shows the success alert and reloads only when it is dismissed.
			if(cetd.isSubmitted()||cetd.isCompleted()){
				startActivity(restartThisActivity);
				// Zero enter and exit animations make the restart look like an in-place refresh.
				overridePendingTransition(0,0);
			}else{
				final String assignmentErrorTitle = getResources().getString(R.string.assignment_updated_success);
				final String assignmentSuccessMsg = getResources().getString(R.string.assignment_save_text_success);
				DialogUtil.showAlert(this, assignmentErrorTitle, assignmentSuccessMsg, new Executable<Void>() {
					public Void execute() {
						startActivity(restartThisActivity);
						overridePendingTransition(0,0);
						return null;
					}
				});
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (AssetTransformException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get more details of ToDoTask from server using ToDoTask detail end point
	 * 
	 * @param todo
	 *            CEdToDo
	 */

	private void synchronizeTask(CEdToDo todo) {
		new ToDoTaskDetailAsyncTask(this, this, AsyncDisplayOption.DisplayOption.CUSTOM_DIALOG,
				getResources().getString(R.string.assignment_update), todo.getStudentTaskId()).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// check if student has changed its written answer
			if (isStudentWriteChanged) {
				showWriteChangedDialog();
				return true;
			}

		}
		// Without pending edits the default handling runs, which ends in onBackPressed and the
		// to-do list.
		return super.onKeyDown(keyCode, event);
	}

	private void showWriteChangedDialog() {

		// Yes finishes this screen and reorders the to-do list to the front, dropping the unsaved
		// text; No just closes the dialog and keeps editing.
		DialogUtil.showConfirmation(this, "Write",
				"You have not saved your assignment text. Would you like to proceed?", "Yes", "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
						final Intent todoList = new Intent(AssignmentDetailsActivity.this, ToDoListActivity.class);
						todoList.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(todoList);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						try {
							// A dismiss that throws IllegalArgumentException is caught and
							// printed, so a failed dismiss does not crash the activity.
							dialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fills and wires the activity's view fields for one task; it holds no views of its own, so
	 * findViews must already have run.
	 */
	private class AssignmentDetailsDisplayHelper{
		private CEdToDo assignmentToDisplay;
		public AssignmentDetailsDisplayHelper(CEdToDo assignment) {
			assignmentToDisplay=assignment;
		}
		private void displayAssignment(){
			
			// Order matters: setExternalAssignmentFields hides writeEditContainer, and
			// setFreeWritingText later makes it visible again when the task supports text.
			setAssignmentName();
			//bookName and bookCover only show if the assignment is associated with a book
			if(assignmentToDisplay.hasAssociatedBook()){
				setBookName();
				setBookCover();
			}

			setAssignmentDueDate();
			setTeacherComment();
			setAssignmentInstructions();
			setExternalAssignmentFields();
			addResourcesToRibbon();
			showSubmissionComment();
			setFreeWritingText();
			setSubmissionControls();
			showTaskStatus();
		}
		private void setExternalAssignmentFields(){
			// Only acts when LAUNCH is available; otherwise the external fields keep their layout
			// visibility.
			if(assignmentCanBeLaunched()){
				externalAssignmentFields.setVisibility(View.VISIBLE);
				writeEditContainer.setVisibility(View.GONE);
				launchExternalAssignmentBtn.setOnClickListener(launchExternalAssignmentEvent());
			}
		}
		private View.OnClickListener launchExternalAssignmentEvent(){
			return new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The URL is https, the current environment's host, and the task's launch path
					// appended directly, so that path is expected to begin with a slash.
					final String launchUrl="https://"+DevUtil.getEnvironment().getHost()+assignmentToDisplay.getStudentTaskLaunchURL();
					Log.i("Launch URL: "+launchUrl);
					Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.TODO_EXTERNAL_ASSIGNMENT, null, launchUrl, null);
					final Intent launch=new Intent(AssignmentDetailsActivity.this,WebViewActivity.class);
					launch.putExtra("LAUNCH_URL", launchUrl);
					startActivity(launch);
				}
				
			};
		}
		private boolean assignmentCanBeLaunched(){
			return assignmentToDisplay.hasFeatureAvailable(CEdToDo.StudentTaskFeatureType.LAUNCH);
		}
		
		//show the status flag if the assignment has been submitted/completed
		private void showTaskStatus(){
			// Any other status leaves the flag at its layout visibility.
			final CEdToDo.StudentTaskStatus status=assignmentToDisplay.getStudentTaskStatus();
			if(status==CEdToDo.StudentTaskStatus.SUBMITTED||status==CEdToDo.StudentTaskStatus.COMPLETED)
				statusFlag.setVisibility(View.VISIBLE);
		}
		
		//Lock the comment box and hide the submit button when submission is not available
		private void setSubmissionControls(){
			// Without SUBMISSION available the comment box becomes read-only with the entry text
			// color, and the submit button disappears.
			if(!assignmentCanBeSubmitted()){
				studentComment.setEnabled(false);
				studentComment.setTextColor(getResources().getColor(R.color.ced_text_entry));
				submitAssignmentBtn.setVisibility(View.GONE);
			}
		}
		private boolean assignmentCanBeSubmitted(){
			return assignmentToDisplay.hasFeatureAvailable(CEdToDo.StudentTaskFeatureType.SUBMISSION);
		}
		
		private void setFreeWritingText(){
			// Supported decides whether the editor is shown at all; available decides whether it
			// stays editable. Supported but unavailable gives a read-only answer titled as
			// submitted, with no toolbar, save button or reminder.
			if(assignmentTextFeatureIsSupported()){
				initRichTextEditor();
				// A null stored text leaves the editor empty rather than passing null to it.
				if(assignmentToDisplay.getStudentTaskText()!=null)
					setStudentFreeWritingText(assignmentToDisplay.getStudentTaskText());
				if(!assignmentTextFeatureIsAvailable()){
					textEditBtnContainer.setVisibility(View.GONE);
					studentWrite.setVisibility(View.VISIBLE);
					saveWriteBtn.setVisibility(View.GONE);
					studentWrite.setEnabled(false);
					studentWrite.setTextColor(getResources().getColor(R.color.ced_text_entry));
					writeTitle.setText(getResources().getString(R.string.assignment_write_submitted));
					writeReminder.setVisibility(View.GONE);
				}
				
			}
		}
		private boolean assignmentTextFeatureIsSupported(){
			return assignmentToDisplay.supportsFeature(CEdToDo.StudentTaskFeatureType.TEXT);
		}
		private boolean assignmentTextFeatureIsAvailable(){
			return assignmentToDisplay.hasFeatureAvailable(CEdToDo.StudentTaskFeatureType.TEXT);
		}
		private void showSubmissionComment(){
			// A stored comment is shown as is. An empty one on a submitted or completed task shows
			// the no-comment text, and an empty one on an open task leaves the box blank for
			// typing.
			if(!assignmentToDisplay.getStudentTaskSubmissionComment().equals("")){
				setStudentComment(assignmentToDisplay.getStudentTaskSubmissionComment());
			}
			else if(assignmentToDisplay.isSubmitted()||assignmentToDisplay.isCompleted()){
				setStudentComment(getResources().getString(R.string.assignment_no_comment));
			}
				
			// The comment area is hidden only when SUBMISSION_COMMENT is neither available nor
			// supported; either one alone keeps it.
			if(commentsAreUnsupported()){
				setStudentCommentBoxVisibility(View.GONE);
				setCommentTitleVisibility(View.GONE);
				setCommentBoxBackground(getResources().getColor(R.color.ced_white));
			}
		}
		private boolean commentsAreUnsupported(){
			return !assignmentSubmissionCommentFeatureIsAvailable() && !assignmentSubmissionCommentFeatureIsSupported();
		}
		private boolean assignmentSubmissionCommentFeatureIsSupported(){
			return assignmentToDisplay.supportsFeature(CEdToDo.StudentTaskFeatureType.SUBMISSION_COMMENT);
		}
		private boolean assignmentSubmissionCommentFeatureIsAvailable(){
			return assignmentToDisplay.hasFeatureAvailable(CEdToDo.StudentTaskFeatureType.SUBMISSION_COMMENT);
		}
		private void setStudentFreeWritingText(String text) {
			studentWrite.setTextFromTinyMCE(text);
		}

		private void setStudentComment(String comment) {
			studentComment.setText(comment);
		}
		private void addClickListeners(){
			// The outer activity is captured once so both click handlers report to it.
			final OnTaskCompletedListener thisListener=AssignmentDetailsActivity.this;
			submitAssignmentBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The to-do list is flagged for refresh before the request runs, whether or
					// not it succeeds.
					SharedPrefs.needsToRefreshAssignmentList(true);
					final String comment = studentComment.getText().toString();
					final Map<String, String> fields = new HashMap<String, String>();

					// An empty comment is left out of the request, while the status field is
					// always sent as SUBMITTED.
					if (comment.length() > 0 && !comment.equals(""))
						fields.put("studentTaskSubmissionComments", comment);

					
					fields.put("studentTaskSubmissionStatus", CEdToDo.StudentTaskStatus.SUBMITTED.toString());

					// The fields are sent for this helper's task, and the result arrives in
					// onTaskCompleted as SUBMIT_STUDENT_TASK.
					new SubmitAssignmentAsyncTask(AssignmentDetailsActivity.this, thisListener, AsyncDisplayOption.DisplayOption.CUSTOM_DIALOG,
							getResources().getString(R.string.assignment_update), assignmentToDisplay, fields).execute();
				}
			});
			//Only attach the save handler for the free write text
			//if text editing is allowed
			if(assignmentTextFeatureIsAvailable()&&saveWriteBtn!=null){
				saveWriteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The offsets are captured before saving so the reload that follows
						// returns to the same spot.
						scrollX=scrollContainer.getScrollX();
						scrollY=scrollContainer.getScrollY();
						final Map<String, String> fields = new HashMap<String, String>();
						// Only the editor's HTML text is sent, with no status field, which leads
						// to the success-alert branch of the reload when the task is still open.
						fields.put("studentTaskText", studentWrite.getTextToHtml());

						new SubmitAssignmentAsyncTask(AssignmentDetailsActivity.this, thisListener, AsyncDisplayOption.DisplayOption.CUSTOM_DIALOG,
								getResources().getString(R.string.assignment_update), assignmentToDisplay, fields).execute();
					}
				});
			}
			
		}
		private void addLayoutListeners() {
			ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Scroll is restored only while the keyboard is not taking input; otherwise
					// every relayout while typing would jump the view back. The listener is
					// removed once the saved position has been reached.
					if (!imm.isAcceptingText()) {
						// ScrollView clamps scrollTo to its content. For example, a saved y of
						// 1200 while only 800 can be scrolled stops at 800 and keeps the listener;
						// a later layout with taller content reaches 1200 and removes it.
						scrollContainer.scrollTo(scrollX, scrollY);
						if (scrollContainer.getScrollX() == scrollX && scrollContainer.getScrollY() == scrollY) {
							contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				}
			};
			contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}

		private void initRichTextEditor() {
			// Called from inside displayAssignment, so this field already holds the helper that is
			// running.
			assignmentDisplayHelper.setStudentWriteVisibility(View.VISIBLE);

			final ToggleButton boldButton = (ToggleButton) richTextEditContainer.findViewById(R.id.BoldButton);
			final ToggleButton italicsButton = (ToggleButton) richTextEditContainer.findViewById(R.id.ItalicsButton);
			final ToggleButton underlineButton = (ToggleButton) richTextEditContainer.findViewById(R.id.UnderlineButton);
			final ToggleButton strikethroughButton = (ToggleButton) richTextEditContainer.findViewById(R.id.StrikethroughButton);
			final ImageButton indentButton = (ImageButton) richTextEditContainer.findViewById(R.id.IndentButton);
			final ImageButton outdentButton = (ImageButton) richTextEditContainer.findViewById(R.id.OutdentButton);
			final ImageButton justifyNormalButton = (ImageButton) richTextEditContainer.findViewById(R.id.JustifyNormalButton);
			final ImageButton justifyCenterButton = (ImageButton) richTextEditContainer.findViewById(R.id.JustifyCenterButton);
			final ImageButton justifyOppositeButton = (ImageButton) richTextEditContainer.findViewById(R.id.JustifyOppositeButton);

			studentWrite.setSingleLine(false);
			// Multi-line with at least six lines, so the answer box has room before the user
			// types.
			studentWrite.setMinLines(6);

			// The toolbar buttons are handed to the editor, which drives their toggled state and
			// formatting actions.
			studentWrite.setBoldToggleButton(boldButton);
			studentWrite.setItalicsToggleButton(italicsButton);
			studentWrite.setUnderlineToggleButton(underlineButton);
			studentWrite.setStrikethroughToggleButton(strikethroughButton);
			studentWrite.setIndentButton(indentButton);
			studentWrite.setOutdentButton(outdentButton);
			studentWrite.setJustifyNormalButton(justifyNormalButton);
			studentWrite.setJustifyCenterButton(justifyCenterButton);
			studentWrite.setJustifyOppositeButton(justifyOppositeButton);

			studentWrite.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch counts as a change, even without typing. Returning false lets the
					// editor still handle the touch normally.
					isStudentWriteChanged = true;
					return false;
				}
			});
		}

		private void setTeacherComment() {
			// An empty comment hides the whole teacher section; otherwise the comment is rendered
			// as HTML markup.
			if (assignmentToDisplay.getStudentTaskTeacherComment().equals("")) {
				showTeacherComments(false);
			} else {
				teacherComments.setText(Html.fromHtml(assignmentToDisplay.getStudentTaskTeacherComment()));
			}
		}
		private void setStudentWriteVisibility(int visibility) {
			setViewVisibility(writeEditContainer, visibility);
			setViewVisibility(writeTitle, visibility);
			setViewVisibility(writeReminder, visibility);
			setViewVisibility(richTextEditContainer, visibility);
			setViewVisibility(saveWriteBtn, visibility);
			setViewVisibility(studentWrite, visibility);
			setViewVisibility(spacer, visibility);
		}

		private void setStudentCommentBoxVisibility(int visibility) {
			setViewVisibility(studentComment, visibility);
		}

		private void setCommentTitleVisibility(int visibility) {
			setViewVisibility(commentsTitle, visibility);
		}

		private void setViewVisibility(View view, int visibility) {
			// The single | evaluates all three comparisons but gives the same result as ||; any
			// other value is ignored and leaves the view unchanged.
			if (visibility == View.VISIBLE | visibility == View.INVISIBLE | visibility == View.GONE)
				view.setVisibility(visibility);
		}

		private void setCommentBoxBackground(int colorresource) {
			// Takes a resolved color value, not a resource id; the caller passes the result of
			// getColor.
			studentCommentContainer.setBackgroundColor(colorresource);
		}

		private void showTeacherComments(boolean show) {
			final int visibility = show ? View.VISIBLE : View.GONE;
			teacherCommentContainer.setVisibility(visibility);
		}
		private void setBookName(){
			// Only called when the task has an associated book, so getBook is expected to be
			// non-null here.
			bookTitle.setText(assignmentToDisplay.getBook().getBookTitle());
		}
		private void setAssignmentDueDate() {
			assignmentDueDate.setText(assignmentToDisplay.getStudentTaskDueDate());
		}

		private void setAssignmentName() {
			assignmentName.setText(assignmentToDisplay.getStudentTaskName());
		}

		private void setBookCover() {
			final String bookThumbnailUrl=assignmentToDisplay.getBook().getBookThumbnailUrl();
			
			// The image loader fetches the thumbnail in the background and sets it on the view
			// when it arrives.
			imgLoader.displayImage(bookThumbnailUrl, bookCover);
		}

		private void setAssignmentInstructions() {
			// Instructions are rendered as HTML with an empty base URL and history URL.
			assignmentInstructions.loadDataWithBaseURL("",assignmentToDisplay.getStudentTaskInstructions(),"text/html", "UTF-8", "");
		}
		private void addResourcesToRibbon(){
			// An empty asset list hides the fixture, ribbon container and scroller; otherwise each
			// asset gets its own ribbon view.
			if(assignmentToDisplay.getStudentTaskAssets().size()<1){
				hideResourcesList();
			}else{
				for(CEdAsset asset:assignmentToDisplay.getStudentTaskAssets()){
					addResourceToRibbon(asset);
				}
				showResourcesList();
			}
		}
		private void addResourceToRibbon(CEdAsset asset){
			// Views are only appended, so the ribbon is filled once per activity instance.
			resourcesRibbon.addView(getView(asset));
		}
		private void hideResourcesList(){
			resourcesFixture.setVisibility(View.GONE);
			resourcesRibbonContainer.setVisibility(View.GONE);
			assignmentResScroll.setVisibility(View.GONE);
		}
		private void showResourcesList(){
			resourcesFixture.setVisibility(View.VISIBLE);
			resourcesRibbonContainer.setVisibility(View.VISIBLE);
			assignmentResScroll.setVisibility(View.VISIBLE);
		}
		private void showMsg(CharSequence msg){
			ribbonMsg.setText(msg);
			assignmentResScroll.setVisibility(View.GONE);
			noResRibbon.setVisibility(View.VISIBLE);
			ribbonMsg.setVisibility(View.VISIBLE);
		}
		
		private View getView(CEdAsset asset){
			// Each asset is stamped with the task's book id before its view is built, so getBook
			// is called for every resource.
			asset.setBookID(assignmentToDisplay.getBook().getBookId());
			return MediaUtil.getAssetRibbonView(AssignmentDetailsActivity.this, asset);
		}
	}

	
}
