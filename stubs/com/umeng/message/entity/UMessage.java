/*
 * Stand-in for Umeng's push SDK (com.umeng.message), which no registry serves: a push message as
 * the app's handlers read it. Messages come only from tests, through PushAgent.deliver/click.
 */
package com.umeng.message.entity;

/** A push message: what it shows, its custom payload, and how it is shown and opened. */
public class UMessage {

	/** Notification title and text. */
	public String title;

	public String text;

	/** The app's own payload (here a JSON push message). */
	public String custom;

	/** Which notification style the app builds; 0 is the default style. */
	public int builder_id;

	/** "notification" (shown by the message handler) or "custom" (handed to dealWithCustomMessage). */
	public String display_type = "notification";

	/** What a tap on the notification does: "go_app", "go_url", "go_activity" or "go_custom". */
	public String after_open = "go_app";

	/** Target of "go_url". */
	public String url;

	/** Activity class name, target of "go_activity". */
	public String activity;
}
