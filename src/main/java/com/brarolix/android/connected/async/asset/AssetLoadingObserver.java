/*
 * Callback contract for asset resolution: one call for a basic load, one for a mobile-version
 * load, and one for failure, which receives the asset originally requested.
 */
package com.brarolix.android.connected.async.asset;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;

public interface AssetLoadingObserver {

	public abstract void onAssetDidLoad(CEdAsset passedAsset);

	public abstract void onMobileAssetDidLoad(CEdAsset assetAfterResolve);

	/**
	 * 
	 * @param assetRequested passed into ResolverEngine.resolve(CEdAsset asset) originally
	 */
	public abstract void onAssetCouldNotLoad(CEdAsset assetRequested);
}
