package com.garvinex.locoso.revise.android.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as the 32 lower-case hex digits that request signatures carry.
 */
public class MD5 {

	/**
	 * Digests the UTF-8 bytes of str; two hex digits per byte, high nibble first.
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Fixed UTF-8, so the digest does not depend on the device's default charset. A null
			// str throws NullPointerException.
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				// Shifting and masking drop the byte's sign: -1 (0xFF) gives "ff". forDigit gives
				// lower case.
				sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16));
				sb.append(Character.forDigit(bytes[i] & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform has MD5.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
