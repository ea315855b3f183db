/*
 * Encodes text as Base64 over DesUtil-encrypted UTF-8 bytes, and decryptStr undoes the steps in
 * reverse order. On any failure, including null text passed to encryptStr, both methods print the
 * stack trace and return an empty string.
 */
package com.garvinex.locoso.revise.android.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

/**
 * des加密工具类
 * 
 * 
 */
public class Base64Util {
	/**
	 * 加密字符串
	 * 
	 * @param strMing
	 * @return
	 */
	public static String encryptStr(String strMing) {
		String strMi = "";
		BASE64Encoder base64en = new BASE64Encoder();
		try {
			byte[] byteMi = DesUtil.encrypt(strMing.getBytes("UTF-8"));
			strMi = base64en.encode(byteMi);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMi;
	}

	/**
	 * 解密字符串
	 * 
	 * @param strMi
	 * @return
	 */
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
