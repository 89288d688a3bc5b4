package com.brarolix.android.connected.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Static holder for one analytics session; every method reads the fields set by
 * startTrackerSession, so it must run before any tracking call.
 */
public final class Analytics {

	private static final String LOG_TAG = "Analytics";

	// Configuration
	private static String trackingId;
	private static Context context;
	private static Tracker tracker;
	private static boolean isAnalyticsEnabled = true;
	private static boolean isDebugToastEnabled = false;

	/**
	 * Unboxes the Boolean flags, so passing null for analyticsEnabled, debugToastEnabled or dryRun
	 * throws NullPointerException. When analytics is disabled no tracker is created and every
	 * tracking method becomes a no-op.
	 */
	public static void startTrackerSession(Context context,
			String trackingId, Boolean dryRun, int logLevel,
			Boolean analyticsEnabled, Boolean debugToastEnabled) {

		Analytics.context = context;
		isAnalyticsEnabled = analyticsEnabled;
		isDebugToastEnabled = debugToastEnabled;

		Log.i(LOG_TAG, "analyticsEnabled=" + isAnalyticsEnabled);

		Analytics.trackingId = trackingId;
		
		if(isAnalyticsEnabled){
		
			GoogleAnalytics analytics = GoogleAnalytics
					.getInstance(Analytics.context);
			
			analytics.setDryRun(dryRun);
			analytics.getLogger().setLogLevel(logLevel);
			tracker = analytics.newTracker(Analytics.trackingId);

			Log.i(LOG_TAG, "Start GA tracking session for " + trackingId);
		}

	}
	
	/**
	 * Uses the stored context, so it depends on startTrackerSession having run first.
	 */
	public static void startActivityTracking(Activity activity){
		if(isAnalyticsEnabled){
			// Reports that an Activity has entered the foreground.
			final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.reportActivityStart(activity);
		}
	}
	
	/**
	 * Counterpart of startActivityTracking; call it from the same activity's stop so start and
	 * stop reports stay paired.
	 */
	public static void endActivityTracking(Activity activity){
		if(isAnalyticsEnabled){
			final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.reportActivityStop(activity);
		}
	}
	
	/**
	 * Sends nothing when analytics is off, the view is null or no tracker exists. The screen name
	 * is cleared after the send so later hits do not carry this screen.
	 */
	public static void trackScreenView(AnalyticsEnums.AnalyticsView analyticsView, String loginType){
		
		if ((isAnalyticsEnabled) && (analyticsView != null) && (tracker != null)){
			
			Log.i(LOG_TAG, "analyticsView=" + analyticsView.getViewLabel());
			
			try {
				
				if (analyticsView.getViewLabel() != null) {
					
					
					Log.i(LOG_TAG, "setScreenName " + analyticsView.getViewLabel());

					tracker.setScreenName(analyticsView.getViewLabel());
					
					if(loginType != null){
						// The login type goes in the title field only when present; a null leaves
						// any earlier title on the tracker.
						tracker.setTitle(loginType);
					}
					
					tracker.send(new HitBuilders.AppViewBuilder().build());
					
				}
				// clear the screen
				tracker.setScreenName(null);
				
			} catch (NullPointerException e) {
				Log.e(LOG_TAG + ".trackView", e.getMessage());
			}
			
		}
	}

	/**
	 * A null analyticsEvent raises NullPointerException while the log line is built; it is caught
	 * and logged, so no hit is sent.
	 */
	public static void trackEvent(AnalyticsEnums.AnalyticsEvent analyticsEvent, String actionDetail,
			String label, Integer value) {
		
		if ((isAnalyticsEnabled) && (tracker != null)){
			
			try {
				
				Log.i(
						LOG_TAG,
						"analyticsEvent=" + 
						analyticsEvent.getEventCategory() + ", " + 
						analyticsEvent.getEventAction() + ", " + 
						actionDetail + ", " +
						label + ", " + 
						value);

				HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
				builder.setCategory(analyticsEvent.getEventCategory());

				if(actionDetail != null){
					// Action detail is appended after a space, e.g. "Open Internal" with "IMG"
					// becomes "Open Internal IMG".
					builder.setAction(analyticsEvent.getEventAction() + " " + actionDetail);
				}else{
					builder.setAction(analyticsEvent.getEventAction());
				}

				
				if(label != null){
					builder.setLabel(label);
				}
				
				if(value != null){
					builder.setValue(value);
				}

				Map<String, String> hitParameters = builder.build();
				
				tracker.send(hitParameters);
				
				// The toast shows the bare event action, without the appended detail.
				showDebugToast(analyticsEvent.getEventCategory(), analyticsEvent.getEventAction(), label, value);

			} catch (IllegalArgumentException e) {
				Log.e("Analytics.trackEvent", e.getMessage());
			} catch (NullPointerException e) {
				Log.e("Analytics.trackEvent", e.getMessage());
			}
		}
	}
	
// *************************************************************************
	// METHODS INTENDED FOR THE DEBUG BUILD
	// *************************************************************************

	/**
	 * Is the debug toast enabled.
	 * 
	 * @return <code>true</code> if debug toast is enabled, otherwise <code>false</code> .
	 */
	public static boolean getDebugToastEnabled() {
		return isDebugToastEnabled;
	}

	/**
	 * Set the flag to show or hide Google Analytic debug toast messages.
	 * 
	 * @param isDebugToastEnabled <code>true</code> to show toast messages, otherwise
	 *           <code>false</code>
	 */
	public static void setDebugToastEnabled(boolean isDebugToastEnabled) {
		Analytics.isDebugToastEnabled = isDebugToastEnabled;
	}

	/**
	 * If the debug toast is enabled, show the event details in a toast message.
	 * 
	 * @param category The Google Analytics event category.
	 * @param action The Google Analytics event action.
	 * @param label The Google Analytics event label.
	 * @param value The Google Analytics event value.
	 */
	private static void showDebugToast(String category, String action, String label,
			Integer value) {

		// Uses the context stored at session start, so a toast needs startTrackerSession to have
		// run.
		if (isDebugToastEnabled) {
			// Build the message for the toast.
			String message = category + " : " + action;
			message += (label != null) ? " : " + label : "";
			message += (value != null) ? " : " + value : "";
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Flushes locally queued hits right away; does nothing without a tracker.
	 */
	public static void dispatch(){
		
		Log.i(LOG_TAG, "dispatch called");
		if ((isAnalyticsEnabled) && (tracker != null)){
			final GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
			analytics.dispatchLocalHits();
		}

	}

}
