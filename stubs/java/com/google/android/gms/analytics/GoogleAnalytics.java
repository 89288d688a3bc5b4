// Stand-in for Google Analytics (play-services-analytics), which cannot be had here: only what the
// app's Analytics class calls. Hits are kept in a local list instead of being sent.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    /** Hits sent by trackers and not yet dispatched. */
    final List<Map<String, String>> localHits = new ArrayList<>();
    private final Logger logger = new Logger();
    private boolean dryRun;
    private int startedActivities;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** In a dry run hits are built but dropped. */
    public void setDryRun(boolean dryRun) { this.dryRun = dryRun; }

    public Logger getLogger() { return logger; }

    public Tracker newTracker(String trackingId) { return new Tracker(this, trackingId); }

    public void reportActivityStart(Activity activity) { startedActivities++; }

    /** When the last started activity stops, the queued hits are dispatched. */
    public void reportActivityStop(Activity activity) {
        if (--startedActivities <= 0) {
            startedActivities = 0;
            dispatchLocalHits();
        }
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : localHits) logger.log("dispatch " + hit);
        localHits.clear();
    }

    synchronized void queue(Map<String, String> hit) {
        if (!dryRun) localHits.add(hit);
    }
}
