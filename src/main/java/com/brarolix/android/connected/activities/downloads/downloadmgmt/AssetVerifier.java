/*
 * Checks whether an asset changed since its download began by resolving it again through the
 * mobile path of ResolverEngineImpl. The media hash of the fresh result is compared with the
 * stored asset's hash. The VerificationObserver then hears that the asset is unchanged, that it
 * changed (and receives the fresh asset), or that it could not be verified.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

import android.content.Context;

import com.brarolix.android.connected.activities.downloads.downloadmgmt.events.VerificationObserver;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetLoadingObserver;
import com.brarolix.android.connected.async.asset.ResolverEngine;
import com.brarolix.android.connected.async.asset.ResolverEngineImpl;
import com.brarolix.android.connected.exceptions.AssetVerificationException;
import com.brarolix.android.connected.util.Log;

public class AssetVerifier implements AssetLoadingObserver{	
	private Context context; 
	protected VerificationObserver verificationListener;
	private CEdAsset assetToVerify;
	
	public AssetVerifier(Context context, CEdAsset assetToVerify) {
		this.context = context;
		this.assetToVerify = assetToVerify;
	}
	
	/**
	 * Must run before any callback, because the callbacks report to the listener stored here.
	 */
	public void verify(final VerificationObserver listener)
	{
		this.verificationListener = listener;
		
		ResolverEngine resolver = new ResolverEngineImpl(context);
		resolver.addObserver(this);
		resolver.resolveMobile(assetToVerify);		
	}
	
	@Override
	public void onAssetDidLoad(CEdAsset asset) {	
		// verify only asks for mobile resolution, so results are expected through
		// onMobileAssetDidLoad.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void onMobileAssetDidLoad(CEdAsset asset) {	
		if(assetsHaveSameMediaHash(asset))
		{
			Log.d(getClass(), "Asset did not change - resuming download");			
			verificationListener.assetDidNotChange();
		}
		else
		{
			Log.d(getClass(), "Asset has updated - restarting download");				
			verificationListener.assetChanged(asset);
		}
	}
	
	/**
	 * Returns false when either asset lacks a hash, so a missing hash counts as a change and the
	 * download restarts from the beginning.
	 */
	private boolean assetsHaveSameMediaHash(CEdAsset asset)
	{		
		//XXX: There is always a case where the asset may not have a media hash for some reason
		return (asset.hasMediaHash() && assetToVerify.hasMediaHash()) && asset.getAssetMediaHash().equals(assetToVerify.getAssetMediaHash());
	}

	@Override
	public void onAssetCouldNotLoad(CEdAsset asset) {
		verificationListener.assetCouldNotBeVerified(new AssetVerificationException("eBook could not be loaded at this time"));		
	}	
}
