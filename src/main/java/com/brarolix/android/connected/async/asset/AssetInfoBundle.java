/*
 * Holds a downloaded asset together with its file path and download state, as three public mutable
 * fields that the constructor sets and callers read directly.
 */
package com.brarolix.android.connected.async.asset;

import com.brarolix.android.connected.activities.downloads.downloadmgmt.UnzippableManagedDownloadState;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;

public class AssetInfoBundle {
	public CEdAsset downloadedAsset;
	public String filepath;
	public UnzippableManagedDownloadState state;

	public AssetInfoBundle(CEdAsset downloadedAsset, String filepath, UnzippableManagedDownloadState state) {
		this.downloadedAsset = downloadedAsset;
		this.filepath = filepath;
		this.state = state;
	}

}
