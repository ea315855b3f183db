/*
 * Wraps PackageManager lookups and activity starts: checking whether a package is present, reading
 * its version name, launching its launcher activity and handing an APK file to the system
 * installer. The lookup helpers swallow failures and return false or an empty string, while
 * openFile lets startActivity exceptions reach the caller.
 */
package com.garvinex.locoso.revise.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class ApkUtil {
	/**
	 * 
	 * @param ctx
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 是否安装
	 */
	public static boolean isPkgInstalled(Context ctx, String packageName) {
		boolean ret = false;
		ApplicationInfo packageInfo;
		// A null or empty name skips the query and returns false.
		if (!TextUtils.isEmpty(packageName)) {
			try {
				packageInfo = ctx.getPackageManager().getApplicationInfo(
						packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (packageInfo != null) {
					ret = true;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package is reported by this exception rather than by a null result, so
				// this is the usual not-installed path.
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 启动应用
	 * 
	 * @param context
	 * @param pkgname
	 * @return
	 */
	public static boolean startApp(Context context, String pkgname) {
		boolean ret = false;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkgname, 0);
			Intent rIntent = new Intent(Intent.ACTION_MAIN);
			rIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			rIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = pm.queryIntentActivities(rIntent, 0);
			// If the package has no launcher activity, next() on the empty list throws
			// NoSuchElementException, which the catch below turns into false; when several exist,
			// only the first is started.
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				// NEW_TASK lets the start succeed from a non-Activity context such as an
				// application or service.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				intent.setComponent(cn);
				context.startActivity(intent);
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	// 打开apk文件进行安装
	public static void openFile(Context c, File f) {
		Intent intent = new Intent();

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";

		// 设置intent的file与MimeType。
		intent.setDataAndType(Uri.fromFile(f), type);
		c.startActivity(intent);

	}

	/**
	 * 
	 * @param ctx
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 版本名称
	 */
	public static String getPkgVer(Context ctx, String packageName) {
		String ret = "";
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo packageInfo = ctx.getPackageManager()
						.getPackageInfo(packageName, 0);
				if (packageInfo != null) {
					ret = packageInfo.versionName;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static class apkFileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			// Lowercasing makes the suffix check case-insensitive, so Demo.APK passes, and
			// directories pass whatever their name so a file browser can open them.
			return (name.toLowerCase().endsWith(".apk") || new File(dir, name)
					.isDirectory());
		}
	}
}
