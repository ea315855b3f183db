package com.renrenix.android.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread with its own message loop; work posted to getHandler() runs on it, one job
 * at a time. Call start() first.
 */
public class RunInOtherThread extends HandlerThread {

	private Handler handler;

	public RunInOtherThread() {
		// The name only labels the thread; call start() before getHandler().
		super("RunInOtherThread");
	}

	/**
	 * The handler of this thread's loop; waits until the loop is running.
	 */
	public synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(getLooper());
		}
		return handler;
	}
}
