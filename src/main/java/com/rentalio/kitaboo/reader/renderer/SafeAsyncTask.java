/*
 * An AsyncTask whose start catches a RejectedExecutionException, thrown when the executor refuses
 * the task, and logs it instead. The task then never runs and none of its callbacks fire.
 */
package com.rentalio.kitaboo.reader.renderer;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * An AsyncTask whose start never throws: a full executor only logs, and the task does not run.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/** A null executor runs the task on the default one. */
	@SafeVarargs
	public final void safeExecute(Executor executor, Params... params) {
		// Only rejection is caught. Starting the same task twice still throws AsyncTask's
		// IllegalStateException.
		try {
			if (executor == null)
				execute(params);
			else
				executeOnExecutor(executor, params);
		} catch (RejectedExecutionException e) {
			Log.w("SafeAsyncTask", "Task not started: " + e.getMessage());
		}
	}
}
