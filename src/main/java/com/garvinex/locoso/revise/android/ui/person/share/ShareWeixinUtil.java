package com.garvinex.locoso.revise.android.ui.person.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Turns the WeChat share thumbnail into the bytes the WeChat message carries.
 */
public class ShareWeixinUtil {

	/**
	 * Compresses bmp as a PNG; with needRecycle the bitmap is recycled afterwards, so the caller
	 * must not draw it again.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 does not change the bytes written.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		// Taking the bytes after recycle is fine, because compress has already written every byte
		// into output.
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
