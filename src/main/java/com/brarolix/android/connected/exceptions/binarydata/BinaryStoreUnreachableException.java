/*
 * BinaryDataException subclass whose getMessage returns a fixed no-internet-connection text.
 */
package com.brarolix.android.connected.exceptions.binarydata;

public class BinaryStoreUnreachableException extends BinaryDataException {
	public BinaryStoreUnreachableException() {
		super();
	}
	
	@Override 
	public String getMessage() {
		return "Not connected to the internet";
	}
}
