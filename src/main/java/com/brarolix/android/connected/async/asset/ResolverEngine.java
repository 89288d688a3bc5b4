/*
 * Contract for starting basic and mobile asset resolution and for registering observers of the
 * results.
 */
package com.brarolix.android.connected.async.asset;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;

public interface ResolverEngine {

	void addObserver(AssetLoadingObserver observer);

	void resolve(CEdAsset asset);

	void resolveMobile(CEdAsset asset);
}
