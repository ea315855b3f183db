package com.garvinex.locoso.revise.android.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's own record of open screens (not android.app.ActivityManager): screens push themselves
 * when they open, and popAllActivity closes every one still recorded when the app exits.
 */
public class ActivityManager {
	/**
	 * Created lazily in getScreenManager, which is synchronized so two threads never create two.
	 */
	private static ActivityManager instance;

	/**
	 * Holds references to the screens until they are popped or pruned.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * Records activity; screens already finished are dropped from the record at the same time.
	 */
	public synchronized void pushActivity(Activity activity) {
		// Pruning here keeps the list from filling with screens that finished without calling
		// popActivity.
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		// Null is ignored, and a screen pushed twice is recorded once.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Finishes activity, unless it is already finishing, and drops it from the record.
	 */
	public synchronized void popActivity(Activity activity) {
		if (activity != null) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
			activities.remove(activity);
		}
	}

	/**
	 * Finishes every recorded activity, the newest first, and empties the record.
	 */
	public synchronized void popAllActivity() {
		// finish() does not touch this list, so indexing backwards works, and clear() then empties
		// it.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
