/*
 * Runs a LibraryRequest in the background. doInBackground wraps a signed GET of the request's URI
 * in a RestfulExecutable and passes it to the inherited doInBackground, tagged LIBRARY_DATA.
 */
package com.brarolix.android.connected.async.library;

import android.content.Context;

import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.HttpClient;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.networking.rest.Rest;
import com.brarolix.android.connected.util.Executable;

/**
 * class to execute the LibraryRequest in a background thread
 *
 */
public class LibraryAsyncTask extends ReauthenticatingAsyncTask {

    private LibraryRequest req;

    public LibraryAsyncTask(Context context,
                            OnTaskCompletedListener<RestResponse> listener, AsyncDisplayOption.DisplayOption displayOption, String waitingText, LibraryRequest req) {
        super(context, listener, displayOption, waitingText, AsyncTaskEnum.LIBRARY_DATA);
        this.req = req;
    }

    /**
     * For callers that need no result callback: no listener, no progress display and no waiting
     * text.
     */
    public LibraryAsyncTask(Context context, LibraryRequest req) {
        super(context, null, AsyncDisplayOption.DisplayOption.NONE, null, AsyncTaskEnum.LIBRARY_DATA);
        this.req = req;
    }

    @Override
    protected RestResponse doInBackground(Executable<RestResponse>... params) {
        Executable<RestResponse> exe = new RestfulExecutable() {

            @Override
            public RestResponse execute() {
                // getUri is called only here, at run time, and a fresh HttpClient reads the
                // response stream into a RestResponse. The GET uses whichever Rest is current at
                // that moment, which may differ from the one the request captured to build its
                // URI.
                HttpClient hc = new HttpClient(context);
                return hc.getResponseDataFromStream(Rest.getCurrent().placeSignedGETWithCookieWithStandardHeaders(req.getUri()));
            }

        };
        return super.doInBackground(exe);
    }

}
