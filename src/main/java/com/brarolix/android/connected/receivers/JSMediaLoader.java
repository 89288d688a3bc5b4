/*
 * Methods exposed to page JavaScript for reading the Android SDK version and a file as base64.
 */
package com.brarolix.android.connected.receivers;

public interface JSMediaLoader {
	/**
	 * This method returns the android version as an int, so the JS can reliably compare it.
	 */
	public int getAndroidVersionCode();
	/**
	 * Returns the base64 encoded file, null otherwise.
	 */
	public String getBase64EncodedFile(String videoFilePath);
}
