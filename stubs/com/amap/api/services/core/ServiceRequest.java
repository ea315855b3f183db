/*
 * Stand-in for the AMap services SDK (com.amap.api.services.*), which no registry serves: how the
 * stand-in services reach the map vendor's server, here the project's stand-in server at
 * http://restapi.amap.example (GET, query parameters, a JSON object back), on a background thread,
 * with the answer handed to the app's listener on the main thread; and the haversine distance
 * between two points.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Requests to the stand-in server and the main-thread hand-over of their answers. */
public final class ServiceRequest {

	/** The host the services ask. */
	public static final String BASE_URL = "http://restapi.amap.example";

	/** rCode of a successful search. */
	public static final int CODE_OK = 0;

	/** rCode when the server could not be asked or answered something unreadable. */
	public static final int CODE_FAILED = 1;

	private static final double EARTH_RADIUS = 6378137d;

	private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "amap-services");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private ServiceRequest() {
	}

	/** Runs the work on the services' background thread. */
	public static void background(Runnable work) {
		WORKER.execute(work);
	}

	/** Runs the delivery on the main thread. */
	public static void deliver(Runnable delivery) {
		MAIN.post(delivery);
	}

	/** GET BASE_URL + path with the parameters (null values left out); the answer as JSON. */
	public static JSONObject get(String path, Map<String, String> params) throws IOException, JSONException {
		StringBuilder url = new StringBuilder(BASE_URL).append(path);
		char separator = '?';
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (param.getValue() == null) {
				continue;
			}
			url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
			separator = '&';
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return new JSONObject(out.toString("UTF-8"));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Great-circle (haversine) distance in metres. */
	public static double distance(LatLonPoint a, LatLonPoint b) {
		double lat1 = Math.toRadians(a.getLatitude());
		double lat2 = Math.toRadians(b.getLatitude());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2d) * Math.sin(dLat / 2d)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2d) * Math.sin(dLon / 2d);
		return 2d * EARTH_RADIUS * Math.asin(Math.min(1d, Math.sqrt(h)));
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
