package com.garvinex.locoso.revise.android.util;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for the push, feedback and account screens: date strings, network state, mobile number
 * check and MD5.
 */
public class FunctionUtil {

	/** The form the app stores and shows times in. */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/** The same time written the Chinese way. */
	private static final String DATE_PATTERN_CN = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * date written the Chinese way, for example "2014年05月06日 12:30:00".
	 */
	public static String getDateStringCN(Date date) {
		// A new format for each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(DATE_PATTERN_CN).format(date);
	}

	/**
	 * Turns a time written the Chinese way (getDateStringCN) into "yyyy-MM-dd HH:mm:ss"; "" when
	 * it cannot be read.
	 */
	public static String getDateString(String dateCN) {
		Date date = parse(dateCN, DATE_PATTERN_CN);
		// For example, "2014年05月06日 12:30:00" gives "2014-05-06 12:30:00".
		return date == null ? "" : new SimpleDateFormat(DATE_PATTERN).format(date);
	}

	/**
	 * Rewrites a stored "yyyy-MM-dd HH:mm:ss" time with pattern; "" when it cannot be read.
	 */
	public static String getDateString(String time, String pattern) {
		Date date = parse(time, DATE_PATTERN);
		// An invalid pattern throws IllegalArgumentException from SimpleDateFormat; it is not
		// caught here.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict, so out-of-range fields such as month 13 give null.
		format.setLenient(false);
		// Parsing with a ParsePosition returns null on failure instead of throwing.
		return format.parse(text.trim(), new ParsePosition(0));
	}

	/**
	 * True when the application has an active network connection.
	 */
	public static boolean isNetworkConnected() {
		// Uses the application context, so no activity is needed.
		return Util.isNetworkAvailable(MicrolifeApplication.getInstance());
	}

	/**
	 * True for an 11-digit mobile number such as "13912345678".
	 */
	public static boolean isMobileNumber(String number) {
		return Util.isMobileNO(number);
	}

	/**
	 * The MD5 of str as 32 lower-case hex digits.
	 */
	public static String EncoderByMd5(String str) {
		return MD5.getMD5(str);
	}
}
