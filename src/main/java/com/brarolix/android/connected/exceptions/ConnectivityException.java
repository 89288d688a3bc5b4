package com.brarolix.android.connected.exceptions;

/**
 * base class for connectivity-related exceptions
 */
public abstract class ConnectivityException extends Exception {
	
}
