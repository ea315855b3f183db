/*
 * Converts text to and from an encoded form. encryptStr runs the UTF-8 bytes through
 * DesUtil.encrypt and Base64-encodes the result, and decryptStr reverses both steps. Any
 * exception, including a null argument to encryptStr, is printed and yields an empty string.
 */
package com.garvinex.locoso.revise.android.ui.contact.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import com.garvinex.locoso.revise.android.util.DesUtil;

public class Base64Util {
	public static String encryptStr(String strMing) {
		BASE64Encoder base64en = new BASE64Encoder();
		String strMi = "";
		try {
			byte[] byteMi = DesUtil.encrypt(strMing.getBytes("UTF8"));
			strMi = base64en.encode(byteMi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMi;
	}

	public static String decryptStr(String strMi) {
		BASE64Decoder base64De = new BASE64Decoder();
		String strMing = "";
		try {
			byte[] byteMing = DesUtil.decrypt(base64De.decodeBuffer(strMi));
			strMing = new String(byteMing, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMing;
	}
}
