package com.renrenix.android.util;

import java.util.regex.Pattern;

/**
 * String helpers of the voice-guide screens: stripping blanks, shortening titles and checking
 * for a China Telecom number.
 */
public class StrUtil {

	/**
	 * Java's \s also matches form feeds and vertical tabs, so those go too.
	 */
	private static final Pattern BLANK = Pattern.compile("\\s");
	/** China Telecom mobile numbers: 133, 149, 153, 173, 177, 180, 181, 189 and 199. */
	private static final Pattern TELECOM = Pattern.compile("^1(33|49|53|7[37]|8[019]|99)\\d{8}$");

	/**
	 * str without spaces, tabs, carriage returns and line feeds; "" for null.
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}

	/**
	 * A title cut to at most max characters, with "..." after a cut; "" for null.
	 */
	public static String setTitle(String title, int max) {
		// A negative max makes substring throw. Example: "ABCDEFGH" with max 6 gives "ABCDEF...";
		// a title of exactly 6 characters is kept whole.
		if (title == null) {
			return "";
		}
		if (title.length() > max) {
			return title.substring(0, max) + "...";
		}
		return title;
	}

	/**
	 * True when number is a China Telecom mobile number, the only ones that SMS payment takes.
	 */
	public static boolean checkString(String number) {
		// Blanks around the number are ignored. Example: " 18912345678 " matches: 1, then 89, then
		// eight digits, eleven digits in all.
		return number != null && TELECOM.matcher(number.trim()).matches();
	}
}
