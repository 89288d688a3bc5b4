/*
 * Intent extra keys and an action string, shared by the book reader and the code that starts it.
 */
package com.brarolix.android.connected.activities.html5bookreader;

public final class VitalSourceConstants
{
	public static final String EXTRA_ASSET_ID = "ASSET_ID";
	
	public static final String EXTRA_HTML_BOOK_FILEPATH = "HTML_BOOK_FILEPATH";

	public static final String ACTION_OPEN_MEDIA = "com.brarolix.android.connected.MediaReceiver.ACTION_OPEN_MEDIA";

}
