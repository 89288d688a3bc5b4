/*
 * Checked base exception without a message, extended by the other binarydata exceptions.
 */
package com.brarolix.android.connected.exceptions.binarydata;

public class BinaryDataException extends Exception{
	public BinaryDataException() {
		super();
	}
}
