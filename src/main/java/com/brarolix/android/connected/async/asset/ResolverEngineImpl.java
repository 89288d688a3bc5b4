/*
 * Base resolver that starts a ResolveAssetAsyncTask for each request, with itself as the listener.
 * It then fans each callback out to every registered observer in registration order. Because it is
 * both the engine and the observer, results flow from the task into its own callbacks and on to
 * the list.
 */
package com.brarolix.android.connected.async.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.util.Executable;

import java.util.ArrayList;
import java.util.List;

public class ResolverEngineImpl implements ResolverEngine, AssetLoadingObserver {
	/**
	 * Package-private list with no duplicate check, so an observer added twice is notified twice.
	 */
	List<AssetLoadingObserver> observers;
	protected Context context;

	public ResolverEngineImpl(Context c) {
		observers = new ArrayList<AssetLoadingObserver>();
		context = c;
	}

	@Override
	public void addObserver(AssetLoadingObserver o) {
		observers.add(o);
	}

	/**
	 * Each call starts a new task; unlike AssetResolver, this class has no in-progress guard, so
	 * lookups can overlap.
	 */
	@Override
	public void resolve(CEdAsset asset) {
		(new ResolveAssetAsyncTask(context, asset, ResolveAssetAsyncTask.RESOLVE_TYPE.BASIC, this)).execute(new Executable[0]);
	}

	@Override
	public void onAssetDidLoad(CEdAsset passedAsset) {
		notifyAssetDidLoad(passedAsset);
	}

	private void notifyAssetDidLoad(CEdAsset passedAsset) {
		for(AssetLoadingObserver observer : observers){
			observer.onAssetDidLoad(passedAsset);
		}
	}

	@Override
	public void resolveMobile(CEdAsset asset) {
		(new ResolveAssetAsyncTask(context, asset, ResolveAssetAsyncTask.RESOLVE_TYPE.MOBILE, this)).execute(new Executable[0]);

	}

	@Override
	public void onMobileAssetDidLoad(CEdAsset assetAfterResolve) {
		notifyMobileAssetDidLoad(assetAfterResolve);
	}

	private void notifyMobileAssetDidLoad(CEdAsset assetAfterResolve) {
		for(AssetLoadingObserver observer : observers){
			observer.onMobileAssetDidLoad(assetAfterResolve);
		}
	}

	@Override
	public void onAssetCouldNotLoad(CEdAsset assetRequested) {
		notifyAssetCouldNotLoad(assetRequested);
	}

	private void notifyAssetCouldNotLoad(CEdAsset assetRequested) {
		for(AssetLoadingObserver observer : observers){
			observer.onAssetCouldNotLoad(assetRequested);
		}
	}

}
