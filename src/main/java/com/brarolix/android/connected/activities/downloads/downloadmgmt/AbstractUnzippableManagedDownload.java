/*
 * Adds an unzip step, a hook for when unzipping finishes, and a public state field to the managed
 * download lifecycle.
 */
package com.brarolix.android.connected.activities.downloads.downloadmgmt;

abstract public class AbstractUnzippableManagedDownload extends AbstractManagedDownload implements Unzippable{

	protected abstract void onUnzipFinished();	
	public UnzippableManagedDownloadState state;

	@Override
	public abstract void unzip();
}
