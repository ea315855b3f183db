package com.garvinex.locoso.revise.android.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Identifiers of the device and its SIM card.
 */
public class DeviceUtil {

	/**
	 * The phone's IMEI/MEID when the app may read it, otherwise the Android id; "" when neither
	 * can be had. Never null, since it is sent as a request parameter.
	 */
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// May be null or empty, for instance on a device without a phone radio; the
				// Android id is used then.
				id = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			// No READ_PHONE_STATE permission, or a release that no longer hands it out.
			id = null;
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		// The Android id itself may be null, and "" stands in for it.
		return id == null ? "" : id;
	}

	/**
	 * The SIM's subscriber id (IMSI), or null when there is no SIM or it cannot be read.
	 */
	public static String getSubscriberID(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return null;
			}
			String imsi = tm.getSubscriberId();
			// Empty is turned into null, unlike getDeviceID, which gives "".
			return TextUtils.isEmpty(imsi) ? null : imsi;
		} catch (SecurityException e) {
			return null;
		}
	}
}
