package com.renrenix.android.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog of the voice-guide and ticket screens.
 */
public class MyProgressDialog {

	/**
	 * Shows and returns a spinning progress dialog saying it is loading. The back key closes it;
	 * a touch outside does not. The caller dismisses it when the work is done.
	 */
	public static ProgressDialog GetDialog(Context context) {
		// The context must be able to show a window, such as an Activity.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Dialogs are cancelable by default, so the back key still closes this one.
		dialog.setMessage("正在加载，请稍候...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
