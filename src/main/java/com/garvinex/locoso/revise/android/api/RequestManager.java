package com.garvinex.locoso.revise.android.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the process. MicrolifeApplication calls init when the
 * application starts; YNLocosoAPI sends its requests through addRequest.
 */
public class RequestManager {

	/**
	 * Null until init runs; each later init stops it and puts a newly started queue in its place.
	 */
	private static RequestQueue mRequestQueue;

	/**
	 * The private constructor keeps this class static only, so nothing ever makes an instance.
	 */
	private RequestManager() {
	}

	/**
	 * Creates and starts the queue of this start of the application. A queue of an earlier start in
	 * the same process (as when tests start the application again) is stopped: requests parked in
	 * it behind one whose answer never reached its main thread would wait for ever.
	 */
	public static synchronized void init(Context context) {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * Queues request; Volley sends it in the background and answers on the main thread.
	 * 
	 * @throws IllegalStateException when init has not run
	 */
	public static void addRequest(Request<?> request) {
		if (mRequestQueue == null) {
			throw new IllegalStateException("RequestManager.init has not been called");
		}
		mRequestQueue.add(request);
	}
}
