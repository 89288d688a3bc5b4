/*
 * Fixes Executable's result type to RestResponse. Subclasses supply execute(), as
 * DSSAuthTokenAsyncTask does with one REST call.
 */
package com.brarolix.android.connected.async.util;

import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

public abstract class RestfulExecutable implements Executable<RestResponse> {

	@Override
	abstract public RestResponse execute();
}
