package com.brarolix.android.connected.async.todolist;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public class ToDoAsyncTask extends ReauthenticatingAsyncTask {
    /**
     * Boxed Integer, so the constructor accepts null and passes it on to getToDoStudentTasks
     * unchanged.
     */
    private Integer numDays;

    public ToDoAsyncTask(Context context,
                         OnTaskCompletedListener<RestResponse> listener,
                         AsyncDisplayOption.DisplayOption displayOption, String waitingText, Integer numDays) {
        super(context, listener, displayOption, waitingText, AsyncTaskEnum.TODO_LIST);
        this.numDays = numDays;
    }

    @Override
    protected void onPreExecute() {
        // Adds nothing to the base setup; removing the override would leave behaviour the same.
        super.onPreExecute();
    }

    @Override
    protected RestResponse doInBackground(Executable<RestResponse>... params) {
        Executable<RestResponse> exe = new RestfulExecutable() {
            @Override
            public RestResponse execute() {
                RestResponse response = restMethods.getToDoStudentTasks(numDays);
                return response;
            }
        };
        // Only exe is forwarded; executables passed in params are not used.
        return super.doInBackground(exe);
    }
}
