package com.brarolix.android.connected.async.util;

/**
 * Result of migration from SD card to data dir 
 * */
public class BooksDirMigrationResult {
	public final int msg;
	public final boolean succeeded;
	
	/**
	 * stringResource is a string resource id for the message shown to the user, not the text
	 * itself.
	 */
	public BooksDirMigrationResult(boolean succeeded, int stringResource) {
		this.succeeded = succeeded;
		this.msg = stringResource;
	}

}
