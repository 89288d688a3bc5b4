/*
 * Immutable holder pairing a binary-store response with the action and binary id that produced it,
 * so a listener can tell which request the response belongs to.
 */
package com.brarolix.android.connected.async.binary;

import com.brarolix.android.connected.networking.RestResponse;
import com.brarolix.android.connected.util.BinaryStoreUtil;

public class BinaryRequestResponseBundle {
	public final BinaryStoreUtil.REQUEST_TYPE action;
	public final String binaryId;
	public final RestResponse response;

	/**
	 * 
	 * @param action see {@link BinaryStoreUtil}
	 */
	public BinaryRequestResponseBundle(BinaryStoreUtil.REQUEST_TYPE action, String binaryId, RestResponse response) {
		this.action = action;
		this.binaryId = binaryId;
		this.response = response;

	}

}
