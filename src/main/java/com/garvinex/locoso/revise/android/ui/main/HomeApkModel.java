/*
 * Checks whether another app, called a module here, is installed at a high enough version, and
 * offers a download dialog when it is not. checkApk drives the flow. isexistV2 looks up the
 * package and stores its PackageInfo in a field, needversion compares against that stored info,
 * and showDownLoadDialog hands the download to the VersionUpdate given through setVersionUpdate.
 * Because needversion reads state left by isexistV2, it must be called after isexistV2 on the same
 * instance.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.util.LogUtil;

/**
 * 软件模块处理工具类
 */
public class HomeApkModel {
	/**
	 * Set by each isexistV2 call and null when the package is not found; needversion reads it.
	 */
	PackageInfo packageInfo;

	VersionUpdate versionUpdate;

	public HomeApkModel(Context context) {
		// Stays null until setVersionUpdate is called, and until then confirming the download
		// dialog only shows a toast.
		this.versionUpdate = null;
	}

	/**
	 * 设置VersionUpdate
	 * 
	 * @param versionUpdate
	 */
	public void setVersionUpdate(VersionUpdate versionUpdate) {
		this.versionUpdate = versionUpdate;
	}

	/**
	 * 获取VersionUpdate
	 * 
	 * @return
	 */
	public VersionUpdate getVersionUpdate() {
		return versionUpdate;
	}

	/**
	 * 根据包名启动应用
	 * 
	 * @param context
	 * @param packagename
	 */
	public static void startAPPFromPackageName(Context context,
			String packagename) {
		Intent intent = isexist(context, packagename);
		context.startActivity(intent);
	}

	/**
	 * 根据包名获取应用的启动Intent
	 */
	public static Intent isexist(Context context, String pk_name) {
		PackageManager packageManager = context.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is missing or has no launcher
		// activity.
		Intent it = packageManager.getLaunchIntentForPackage(pk_name);
		return it;
	}

	/**
	 * 根据包名判断应用是否已安装，并保存其PackageInfo
	 */
	public boolean isexistV2(Context context, String pk_name) {
		boolean result = false;

		try {
			packageInfo = context.getPackageManager().getPackageInfo(pk_name,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// Clearing the field here keeps an earlier lookup's PackageInfo from making a missing
			// app look installed.
			packageInfo = null;
			e.printStackTrace();
		}

		if (packageInfo == null) {
			LogUtil.i("MicroLife", "app not installed");
		} else {
			LogUtil.i("MicroLife", "app is installed");
			result = true;
		}

		return result;
	}

	/**
	 * 判断版本号
	 */
	public boolean needversion(int needVersion) {
		boolean result = false;

		if (packageInfo != null) {
			int isVersion = packageInfo.versionCode;

			Log.i("MicroLife", "versionCode = " + isVersion);
			Log.i("MicroLife", "versionName = " + packageInfo.versionName);

			// Passes when the installed versionCode is at least the required one: required 5 with
			// installed 5 gives true, while installed 3 gives false.
			if (needVersion <= isVersion)
				result = true;
		}

		return result;
	}

	/**
	 * 判断APK是否存在，以及版本号是否符合要求
	 */
	public boolean checkApk(Context context, String packageName, int version,
			String apk_url, String app_name) {
		boolean result = false;

		// There are three outcomes: an empty package name shows a toast, a missing or outdated app
		// offers a download, and only an installed app at the required version returns true.
		if (TextUtils.isEmpty(packageName)) {
			Toast.makeText(context, "未配置正确的模块!", Toast.LENGTH_SHORT).show();
		} else if (isexistV2(context, packageName) == false) {
			showDownLoadDialog(context, "模块未安装，是否下载？", apk_url, app_name);
		} else {
			if (needversion(version) == false) {
				showDownLoadDialog(context, "模块不是最新版，是否下载？", apk_url,
						app_name);
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 提示是否下载软件
	 */
	public void showDownLoadDialog(final Context context, String message,
			final String apk_url, final String app_name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示！");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// These checks run only when the user taps confirm; the cancel button closes the
				// dialog with no action.
				if (!TextUtils.isEmpty(apk_url)) {
					if (versionUpdate != null) {
						versionUpdate.downLoadAPK(apk_url, app_name, "正在下载应用",
								"正在下载中，请稍等！");
					} else {
						Toast.makeText(context, "客户端累了，请重启客户端",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "下载地址不可用!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

}
