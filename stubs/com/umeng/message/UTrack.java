/*
 * Stand-in for Umeng's push SDK (com.umeng.message), which no registry serves: its message
 * tracking, which here does nothing (no statistics are sent).
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Reports what the user did with push messages; here nothing is reported. */
public class UTrack {

	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	/** Would report a click on the message; here nothing is sent. */
	public void trackMsgClick(UMessage msg) {
	}
}
