/*
 * Maps a CEdAsset's type string to the Openable subclass that can open it, each wrapping the same
 * asset data.
 */
package com.brarolix.android.connected.asset;

import com.brarolix.android.connected.asset.iatlas.CEdAsset;

/**
 * Asset factory.
 */
public final class AssetFactory {

	
	private AssetFactory() {
		throw new UnsupportedOperationException("Instantiating utility class");
	}
	
	public static Openable makeOpenable(final CEdAsset asset) {
		// The type must not be null, since equals is called on it; a null type throws
		// NullPointerException before any branch is chosen.
		final String type = asset.getAssetType();
		
		final Openable openable;
		if (type.equals(AssetTypeConstants.IMG)) {
			openable = new ImageAsset(asset);
		} else if (type.equals(AssetTypeConstants.VID)) {
			openable = new VideoAsset(asset);
		} else if (type.equals(AssetTypeConstants.SND)) {
			openable = new SoundAsset(asset);
		} else if (type.equals(AssetTypeConstants.LINK)) {
			openable = new LinkAsset(asset);
		} else if (type.equals(AssetTypeConstants.COMPOUND)) {
			openable = new CompoundAsset(asset);
		} else if (type.equals(AssetTypeConstants.SWF)) {
			openable = new SWFAsset(asset);
		} else if (type.equals(AssetTypeConstants.ILINK)) {
			openable = new ILinkAsset(asset);
		} else if (type.equals(AssetTypeConstants.EBOOK)) {
			openable = new EBookAsset(asset);
		} else if (type.equals(AssetTypeConstants.DOC)) {
			openable = new DocAsset(asset);
		} else {
			// Types with no branch, such as "MOB_BOOK" or "TUPLE", yield null, so callers must
			// check the result before calling open.
			openable = null;
		}
		return openable;
	}
}
