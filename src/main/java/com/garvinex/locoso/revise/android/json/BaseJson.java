package com.garvinex.locoso.revise.android.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the parsers that fetch their JSON themselves: reads the body of a URL as text.
 */
public class BaseJson {
	/**
	 * In milliseconds. It is used for both the connect and the read timeout, so each phase gives
	 * up after 8 s with an IOException.
	 */
	private static final int TIME_OUT = 8000;

	/**
	 * GETs url and returns its body as UTF-8 text, or null when the server does not answer 200.
	 */
	protected String getUrlContent(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		try {
			// Any answer other than 200 gives null rather than an exception, so callers must check
			// for null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				// Decoded as UTF-8 whatever charset the server declares.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
