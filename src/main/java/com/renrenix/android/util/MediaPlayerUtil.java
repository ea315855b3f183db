package com.renrenix.android.util;

import java.util.Locale;

/**
 * Helpers of the voice players' progress display.
 */
public class MediaPlayerUtil {

	/**
	 * A position or length of the player, in milliseconds, as minutes and seconds: 65000 gives
	 * "01:05", 3725000 gives "62:05". Negative values count as 0.
	 */
	public static String toTime(int time) {
		int seconds = Math.max(time, 0) / 1000;
		// Minutes are not wrapped into hours, and Locale.US keeps the digits ASCII.
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
