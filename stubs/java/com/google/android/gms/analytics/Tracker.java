// Stand-in for Google Analytics (play-services-analytics), which cannot be had here: only what the
// app's Analytics class calls. Hits are kept in a local list instead of being sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) { set("&cd", screenName); }

    public void setTitle(String title) { set("&dt", title); }

    /** Queues the hit together with the tracker's current fields. */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        analytics.queue(hit);
    }

    private void set(String key, String value) {
        if (value == null) fields.remove(key); else fields.put(key, value);
    }
}
