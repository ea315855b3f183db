/*
 * Reads a text file from the app's assets under data/, adding a .txt suffix to the given name, and
 * returns its contents, or null when opening or reading fails. Both methods read in 1024-byte
 * chunks and close their streams in finally; they differ in when the bytes become characters.
 */
package com.garvinex.locoso.revise.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadAssets {

	// 读取 assets/data 下的文本文件, 按块拼接字符串
	public String readAssetsData(Context context, String strFileName) {
		InputStream inputStream = null;
		String string = null;
		try {
			// For strFileName "menu", this opens data/menu.txt; a missing file throws, the trace
			// is printed, and null is returned.
			inputStream = context.getAssets().open("data/" + strFileName + ".txt");
			byte[] buffer = new byte[1024];
			int len;
			StringBuffer stringBuffer = new StringBuffer();
			while ((len = inputStream.read(buffer)) != -1) {
				// Decodes each chunk separately with the platform default charset, whereas
				// readAssetsDataV2 collects every byte first and decodes once.
				stringBuffer.append(new String(buffer, 0, len));
			}
			string = stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return string;
	}

	// 读取 assets/data 下的文本文件, 先读完全部字节再转成字符串
	public String readAssetsDataV2(Context context, String strFileName) {
		InputStream inputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		String string = null;
		try {
			inputStream = context.getAssets().open("data/" + strFileName + ".txt");
			byte[] buffer = new byte[1024];
			int len;
			byteArrayOutputStream = new ByteArrayOutputStream();
			while ((len = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, len);
				byteArrayOutputStream.flush();
			}
			byte[] data = byteArrayOutputStream.toByteArray();
			// Decodes the complete byte array once, with the platform default charset.
			string = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return string;
	}
	
}
