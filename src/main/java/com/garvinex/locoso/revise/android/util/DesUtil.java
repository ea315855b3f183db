/*
 * Each call builds a new Cipher through cipher, so encrypt and decrypt keep no state between
 * calls.
 */
package com.garvinex.locoso.revise.android.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) under the key that the contacts server shares, for Base64Util.
 */
public class DesUtil {

	private static final byte[] KEY = { 'c', 'o', 'n', 't', 'a', 'c', 't', 's' };

	public static byte[] encrypt(byte[] data) throws Exception {
		// PKCS5 pads to whole 8-byte blocks: 5 bytes give 8, and 8 bytes give 16.
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] decrypt(byte[] data) throws Exception {
		// Throws when data is not whole blocks or its padding does not check out.
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return cipher;
	}
}
