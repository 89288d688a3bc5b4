/*
 * Looks up an asset by id through the reauthenticating REST task base, in BASIC or MOBILE mode,
 * and reports the result to an AssetLoadingObserver. doInBackground picks getResolvedAsset or
 * getMobileAsset by mode. The wrapped listener accepts only 2xx responses, transforms the JSON
 * body into an asset, and calls onAssetDidLoad or onMobileAssetDidLoad. A null response, a non-2xx
 * code or a failed transform each call onAssetCouldNotLoad with the asset originally requested.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.async.authentication.ReauthenticatingAsyncTask;
import com.brarolix.android.connected.async.util.AsyncDisplayOption;
import com.brarolix.android.connected.async.util.AsyncTaskEnum;
import com.brarolix.android.connected.async.util.OnTaskCompletedListener;
import com.brarolix.android.connected.async.util.RestfulExecutable;
import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.Executable;
import com.landeto.networking.ServiceConstants;

import org.json.JSONObject;

/**
 * Calls the REST method to resolve an asset from the assetid.
 */
public class ResolveAssetAsyncTask extends ReauthenticatingAsyncTask {

	private RESOLVE_TYPE resolutionType;
	private CEdAsset assetToResolve;

	public ResolveAssetAsyncTask(final Context aContext, final CEdAsset aAsset, final RESOLVE_TYPE aResolveType, final AssetLoadingObserver aListener) {
		super(aContext, new OnTaskCompletedListener<RestResponse>() {

			@Override
			public void onTaskCompleted(AsyncTaskEnum ate, RestResponse data) {
				if (data != null) {
					int responseCode = data.getHttpResponseCode();
					// Accepts 200 through 299: 204 passes, while 199 and 300 fail.
					if (responseCode > 199 && responseCode < 300) {
						CEdAsset returnAsset = null;
						try {
							returnAsset = (CEdAsset) AssetTransformUtil.BaseTransformer.JsonCEdAssetTransformer().transform(
									new JSONObject(data.getStringReturnData()));
						} catch (Exception e) {
							e.printStackTrace();
							aListener.onAssetCouldNotLoad(aAsset);
							return;
						}
						if (aResolveType == RESOLVE_TYPE.BASIC) {
							aListener.onAssetDidLoad(returnAsset);
						} else if (aResolveType == RESOLVE_TYPE.MOBILE) {
							// The mobile result takes the last accessed page from the requested
							// asset, since the resolved copy is built from the JSON body.
							if (returnAsset != null) {
								setILinkLaunchParam(aAsset, returnAsset);
							}

							// A null transform result still goes to onMobileAssetDidLoad; the
							// BASIC branch likewise passes a null result to onAssetDidLoad.
							aListener.onMobileAssetDidLoad(returnAsset);
						}

					} else {
						aListener.onAssetCouldNotLoad(aAsset);
					}
				} else {
					aListener.onAssetCouldNotLoad(aAsset);
				}
			}

		}, AsyncDisplayOption.DisplayOption.DEFAULT_DIALOG, null, AsyncTaskEnum.ASSET_RESOLVER);

		resolutionType = aResolveType;
		assetToResolve = aAsset;
	}

	@Override
	protected RestResponse doInBackground(Executable<RestResponse>... aParams) {
		return super.doInBackground(new RestfulExecutable() {

			@Override
			public RestResponse execute() {
				// Returns null without calling the server when no asset was given.
				if (assetToResolve == null) {
					return null;
				}

				RestResponse response = null;
				if (resolutionType == RESOLVE_TYPE.BASIC) {
					response = restMethods.getResolvedAsset(assetToResolve.getAssetID(), ServiceConstants.ABSOLUTE_MEDIA_URL);
				} else if (resolutionType == RESOLVE_TYPE.MOBILE) {
					response = restMethods.getMobileAsset(assetToResolve.getAssetID(), ServiceConstants.ABSOLUTE_MEDIA_URL);
				}
				return response;
			}

		});
	}

	@Override
	protected void onPostExecute(RestResponse responseData) {
		super.onPostExecute(responseData);


	}

	/**
	 * The mode selects both the REST endpoint and the success callback that fires.
	 */
	public enum RESOLVE_TYPE {
		BASIC, MOBILE
	}

	/**
	 * Copies only the last accessed page from the requested asset onto the resolved one.
	 */
	private static void setILinkLaunchParam(CEdAsset fromAsset, CEdAsset toAsset) {
		toAsset.setAssetLastAccessedPage(fromAsset.getAssetLastAccessedPage());
	}
}
