package com.brarolix.android.connected.async.util;

import android.os.AsyncTask;
import android.os.Build;

/**
 * Static helper only; the private constructor throws so it can never be instantiated, even through
 * reflection.
 */
public final class AsyncExecuter {
	private AsyncExecuter() { throw new UnsupportedOperationException("Instantiating utility class"); }
	
	/**
	 * AsyncTask didn't have an executOnExecutor method before
	 * HONEYCOMB.  This code helps maintain backward compatibility
	 * with versions before HONEYCOMB, check the OS build and run
	 * executeOnExecutor when applicable.  When the minSdkVersion
	 * is raised, this method can be discarded in favor of simply
	 * calling executeOnExecutor directly.
	 */
	public static <Params, Progress, Result> void executeAsync(AsyncTask<Params, Progress, Result> task, Params... params) {
		// On HONEYCOMB and later, plain execute() runs tasks one at a time, so the thread pool is
		// named here to let several tasks run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}
}
