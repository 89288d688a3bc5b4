/*
 * BinaryDataException subclass whose fixed message says BINARY_ID must be set for
 * ACTION_BINARY_GET.
 */
package com.brarolix.android.connected.exceptions.binarydata;

public class NullBinaryIdException extends BinaryDataException {
	public NullBinaryIdException() {
		super();
	}
	
	@Override
	public String getMessage() {
		return "Must set BINARY_ID when calling ACTION_BINARY_GET";
	}
}
