/*
 * Base for observers that start a mobile resolution of an asset and receive its loading callbacks,
 * keeping the context and the associated book id for subclasses.
 */
package com.brarolix.android.connected.asset;

import android.content.Context;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.async.asset.AssetLoadingObserver;
import com.brarolix.android.connected.async.asset.ResolverEngineImpl;

public abstract class ResolutionObserver implements AssetLoadingObserver  {

    protected Context context;
    protected String associatedBookId;
    
    public ResolutionObserver(Context context, String associatedBookId){
        this.context = context;
        this.associatedBookId = associatedBookId;
    }
    
    /**
     * A new engine is made on each call, and this observer is registered on it before
     * resolveMobile is called, so this instance gets the callbacks.
     */
    protected void observeMobileResolution(CEdAsset cEdAsset){ 
        ResolverEngineImpl resolverEngineImpl = new ResolverEngineImpl(context);
        resolverEngineImpl.addObserver(this);
        resolverEngineImpl.resolveMobile(cEdAsset);
    }
}
