/*
 * Declares UGC get, post and delete operations keyed by binary id and a caller-supplied response
 * id, plus the callbacks that report each result and a close that takes a code.
 */
package com.brarolix.android.connected.receivers;

/**
 * Base deferred ugc callbacks.
 */
public interface EbookUGCLoader {

    void close(int code);

    void getUgc(String binaryId, String responseId);

    void postUgc(String binaryId, String binaryData, String responseId);

    void deleteUgc(String binaryId, String responseId);

    void triggerGetUgcCallback(String binaryId, String responseId, String err);

    void triggerPostUgcCallback(String responseId, boolean successful, String error);

    void triggerDeleteUgcCallback(String responseId, boolean successful, String error);
}
