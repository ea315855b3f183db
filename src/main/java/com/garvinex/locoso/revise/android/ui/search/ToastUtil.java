package com.garvinex.locoso.revise.android.ui.search;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; the map and route search screens report their failures with it.
 */
public class ToastUtil {

	/**
	 * Any Context works here; the short duration suits a one-line failure note.
	 */
	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
}
