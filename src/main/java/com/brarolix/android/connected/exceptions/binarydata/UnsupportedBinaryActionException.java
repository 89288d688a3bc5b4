/*
 * Exception naming the rejected action in its message; a null action is stored as the text "null",
 * giving: Binary operation "null" not supported.
 */
package com.brarolix.android.connected.exceptions.binarydata;

public class UnsupportedBinaryActionException extends BinaryDataException {
	
	private String unsupportedAction;
	
	public UnsupportedBinaryActionException(String action) {
		super();
		
		if (action == null) {
			action = "null";
		}
		
		this.unsupportedAction = action;
	}
	
	@Override
	public String getMessage() {
		return "Binary operation \"" + this.unsupportedAction + "\" not supported";
	}
	
}
