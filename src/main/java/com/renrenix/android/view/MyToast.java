package com.renrenix.android.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from string resources.
 */
public class MyToast {

	/**
	 * Shows the string resId in a short toast.
	 */
	public static void showToast(Context context, int resId) {
		// Call from a thread with a Looper, such as the main thread.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
