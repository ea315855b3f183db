package com.garvinex.locoso.revise.android.ui.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles exceptions that no code caught: writes a crash report (time, app version, device, stack
 * trace) to a file under the app's files/crash folder, then hands the exception on to the handler
 * that was in place before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";

	/**
	 * One shared instance, so init from several places still installs a single handler.
	 */
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	/**
	 * Synchronized so that two threads arriving first at the same time cannot create two
	 * instances.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Becomes the default handler for uncaught exceptions; calling it again only updates the
	 * context.
	 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check a second init would record this handler as its own predecessor, and
		// uncaughtException would call itself until the stack overflows.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		// The report is written before the earlier handler runs, since that handler usually ends
		// the process and nothing after it would run.
		saveCrashReport(thread, ex);
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Writes the report to files/crash/crash-<time>.log; any failure to write is only logged.
	 */
	private void saveCrashReport(Thread thread, Throwable ex) {
		// Before init there is no files folder to write to, so only the log line above remains.
		if (context == null) {
			return;
		}
		PrintWriter writer = null;
		try {
			File dir = new File(context.getFilesDir(), "crash");
			if (!dir.isDirectory() && !dir.mkdirs()) {
				return;
			}
			Date now = new Date();
			// Locale.US keeps the digits ASCII in any device language. The name has second
			// resolution, so two crashes in the same second share one file, and the later report
			// replaces the earlier.
			String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now);
			writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + stamp + ".log")));
			writer.println("time=" + now);
			writer.println("version=" + getVersion());
			writer.println("model=" + Build.MODEL);
			writer.println("sdk=" + Build.VERSION.SDK_INT);
			writer.println("thread=" + thread.getName());
			// Inside the try, so a failed write is logged instead of throwing out of the crash
			// handler.
			ex.printStackTrace(writer);
		} catch (Exception e) {
			Log.e(TAG, "could not save the crash report", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}

	/**
	 * The app's version name and code, or "unknown".
	 */
	private String getVersion() {
		// Catches any failure, NameNotFoundException included, so a failed package lookup cannot
		// stop the report.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName + " (" + info.versionCode + ")";
		} catch (Exception e) {
			return "unknown";
		}
	}
}
