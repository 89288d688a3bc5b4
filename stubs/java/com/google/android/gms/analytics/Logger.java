// Stand-in for Google Analytics (play-services-analytics), which cannot be had here: only what the
// app's Analytics class calls. Hits are kept in a local list instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    /** Levels as in the library: 0 verbose, 1 info, 2 warning, 3 error. */
    private int logLevel = 2;

    public void setLogLevel(int level) { logLevel = level; }

    void log(String message) {
        if (logLevel <= 1) Log.i("GAv4", message);
    }
}
