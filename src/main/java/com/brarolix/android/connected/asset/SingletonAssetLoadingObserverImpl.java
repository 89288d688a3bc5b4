package com.brarolix.android.connected.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetLoadingObserver;

/**
 * Implementation of AssetLoadingObserver with associated book id for which
 * assets are being generated
 * 
 * @see AssetLoadingObserver
 * 
 */
public class SingletonAssetLoadingObserverImpl extends ResolutionObserver {

	/**
	 * Singleton instance of {@link SingletonAssetLoadingObserverImpl}
	 */
	private static SingletonAssetLoadingObserverImpl sharedInstance;

	/**
	 * {@link AssetLoadingObserver} instance to notify of mobile asset load
	 * events
	 */
	private AssetLoadingObserver delegate;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            {@link Context} within which the assets will be processed
	 * @param delegate
	 *            Observer to notify of asset load events
	 * @param bookId
	 *            CEDBook id to which the assets belong
	 */
	private SingletonAssetLoadingObserverImpl(Context context, AssetLoadingObserver delegate, String bookId) {
		super(context, bookId);
		this.delegate = delegate;
	}

	/**
	 * Method enabling retrieval of a shared instance of the
	 * Asset Loading Observer for the context within which the books are being
	 * processed.
	 * 
	 * @param context
	 *            {@link Context} within which the books are being processed
	 * @param delegate
	 *            Observer to notify of asset load events
	 * @param bookId
	 *            CEDBook id to which the assets belong
	 * @return The shared observer instance for the given parameters
	 */
	public static SingletonAssetLoadingObserverImpl getInstance(Context context, AssetLoadingObserver delegate, String bookId) {
		// A new instance replaces the shared one whenever any of context, delegate or book id
		// differs, so callers always get an observer bound to the arguments they passed. The
		// previous instance is dropped.
		if (sharedInstance == null || SingletonAssetLoadingObserverImpl.constructorParamsMustChange(context, delegate, bookId)) {
			sharedInstance = new SingletonAssetLoadingObserverImpl(context, delegate, bookId);
		}

		return sharedInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAssetDidLoad(CEdAsset asset) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMobileAssetDidLoad(CEdAsset asset) {
		// Each mobile asset is stamped with the book id this observer was created for before the
		// delegate sees it.
		asset.setBookID(associatedBookId);
		delegate.onMobileAssetDidLoad(asset);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAssetCouldNotLoad(CEdAsset asset) {
		delegate.onAssetCouldNotLoad(asset);
	}

	/**
	 * Determine whether constructor params passed to
	 * {@link #getInstance(Context, AssetLoadingObserver, String)} should
	 * necessitate a new instance of
	 * {@link SingletonAssetLoadingObserverImpl} .
	 * 
	 * @param context
	 *            {@link Context} within which the books are being processed
	 * @param delegate
	 *            Observer to notify of asset load events
	 * @param bookId
	 *            CEDBook id to which the assets belong
	 * @return True if the parameters of the current
	 *         {@link SingletonAssetLoadingObserverImpl} instance differ from
	 *         the parameters passed
	 */
	private static boolean constructorParamsMustChange(Context context, AssetLoadingObserver delegate, String bookId) {
		// Context and delegate are compared by identity, the book id by value. A null bookId
		// throws here once a shared instance exists.
		if (context != sharedInstance.context || delegate != sharedInstance.delegate || !bookId.equals(sharedInstance.associatedBookId))
			return true;
		else
			return false;
	}
}
