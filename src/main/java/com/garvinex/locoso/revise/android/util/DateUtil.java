package com.garvinex.locoso.revise.android.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the date strings that the servers send and writes dates in a pattern chosen by the caller.
 */
public class DateUtil {

	/** The forms the servers send, longest first. */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd" };

	/**
	 * Parses str in one of the server forms, for example "2014-05-06 12:30:00" or "2014-05-06";
	 * returns null when it is empty or in none of them.
	 */
	public Date parseString(String str) {
		if (str == null) {
			return null;
		}
		// Surrounding spaces are allowed; an empty string matches no pattern and gives null.
		String text = str.trim();
		for (String pattern : PATTERNS) {
			// A new format on each pass, since SimpleDateFormat holds state and is not
			// thread-safe.
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict, so a date such as "2014-13-40" fails rather than rolling into the next year.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			// The whole text must be used, so "2014-05-06 12:30" is not read as a bare date.
			if (date != null && pos.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Formats date with pattern; returns "" for a null date or a pattern that is not valid.
	 */
	public String parseDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		try {
			// An invalid pattern makes the SimpleDateFormat constructor throw
			// IllegalArgumentException.
			return new SimpleDateFormat(pattern).format(date);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
