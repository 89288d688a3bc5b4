/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class NullTokenException extends Exception {

	public NullTokenException(String message) {
		super(message);
	}
}
