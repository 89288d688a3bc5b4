package com.brarolix.android.connected.async.util;

/**
 * Lifecycle hooks a task forwards to its loading display, so the display can block input and show
 * or hide a dialog around the background work.
 */
public interface AsyncDisplayOption {
	public enum DisplayOption {
		NONE,
		
		DEFAULT_DIALOG,													// No default text/pass to use defaults
		
		CUSTOM_DIALOG,													// Custom text for loading screen
		CUSTOM_DIALOG_NO_CANCEL,									// Old (non-cancelable) dialogue that blocks the screen
		
		LOGIN_DIALOG,
		
		BLOCK_SCREEN;
	}

	public abstract void onPreExecute();
	public abstract void onPostExecute();
	public abstract void onCancel();
	public abstract void onBack();
}
