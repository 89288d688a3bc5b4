package com.brarolix.android.connected.util;

import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * Closes a stream and returns the exception instead of throwing it, or null when closing worked,
 * so several closes can run in a row inside a finally block.
 */
public final class StreamExceptionSwallower {
    public static Exception close(OutputStream os) {
        try {
            // A null stream throws NullPointerException here, which is caught and returned like
            // any other failure.
            os.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }

    public static Exception close(ZipInputStream is) {
        try {
            is.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
    }
}
