/*
 * Exception whose message is the offline_msg string resource, looked up through App.getContext()
 * on each getMessage call.
 */
package com.brarolix.android.connected.exceptions;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.R;

public class WebUnreachableException extends ConnectivityException {
	public WebUnreachableException() {
		super();
	}
	
	@Override
	public String getMessage() {
		return App.getContext().getResources().getString(R.string.offline_msg);
	}
}
