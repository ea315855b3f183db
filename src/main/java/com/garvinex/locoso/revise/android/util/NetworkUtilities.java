package com.garvinex.locoso.revise.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers: running work off the UI thread and fetching a page's text.
 */
public class NetworkUtilities {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Starts runnable on a new thread and returns that thread.
	 */
	public static Thread performOnBackgroundThread(final Runnable runnable) {
		Thread t = new Thread() {
			@Override
			public void run() {
				runnable.run();
			}
		};
		t.start();
		return t;
	}

	/**
	 * GETs url and returns the body read as UTF-8 on HTTP 200; any other status or any failure
	 * gives "".
	 */
	public static String getDatabyHttp(String url) {
		HttpURLConnection conn = null;
		String ret = "";
		try {
			// A null or malformed url fails here and, through the catch below, also gives "".
			conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				// The whole body is gathered before decoding, so a UTF-8 character split across
				// two 1 KB reads still decodes whole.
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				ret = new String(out.toByteArray(), "UTF-8");
			}
		} catch (Exception e) {
			ret = "";
		} finally {
			if (conn != null) {
				// Runs on every path, including a non-200 status and a failed read.
				conn.disconnect();
			}
		}
		return ret;
	}
}
