/*
 * Base for requests that hold a Context; subclasses implement placeRequest, and getRestResponse
 * returns whatever the protected response field holds.
 */
package com.brarolix.android.connected.networking;

import android.content.Context;

public abstract class AsyncRequest {

    protected Context context;

    protected RestResponse response;


    public AsyncRequest(Context context) {
        this.context = context;
    }


    protected abstract void placeRequest();

    protected RestResponse getRestResponse() {
        return response;
    }

}
