package com.garvinex.locoso.revise.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvinex.locoso.revise.android.R;

import java.util.regex.Pattern;

/**
 * Small helpers shared by the screens: the screen size that MainActivity records, dp to px,
 * network state, the app's market channel, phone number checks, MD5 and the soft keyboard.
 */
public class Util {

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * A fixed-line number: an optional area code (0 and 2 or 3 digits, then an optional '-'),
	 * 7 or 8 digits, and an optional '-' extension.
	 */
	private static final Pattern PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");

	/**
	 * 0 means not recorded yet; getScreenWidth treats any value of 0 or less that way.
	 */
	private static int screenWidth;
	private static int screenHeight;

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	/**
	 * The width MainActivity recorded, or the display's width in pixels until it has.
	 */
	public static int getScreenWidth() {
		// Only a positive recorded width is used.
		if (screenWidth > 0) {
			return screenWidth;
		}
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	/**
	 * True when there is an active network connection.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service is treated as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// There is no active network, for example, in airplane mode.
		return info != null && info.isConnected();
	}

	/**
	 * The market channel this build was published to, sent as the "market" parameter.
	 */
	public static String getAppOrigin(Context context) {
		// Read from a string resource, so each build carries its own value.
		return context.getString(R.string.release_umeng_app_channel);
	}

	/**
	 * True for a fixed-line number such as "0512-68881234" or "68881234".
	 */
	public static boolean isPhone(String str) {
		// Surrounding spaces are trimmed first, and null gives false; "0512-68881234" is area code
		// 0512, '-', then eight digits.
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/**
	 * True for an 11-digit mobile number such as "13912345678".
	 */
	public static boolean isMobileNO(String str) {
		// " 13912345678 " also matches after trimming; a leading +86 does not.
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	public static String getMD5(String str) {
		return MD5.getMD5(str);
	}

	/**
	 * Hides the soft keyboard if it is open for view.
	 */
	public static void closeInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// Flag 0 sets no restriction, so the keyboard is hidden even when the user opened it
			// on purpose.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
