/*
 * Singleton resolver that chains two lookups. resolve() fetches the basic asset, and its
 * onAssetDidLoad callback at once starts resolveMobile() on the result. Only the mobile result, or
 * a failure, reaches the one registered observer. The inProgress flag drops any resolve or
 * resolveMobile call made while a lookup is running, and each callback clears it again.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.Log;

/**
 * Resolves an asset, then its mobile version, and reports the result to a single observer.
 */
public class AssetResolver extends ResolverEngineImpl {



	protected static AssetResolver sharedInstance;

	protected boolean inProgress;

	protected AssetLoadingObserver singleObserver;

	private AssetResolver(Context context) {
		super(context);
	}


	/**
	 * Builds a new instance whenever the Context differs by identity from the stored one, which
	 * also discards the registered observer and the progress flag.
	 */
	public static AssetResolver getInstance(Context aContext) {
		if (sharedInstance == null) {
			sharedInstance = new AssetResolver(aContext);

		} else if (constructorParamsMustChange(aContext)) {
			sharedInstance = new AssetResolver(aContext);
		}

		return sharedInstance;

	}

	private static boolean constructorParamsMustChange(Context aContext) {
		if (sharedInstance.context != aContext) {
			return true;
		}

		return false;
	}

	/**
	 * Replaces the observer rather than appending one, and does not call the base addObserver, so
	 * the inherited observer list is not filled through this method.
	 */
	public void addObserver(AssetLoadingObserver observer) {
		if (singleObserver != observer) {
			singleObserver = observer;
		}
	}

	@Override
	public void resolve(CEdAsset asset) {
		Log.d(this.getClass(), "resolve()");
		if (!inProgress) {
			inProgress = true;
			super.resolve(asset);
		}
	}

	@Override
	public void onAssetDidLoad(CEdAsset a) {
		// The flag is cleared first so that the inProgress guard in resolveMobile lets the second
		// lookup start.
		inProgress = false;
		this.resolveMobile(a);
	}

	@Override
	public void resolveMobile(CEdAsset asset) {
		if (!inProgress) {
			inProgress = true;
			super.resolveMobile(asset);
		}
	}

	@Override
	public void onMobileAssetDidLoad(CEdAsset a) {
		singleObserver.onMobileAssetDidLoad(a);
		inProgress = false;
	}

	@Override
	public void onAssetCouldNotLoad(CEdAsset asset) {
		singleObserver.onAssetCouldNotLoad(asset);
		inProgress = false;
	}

}
