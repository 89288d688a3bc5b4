/*
 * Adds a get callback that also carries a numeric code and data.
 */
package com.brarolix.android.connected.receivers;

public interface VSExtendedLoader extends EbookUGCLoader {
	public void triggerGetUgcCallback(String responseId, int code, String data, String err);
}
