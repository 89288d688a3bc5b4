package com.brarolix.android.connected;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;

import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.util.imageloader.ImageLoader2;

import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class App extends Application {

    // To avoid memory leaks, this static context should only be used for short-term, ad-hoc work
    // and should not be used in components that need a context for an extended duration.
    public static Context mAppContext;

    @Override
    public void onCreate() {
        // Assigned first so anything reached from the image loader setup below can already read
        // the static context through getContext().
        mAppContext = this;

        // Set up the default image loader for caching network bitmaps.
        ImageLoader2.initialize(this);

        super.onCreate();

        // Initialize ContextObserver.
        ContextObserver.initialize(this);

        // Initialize Analytics.
        initializeTracker();
    }

    private void initializeTracker() {

        // Reads the tracker settings from resources, so build variants can swap the tracking id,
        // dry-run flag and logging level without code changes.
        Resources r = mAppContext.getResources();

        Analytics.startTrackerSession(
                this,
                r.getString(R.string.ga_trackingId_prod),
                r.getBoolean(R.bool.isDryRun),
                r.getInteger(R.integer.ga_loggingLevel),
                r.getBoolean(R.bool.ga_enabled),
                r.getBoolean(R.bool.ga_debugToastEnabled));
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Clear out the memory and disk caches.
        ImageLoader2.getInstance().clearMemoryCache();
        // The disk cache is cleared along with the memory one, so cached bitmaps are downloaded
        // again after a low-memory callback.
        ImageLoader2.getInstance().clearDiskCache();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so secondary dex files are loaded
        // before onCreate runs any code that may live in them.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return mAppContext;
    }
}
