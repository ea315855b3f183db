/*
 * Computes request signatures as lowercase hex MD5 digests of a parameter string with the app
 * secret appended. The Map and List overloads first flatten parameters to name=value strings, sort
 * them and join them without separators. They then pass the result to the String overload.
 */
package com.garvinex.locoso.revise.android.ui.contact.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;

/**
 * API签名
 *
 */
public class SignUtil {
	private static final int length = 32;
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns null when sequence is null or when hashing fails, for example on an unknown charset
	 * name, since the catch discards the exception.
	 */
	public static String sign(String sequence, String app_secret,
			String charset_name) throws Exception {
		String result = null;
		if (sequence != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				String temp = sequence + app_secret;
				md.update(temp.getBytes(charset_name));
				result = convertHexBytesToString(md.digest());
			} catch (Exception nsae) {
			}
		}
		return result;
	}

	/**
	 * A key with several values yields one entry per value. Example: {b=[2], a=[1,3]} gives a=1,
	 * a=3 and b=2, which are signed as a=1a=3b=2 followed by the secret.
	 */
	public static String sign(Map<String, String[]> object, String app_secret,
			String charset_name) throws Exception {
		Set<Entry<String, String[]>> paramsSet = object.entrySet();
		Iterator<Entry<String, String[]>> it = paramsSet.iterator();
		List<String> temps = new ArrayList<String>();
		while (it.hasNext()) {
			Entry<String, String[]> entry = it.next();
			String key = entry.getKey();
			String[] values = entry.getValue();
			for (String i : values) {
				String temp = key + "=" + i;
				temps.add(temp);
			}
		}
		Collections.sort(temps, new Comparator<String>() {
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		StringBuffer buffer = new StringBuffer();
		for (String i : temps) {
			buffer.append(i);
		}
		return sign(buffer.toString(), app_secret, charset_name);

	}

	public static String sign(List<NameValuePair> params, String app_secret,
			String charset_name) throws Exception {
		// Sorts the caller's list in place, so its order is changed after the call.
		Collections.sort(params, new Comparator<NameValuePair>() {

			public int compare(NameValuePair arg0, NameValuePair arg1) {
				String key1 = arg0.getName() + "=" + arg0.getValue();
				String key2 = arg1.getName() + "=" + arg1.getValue();
				return key1.compareTo(key2);
			}
		});

		StringBuffer param = new StringBuffer();
		for (NameValuePair pair : params) {
			param.append(pair.getName() + "=" + pair.getValue());
		}

		return sign(param.toString(), app_secret, charset_name);
	}

	private static String convertHexBytesToString(byte[] hexBytes) {
		String result = null;
		if (hexBytes != null && hexBytes.length != 0) {
			// length is 32 hex characters, so at most 16 bytes are converted, which is exactly a
			// full MD5 digest.
			int len = length / 2;
			if (hexBytes.length < len) {
				len = hexBytes.length;
			}
			char resultCharArray[] = new char[len * 2];
			int index = 0;
			for (int i = 0; i < len; i++) {
				byte temp = hexBytes[i];
				// The >>> works on the sign-extended int, and & 0xf then keeps only the high
				// nibble. Byte 0xA3 is -93 and shifts to 0x0FFFFFFA, which masks to 0xA. With the
				// low nibble 3, it prints a3.
				resultCharArray[index++] = hexDigits[temp >>> 4 & 0xf];
				resultCharArray[index++] = hexDigits[temp & 0xf];
			}
			result = new String(resultCharArray);
		}
		return result;
	}
}
