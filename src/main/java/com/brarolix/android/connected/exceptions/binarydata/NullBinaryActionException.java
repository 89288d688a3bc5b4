/*
 * BinaryDataException subclass adding nothing, so its message stays null.
 */
package com.brarolix.android.connected.exceptions.binarydata;

public class NullBinaryActionException extends BinaryDataException {
	public NullBinaryActionException() {
		super();
	}
}
