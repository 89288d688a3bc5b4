package com.brarolix.android.connected.async.authentication;

/**
 * The AuthenticationRequest interface represents a communication method for
 * handing authentication requests and responses to Rest methods.
 * 
 *
 */
public interface AuthenticationRequest {
}
