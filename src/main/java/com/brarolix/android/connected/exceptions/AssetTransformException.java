/*
 * Checked exception carrying a caller-supplied message, with no added behavior.
 */
package com.brarolix.android.connected.exceptions;

public class AssetTransformException extends Exception {
	public AssetTransformException(String message) {
		super(message);
	}
}
