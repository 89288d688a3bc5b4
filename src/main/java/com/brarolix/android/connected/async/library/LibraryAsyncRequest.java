/*
 * Adapts a LibraryRequest to the AsyncRequest interface. placeRequest starts a LibraryAsyncTask
 * for the stored request and listener, showing the default dialog with no waiting text.
 */
package com.brarolix.android.connected.async.library;

import android.content.Context;

import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.networking.AsyncRequest;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Log;

/**
 * to implement AsyncRequest for library requests
 *
 */
public class LibraryAsyncRequest extends AsyncRequest {

    private LibraryRequest libRequest;
    /**
     * Passed unchanged to each task that placeRequest starts.
     */
    private OnTaskCompletedListener<RestResponse> listener;

    public LibraryAsyncRequest(Context context,
                               OnTaskCompletedListener<RestResponse> listener, LibraryRequest libRequest) {
        super(context);
        this.libRequest = libRequest;
        this.listener = listener;
    }

    @Override
    public void placeRequest() {
        Log.i("LibraryRequest placeRequest");

        // A new task is built on every call because an Android AsyncTask can be executed only
        // once, so calling placeRequest twice places two requests.
        new LibraryAsyncTask(
            context,
            listener,
            AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG,
            null,
            libRequest
        ).execute();// will call execute(params) and doInBackground(params)
    }

}
