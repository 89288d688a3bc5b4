/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class NoCachedUserCredentialsException extends Exception {

	public NoCachedUserCredentialsException(String message) {
		super(message);
	}
}
