/*
 * Callback with one method that returns T; DialogUtil runs it as a Void action.
 */
package com.brarolix.android.connected.util;

public interface Executable<T> {
	T execute();
}
