/*
 * Fetches this week's reads for a class id through the reauthenticating REST task base and
 * delivers them as a CEdThisWeek. doInBackground calls getThisWeeksReads with the stored class id.
 * The wrapped listener converts the response body and passes it on under THIS_WEEKS_READS.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdThisWeek;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;

import org.json.JSONObject;

public class ThisWeeksReadsAsyncTask extends ReauthenticatingAsyncTask{


	/**
	 * Set after the super call, but read only later on the background thread.
	 */
	private String classId;

	public ThisWeeksReadsAsyncTask(Context context, final OnTaskCompletedListener<CEdThisWeek> listener, String classId) {
		super(context, new OnTaskCompletedListener<RestResponse>() {

			@Override
			public void onTaskCompleted(AsyncTaskEnum enm, RestResponse response) {
				// The listener is called even when conversion fails, and then receives null.
				listener.onTaskCompleted(AsyncTaskEnum.THIS_WEEKS_READS, getThisWeeksReads(response));
			}
		}, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, AsyncTaskEnum.THIS_WEEKS_READS);
		this.classId = classId;
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... aParams) {
		return super.doInBackground(new RestfulExecutable() {

			@Override
			public RestResponse execute() {
				return restMethods.getThisWeeksReads(classId);
			}

		});
	}


	/**
	 * Catches any failure, including a null response reaching getStringReturnData, malformed JSON
	 * or a transform error, prints it and returns null.
	 */
	private static CEdThisWeek getThisWeeksReads(RestResponse data) {
		JSONObject dataAsJSON;
		CEdThisWeek transformedData = null;
		try {
			dataAsJSON = new JSONObject(data.getStringReturnData());
			transformedData = (CEdThisWeek) AssetTransformUtil.JsonCEdThisWeekTransformer().transform(dataAsJSON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transformedData;
	}

}
