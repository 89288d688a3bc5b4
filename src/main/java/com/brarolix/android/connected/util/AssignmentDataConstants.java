/*
 * Cache-age constants for assignment data: zero forces a refresh, ten minutes is the maximum age.
 */
package com.brarolix.android.connected.util;

public final class AssignmentDataConstants
{

	/**
	 * 10 × 60 × 1000 = 600,000 milliseconds.
	 */
	private static final long TEN_MINUTES = 10 * 60 * 1000;

	public static final long FORCE_REFRESH = 0L;
	public static final long MAX_AGE = TEN_MINUTES;

	private AssignmentDataConstants()
	{
		throw new UnsupportedOperationException("Instantiating utility class");
	}

	public static long now()
	{
		return System.currentTimeMillis();
	}

}
