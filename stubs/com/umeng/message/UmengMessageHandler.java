/*
 * Stand-in for Umeng's push SDK (com.umeng.message), which no registry serves: the handler that
 * receives arriving push messages. PushAgent calls it only with messages that tests hand it; the
 * notifications it shows lead back to PushAgent when tapped.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

/**
 * Handles an arriving message: custom messages go to dealWithCustomMessage (nothing by default);
 * notification messages are shown, built by getNotification.
 */
public class UmengMessageHandler {

	private static int nextNotificationId = 1;

	/** Called for a message whose display type is "custom"; does nothing by default. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** Shows the notification that getNotification builds for the message. */
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		Notification notification = getNotification(context, msg);
		if (notification != null) {
			// a tap on it comes back to the push agent, which hands the message to the click handler
			notification.contentIntent = PushAgent.getInstance(context).clickIntent(msg, nextNotificationId);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(nextNotificationId++, notification);
		}
	}

	/** The default notification: the message's title and text with the app's icons. */
	public Notification getNotification(Context context, UMessage msg) {
		Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setSmallIcon(getSmallIconId(context, msg))
				.setAutoCancel(true);
		Bitmap largeIcon = getLargeIcon(context, msg);
		if (largeIcon != null) {
			builder.setLargeIcon(largeIcon);
		}
		return builder.build();
	}

	/** The app's icon as a bitmap, or null when the app has none. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon == 0 ? null : BitmapFactory.decodeResource(context.getResources(), icon);
	}

	/** The app's icon, or the system's default app icon when the app has none. */
	public int getSmallIconId(Context context, UMessage msg) {
		int icon = context.getApplicationInfo().icon;
		return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
	}
}
