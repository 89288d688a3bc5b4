/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class NullUserException extends Exception {

	public NullUserException(String message) {
		super(message);
	}
}
