/*
 * Stand-in for the LitePal ORM, which no registry serves: the Application class whose subclasses
 * give LitePal its Context. Written from the app's callers.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

/**
 * Application base that makes itself the Context of the stand-in LitePal database
 * (org.litepal.crud.DataSupport).
 */
public class LitePalApplication extends Application {

	private static Context sContext;

	public LitePalApplication() {
		sContext = this;
	}

	/**
	 * Gives LitePal its Context where the Application is not a LitePalApplication (tests).
	 */
	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The Context LitePal opens its database with. */
	public static Context getContext() {
		if (sContext == null) {
			throw new IllegalStateException("LitePal has no Context: use a LitePalApplication or call initialize()");
		}
		return sContext;
	}
}
