/*
 * Fetches leveled reader assets for one request off the UI thread. The constructor stores the
 * LeveledReaderRequest, and doInBackground wraps a call to restMethods.getLeveledReaderAssets in a
 * RestfulExecutable that it hands to the inherited doInBackground.
 */
package com.brarolix.android.connected.async.leveledreader;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;
import com.landeto.networking.endpoint.uri.LeveledReaderRequest;

public class LeveledReaderSearchAsyncTask extends ReauthenticatingAsyncTask {
    /**
     * Held from construction until the background call. The field holds the caller's own object,
     * so changes made to it before execute runs are what get sent.
     */
    private LeveledReaderRequest reqToPlace;

    public LeveledReaderSearchAsyncTask(Context context,
                                        OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption, String waitingText, LeveledReaderRequest requestToPlace) {
        super(context, listener, displayOption, waitingText,
                AsyncTaskEnum.LEVELED_READER_SEARCH);
        this.reqToPlace = requestToPlace;
    }

    @Override
    protected RestResponse doInBackground(Executable<RestResponse>... params) {
        Executable<RestResponse> exe = new RestfulExecutable() {
            @Override
            public RestResponse execute() {
                RestResponse response = restMethods.
                        getLeveledReaderAssets(reqToPlace);
                return response;
            }
        };
        // Only exe is forwarded; any executables passed in params are not used.
        return super.doInBackground(exe);
    }
}
