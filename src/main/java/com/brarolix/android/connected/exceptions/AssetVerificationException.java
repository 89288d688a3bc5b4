/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class AssetVerificationException extends Exception{
	
	public AssetVerificationException(String message) {
		super(message);
	}
}
