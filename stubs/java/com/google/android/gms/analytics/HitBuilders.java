// Stand-in for Google Analytics (play-services-analytics), which cannot be had here: only what the
// app's Analytics class calls. Hits are kept in a local list instead of being sent.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        protected final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) { params.put("&t", hitType); }

        public Map<String, String> build() { return new HashMap<>(params); }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() { super("screenview"); }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() { super("event"); }

        public EventBuilder setCategory(String category) { params.put("&ec", category); return this; }

        public EventBuilder setAction(String action) { params.put("&ea", action); return this; }

        public EventBuilder setLabel(String label) { params.put("&el", label); return this; }

        public EventBuilder setValue(long value) { params.put("&ev", Long.toString(value)); return this; }
    }
}
