/*
 * Stand-in for Umeng's push SDK (com.umeng.message), which no registry serves: the push agent.
 * It keeps whether push is enabled and the app's handlers, and calls those handlers only with a
 * message that a test (or the start's push, through device.Device) hands it through deliver() or
 * click(), or whose shown notification the user taps; nothing arrives from any server.
 */
package com.umeng.message;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

/** One push agent per application: its enabled state and the app's message and click handlers. */
public class PushAgent {

	private static PushAgent instance;

	private final Context context;

	private boolean enabled;

	private UmengMessageHandler messageHandler = new UmengMessageHandler();

	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	/** The broadcast that a tapped notification sends back to the agent. */
	private static final String CLICK = "com.umeng.message.NOTIFICATION_CLICK";

	/** The message of each shown notification, by its notification id. */
	private final Map<Integer, UMessage> shown = new HashMap<Integer, UMessage>();

	private PushAgent(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UMessage msg = shown.remove(intent.getIntExtra("id", 0));
				if (msg != null) {
					click(msg);
				}
			}
		}, new IntentFilter(CLICK));
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new PushAgent(appContext);
		}
		return instance;
	}

	/** Turns push on: from now on messages are delivered. */
	public void enable() {
		// This stub only sets a flag; unlike Umeng's agent, it registers nothing with a push
		// server.
		enabled = true;
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	/**
	 * For tests only: a message arrives. A "custom" message goes to dealWithCustomMessage, any other
	 * is shown through dealWithNotificationMessage. Returns false (and calls nothing) while push
	 * is not enabled.
	 */
	public boolean deliver(UMessage msg) {
		if (!enabled) {
			return false;
		}
		if ("custom".equals(msg.display_type)) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else {
			messageHandler.dealWithNotificationMessage(context, msg);
		}
		return true;
	}

	/** What the notification of the message sends when it is tapped: the message back to this agent's click. */
	PendingIntent clickIntent(UMessage msg, int id) {
		shown.put(id, msg);
		Intent tapped = new Intent(CLICK).setPackage(context.getPackageName()).putExtra("id", id);
		return PendingIntent.getBroadcast(context, id, tapped, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * The user taps the message's notification, which is handled by its after_open.
	 * Returns false (and calls nothing) while push is not enabled.
	 */
	public boolean click(UMessage msg) {
		if (!enabled) {
			return false;
		}
		if ("go_custom".equals(msg.after_open)) {
			notificationClickHandler.dealWithCustomAction(context, msg);
		} else if ("go_url".equals(msg.after_open)) {
			notificationClickHandler.openUrl(context, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			notificationClickHandler.openActivity(context, msg);
		} else {
			notificationClickHandler.launchApp(context, msg);
		}
		return true;
	}
}
