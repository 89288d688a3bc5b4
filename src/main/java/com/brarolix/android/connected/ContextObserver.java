/*
 * Registers one lifecycle listener on the application, so each activity that resumes becomes
 * AssetUtil's current activity; the other callbacks are empty. initialize must run before the
 * first activity resumes, or AssetUtil has no activity until one resumes again.
 */
package com.brarolix.android.connected;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brarolix.android.connected.util.AssetUtil;

/**
 * Follows the activity in the foreground and hands it to AssetUtil, which opens assets, shows its
 * dialogs and reports to observers through the activity last set there.
 */
public final class ContextObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Private, so outside code gets an observer only through initialize.
     */
    private ContextObserver() { }

    public static void initialize(Application application) {
        application.registerActivityLifecycleCallbacks(new ContextObserver());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume is used rather than create, so an activity that comes back to the front after
        // another closes is set again.
        AssetUtil.setActivityContext(activity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
