/*
 * Three possible outcomes of checking a CEdAsset: it is unchanged, it changed and the newer asset
 * is supplied, or the check failed and the AssetVerificationException carries the cause.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt.events;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.exceptions.AssetVerificationException;

public interface VerificationObserver {
	
	public void assetDidNotChange();
	
	public void assetChanged(CEdAsset newAsset);
	
	public void assetCouldNotBeVerified(AssetVerificationException e);

}
