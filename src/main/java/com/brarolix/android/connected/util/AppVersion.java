/*
 * Maps known release version names to their Android version codes, seeded at class load, and reads
 * the installed package's name and code from the package manager. getVersionCode looks a name up
 * in this map. When asked for the installed version name and the map disagrees with the installed
 * code, it logs the conflict and stores the installed code, so later calls for that name return it
 * without logging.
 */
package com.brarolix.android.connected.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brarolix.android.connected.App;

import java.util.HashMap;
import java.util.Map;

public final class AppVersion {

	private static final String TAG = "AppVersion";
	/**
	 * This is a shared mutable map, because getVersionCode may add or overwrite the installed
	 * version's entry after initialization.
	 */
	private static final Map<String,Integer> VERSIONS = new HashMap<String,Integer>();
	protected static PackageInfo packageInfo;

	/*
	 * Static initializer
	 */
	static {
		try {
			// This must run before addReleaseVersions, because the first use of VersionCode there
			// initializes that class, and its NEWEST_CODE reads packageInfo.
			packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			 android.util.Log.e(TAG, "Package info could not be loaded");
		}		
		addReleaseVersions();
		android.util.Log.i(TAG, "Known versions: " + VERSIONS.toString());
	}

	private AppVersion() {
		throw new UnsupportedOperationException("Instantiating utility class");
	}

	private static void addReleaseVersions() {

		/******************** RELEASED VERSIONS ********************/	
		VERSIONS.put(VersionName.ONE_DOT_THREE, VersionCode.TWENTY);
		VERSIONS.put(VersionName.ONE_DOT_FOUR, VersionCode.TWENTY_FIVE);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_ONE, VersionCode.TWENTY_SIX);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_TWO, VersionCode.TWENTY_SEVEN);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_THREE, VersionCode.TWENTY_EIGHT);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_FOUR, VersionCode.TWENTY_NINE);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_FIVE, VersionCode.THIRTY);
		VERSIONS.put(VersionName.ONE_DOT_FOUR_SIX, VersionCode.THIRTY_ONE);
		// 1.4.7 follows 1.4.6 with the next code.
		VERSIONS.put(VersionName.ONE_DOT_FOUR_SEVEN, VersionCode.THIRTY_TWO);
		VERSIONS.put(VersionName.ONE_DOT_FIVE, VersionCode.FIFTY_TWO);
		VERSIONS.put(VersionName.ONE_DOT_FIVE_DOT_THREE_DOT_EIGHTY_TWO, VersionCode.EIGHTY_TWO);
		VERSIONS.put(VersionName.ONE_DOT_FIVE_DOT_FOUR_DOT_NINETY_TWO, VersionCode.NINETY_TWO);
		/**********************************************************/
	}


	public static Integer getVersionCode(String versionName) {
		if (versionName.equals(VersionName.NEWEST_NAME)
				&& (VERSIONS.get(versionName) == null || !VERSIONS.get(versionName).equals(VersionCode.NEWEST_CODE))) {
			android.util.Log.e(TAG, "Version code non-agreement (packageInfo value conflicts with manifest or config.xml)");	
			VERSIONS.put(versionName, VersionCode.NEWEST_CODE);
		}
		return VERSIONS.get(versionName);

	}

	private final static class VersionCode {

		private static final Integer TWENTY = 20;
		private static final Integer TWENTY_FIVE = 25;
		private static final Integer TWENTY_SIX = 26;
		private static final Integer TWENTY_SEVEN = 27;
		private static final Integer TWENTY_EIGHT = 28;
		private static final Integer TWENTY_NINE = 29;
		private static final Integer THIRTY = 30;
		private static final Integer THIRTY_ONE = 31;
		private static final Integer THIRTY_TWO = 32;
		private static final Integer THIRTY_THREE = 33;
		private static final Integer FIFTY_TWO = 52;
		private static final Integer EIGHTY_TWO = 82;
		private static final Integer NINETY_TWO = 92;
		/**
		 * Taken from the installed package when VersionCode is first used, unlike the fixed codes
		 * above.
		 */
		private static final Integer NEWEST_CODE = packageInfo.versionCode;

	}

	/**
	 *	List of version names to be used with the getVersionCode() method
	 */
	public final static class VersionName {

		public static final String ONE_DOT_THREE = "1.3.0";
		public static final String ONE_DOT_FOUR = "1.4.0";
		public static final String ONE_DOT_FOUR_ONE = "1.4.1";
		public static final String ONE_DOT_FOUR_TWO = "1.4.2";
		public static final String ONE_DOT_FOUR_THREE = "1.4.3";
		public static final String ONE_DOT_FOUR_FOUR = "1.4.4";
		public static final String ONE_DOT_FOUR_FIVE = "1.4.5";
		public static final String ONE_DOT_FOUR_SIX = "1.4.6";
		public static final String ONE_DOT_FOUR_SEVEN = "1.4.7";
		/**
		 * Read from the installed package when VersionName is first initialized, whereas the
		 * literal names around it are compile-time constants.
		 */
		public static final String NEWEST_NAME = packageInfo.versionName;
		public static final String ONE_DOT_FIVE = "1.5.0";
		public static final String ONE_DOT_FIVE_DOT_THREE_DOT_EIGHTY_TWO = "1.5.3.82";
		public static final String ONE_DOT_FIVE_DOT_FOUR_DOT_NINETY_TWO = "1.5.4.92";

	}

}
