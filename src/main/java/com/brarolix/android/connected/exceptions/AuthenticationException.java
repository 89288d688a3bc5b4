/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}
}
