/*
 * Adds a getUgc overload that also takes a webViewMethods string.
 */
package com.brarolix.android.connected.receivers;

/**
 * Base deferred ugc callbacks, with a field for webViewMethods
 *
 */
public interface VSeBookUGCLoader extends EbookUGCLoader {
	public void getUgc(String binaryId, String responseId, String webViewMethods);
}
