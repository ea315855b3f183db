/*
 * Stand-in for Umeng's push SDK (com.umeng.message), which no registry serves: the handler of a
 * tap on a push notification. PushAgent calls it with the message of a tapped notification, or
 * one that a test hands it.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

/**
 * Does what a tapped message asks (its after_open): open the app, a URL, an activity, or the
 * app's own custom action.
 */
public class UmengNotificationClickHandler {

	/** Called for "go_custom"; does nothing by default. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	/** Called for "go_app": starts the app's launcher activity. */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Called for "go_activity": starts the activity the message names. */
	public void openActivity(Context context, UMessage msg) {
		if (!TextUtils.isEmpty(msg.activity)) {
			Intent intent = new Intent();
			intent.setClassName(context, msg.activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Called for "go_url": views the message's URL. */
	public void openUrl(Context context, UMessage msg) {
		if (!TextUtils.isEmpty(msg.url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
