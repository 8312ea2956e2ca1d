package com.garmelio.kolesov.plasticinejungle.free;

/**
 * Wall-clock time for KMpromo: the first-launch stamp and the RTC alarm's trigger time.
 */
public class Time {
	/**
	 * Milliseconds since the epoch (UTC), the unit AlarmManager.RTC expects.
	 */
	public static long GetSystemCurrentTime() {
		return System.currentTimeMillis();
	}
}
