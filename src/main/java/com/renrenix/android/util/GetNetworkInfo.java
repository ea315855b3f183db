package com.renrenix.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is on a network now.
 */
public class GetNetworkInfo {

	/**
	 * true when a network is connected, false otherwise.
	 */
	public static boolean getNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network this is null. A network that is still connecting does not count.
		return info != null && info.isConnected();
	}
}
