package com.brarolix.android.connected.activities.todolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ToDoListViewAdapter extends BaseAdapter {
	
	private ImageLoader imgLoader;
	private Context mContext;
	private List<CEdToDo> studentTasks;
	private TextView studentTaskTitle, studentTaskBookTitle, studentTaskDueDate;
	private ImageView studentTaskCover, commentBubble, statusFlag;
	
	public ToDoListViewAdapter(Context context, List<CEdToDo> tasks) {		
        mContext = context;
        this.studentTasks = tasks;
        imgLoader = ImageLoader2.getInstance();
	}
	
	public int getCount() {
		return studentTasks.size();
	}
	
	public Object getItem(int position) {
		return studentTasks.get(position);
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {	
		LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a row and points the view fields at its children, so findViews must
		// run before the fill and flag helpers that follow.
		View v = li.inflate(R.layout.todo_assignment_list_item, null); 
		findViews(v);
		injectStudentTaskData(studentTasks.get(position));
		setStatusFlags(studentTasks.get(position));	
		return v;		
	}
	
	private void setStatusFlags(CEdToDo task) {
		setTeacherCommentStatus(task);
		setCompletedStatus(task);
	}
	
	private void setCompletedStatus(CEdToDo task) {
		// The flag is visible only for COMPLETED or SUBMITTED; a null status or any other status
		// hides it. INVISIBLE keeps the icon's space in the row.
		boolean isCompleted  = task.getStudentTaskStatus() == null ?
				false :
				task.getStudentTaskStatus() == CEdToDo.StudentTaskStatus.COMPLETED ||
				task.getStudentTaskStatus() == CEdToDo.StudentTaskStatus.SUBMITTED ?
				true :
				false;
				
		this.statusFlag.setVisibility(isCompleted ? View.VISIBLE : View.INVISIBLE);				
	}
	
	private void setTeacherCommentStatus(CEdToDo task) {
		// A null or empty comment hides the bubble; any other text, even whitespace, shows it.
		boolean hasTeacherComment = task.getStudentTaskTeacherComment() == null ?
				false :
				task.getStudentTaskTeacherComment().equals("") ?
				false :
				true;
		
		this.commentBubble.setVisibility(hasTeacherComment ? 
				View.VISIBLE : 
				View.INVISIBLE);
	}
	
	private void injectStudentTaskData(CEdToDo task) {

		// Without an associated book, getBook is not called and the cover and book title keep the
		// row layout's defaults.
		if (task.hasAssociatedBook()) {
			displayBookThumbnail(task);
			displayBookTitle(task);
		}

		if (task.getStudentTaskName() != null) {
			studentTaskTitle.setText(task.getStudentTaskName());
		}
		
		if (task.getStudentTaskDueDate() != null) {
			studentTaskDueDate.setText(task.getStudentTaskDueDate());
		}
		
	}
	
	private void displayBookTitle(CEdToDo task) {
		String bookTitle = task.getBook().getBookTitle();
		
		if (bookTitle != null) {
			this.studentTaskBookTitle.setText(bookTitle);
		}
		
	}
	
	private void displayBookThumbnail(CEdToDo task) {
		String thumbnail = task.getBook().getBookThumbnailUrl();
		// A null or empty URL skips loading and leaves the cover as inflated.
		if (thumbnail != null &&
				!(thumbnail.equals(""))) {
				imgLoader.displayImage(thumbnail, this.studentTaskCover);					
		}
	}
	
	
	 /**
     * Get references to all the views
     * for use later
     * @param convertView
     */
    private void findViews(View convertView )
    {
    	this.studentTaskCover = (ImageView) convertView.findViewById(R.id.todo_student_task_list_item_book_cover);
        this.studentTaskTitle = (TextView)convertView.findViewById( R.id.todo_student_task_list_item_task_title );
        this.studentTaskBookTitle = (TextView)convertView.findViewById ( R.id.todo_student_task_list_item_book_title);
        this.studentTaskDueDate = (TextView)convertView.findViewById( R.id.todo_student_task_list_item_due_date );
        this.commentBubble = (ImageView)convertView.findViewById( R.id.todo_student_task_list_item_comment_flag);
        this.statusFlag = (ImageView)convertView.findViewById (R.id.todo_student_task_list_item_status_flag);
    }

}
