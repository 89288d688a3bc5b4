package com.brarolix.android.connected.async.todolist;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class ToDoTaskDetailAsyncTask extends ReauthenticatingAsyncTask {
    /**
     * Not checked here; a null or empty id goes to getToDoStudentTaskDetail as is.
     */
    private String taskId;

    public ToDoTaskDetailAsyncTask(Context context,
                                   OnTaskCompletedListener<RestResponse> listener,
                                   AsyncDisplayOption.DisplayOption displayOption, String waitingText, String taskId) {
        // The listener, display option and waiting text pass straight to the base class.
        super(context, listener, displayOption, waitingText,
                AsyncTaskEnum.TODO_TASK_DETAIL);
        this.taskId = taskId;
    }

    @Override
    protected RestResponse doInBackground(Executable<RestResponse>... params) {
        Executable<RestResponse> exe = new RestfulExecutable() {

            @Override
            public RestResponse execute() {
                return restMethods.getToDoStudentTaskDetail(taskId);
            }
        };
        // Params from the caller are ignored in favour of exe.
        return super.doInBackground(exe);
    }
}
