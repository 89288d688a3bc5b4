/*
 * Submits one student task in the background. The constructor stores the CEdToDo and a map of
 * string fields, and doInBackground wraps restMethods.submitTask over both in a RestfulExecutable
 * passed to the inherited doInBackground, tagged SUBMIT_STUDENT_TASK.
 */
package com.brarolix.android.connected.async.todolist;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdToDo;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

import java.util.Map;

public class SubmitAssignmentAsyncTask extends ReauthenticatingAsyncTask {
    /**
     * Public string constants; this class does not read them itself and sends the map with
     * whatever keys the caller put in it.
     */
    public static final String STUDENT_TASK_SUBMISSION_STATUS = "studentTaskSubmissionStatus";
    public static final String STUDENT_TASK_SUBMISSION_COMMENTS = "studentTaskSubmissionComments";
    public static final String STUDENT_TASK_TEXT = "studentTaskText";
    private CEdToDo taskToSubmit;
    /**
     * The caller's map object itself is kept, so any entries changed before the background call
     * runs are the ones submitted.
     */
    private Map<String, String> task;

    public SubmitAssignmentAsyncTask(Context context,
                                     OnTaskCompletedListener<RestResponse> listener,
                                     AsyncDisplayOption.DisplayOption displayOption, String waitingText, CEdToDo taskToSubmit,
                                     Map<String, String> task) {
        super(context, listener, displayOption, waitingText,
                AsyncTaskEnum.SUBMIT_STUDENT_TASK);
        this.taskToSubmit = taskToSubmit;
        this.task = task;
    }

    @Override
    protected RestResponse doInBackground(Executable<RestResponse>... params) {
        Executable<RestResponse> exe = new RestfulExecutable() {

            @Override
            public RestResponse execute() {
                // Both stored values go to submitTask as they are, with no null check here.
                return restMethods.submitTask(taskToSubmit, task);
            }
        };
        return super.doInBackground(exe);
    }
}
