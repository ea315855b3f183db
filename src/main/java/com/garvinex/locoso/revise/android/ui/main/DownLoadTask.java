/*
 * Runs an APK download through the system DownloadManager and installs the result. The owner must
 * call onCreate first, which builds the handler, manager, observer and receiver and registers the
 * receiver. It then calls onResume and onPause to add and drop the content observer, and onDestroy
 * to unregister the receiver. runTask deletes any earlier file of the same name, enqueues the
 * request and stores its id in preferences. When the completion broadcast carries that id with a
 * successful status, the receiver resolves the file URI, posts a notification and starts the
 * installer; static helpers format sizes and percentages and classify statuses.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.util.DownloadManagerPro;
import com.garvinex.locoso.revise.android.util.PreferencesUtils;

import java.io.File;
import java.text.DecimalFormat;

public class DownLoadTask {

	/**
	 * Serves as the subfolder under external storage, which is where the file is downloaded and
	 * where getDefaultFile looks.
	 */
	public final String DOWNLOAD_FOLDER_NAME = "118114";
	/**
	 * Replaced by runTask's fileName; getDefaultFile builds the fallback path from whichever value
	 * is current.
	 */
	public String file_name = "118114.apk";
	private Context context;

	/**
	 * Set by runTask, used by stopTask, and compared by the completion receiver against each
	 * incoming broadcast id.
	 */
	private long downloadId = 0;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private DownloadChangeObserver downloadObserver;
	private CompleteReceiver completeReceiver;

	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";

	/**
	 * Divisors for getAppSize; one MB here is 1048576 bytes.
	 */
	public static final int MB_2_BYTE = 1024 * 1024;
	public static final int KB_2_BYTE = 1024;
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

	/**
	 * Built in onCreate, which must run before onResume registers it; each change in the download
	 * provider calls updateView.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			// MyHandler is built without a looper argument, so it binds to the thread that called
			// onCreate, and onChange is delivered there.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}

	}

	private class MyHandler extends Handler {
	}

	private MyHandler handler;

	/**
	 * Being an inner class, it shares downloadId with the task that enqueued the download.
	 */
	class CompleteReceiver extends BroadcastReceiver {

		/**
		 * 当系统的下载服务把apk下载完成后，就会执行这个Receiver，
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Broadcasts for other downloads in the system are ignored; only the id this task
			// enqueued goes on.
			if (completeDownloadId == downloadId) {
				updateView();

				// A download that did not succeed stops here, with no notification or install.
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					Uri apk_Uri = getFilePath(downloadId);
					if (apk_Uri != null) {
						creatNotification(apk_Uri);
						// install reports true once it has started the installer activity, not
						// when the package is actually installed.
						if (install(context, apk_Uri)) {
							Log.e("install ok", " 安装成功  路径 = " + apk_Uri.toString());
						} else {
							if (apk_Uri != null) {
								Log.e("install fail ", " 安装失败  路径 = " + apk_Uri.toString());
							} else {
								Log.e("install fail ", " 安装失败  路径 = null ");
							}
						}
					}
				}

			}
		}
	};

	public DownLoadTask(Context context) {
		this.context = context;
	}

	public void onCreate() {

		try {
			handler = new MyHandler();

			downloadManager = (DownloadManager) context.getSystemService(context.getApplicationContext().DOWNLOAD_SERVICE);
			downloadManagerPro = new DownloadManagerPro(downloadManager);
			downloadObserver = new DownloadChangeObserver();
			completeReceiver = new CompleteReceiver();

			// Any exception in this block is printed and swallowed, so fields after the failing
			// step stay null; onDestroy must unregister on this same context.
			context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	public void onResume() {
		try {
			// Passing true for descendants makes changes under any child URI of the download
			// content URI trigger the observer as well.
			context.getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, downloadObserver);
			updateView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPause() {
		try {
			// Paired with onResume, so the observer only listens between those two calls.
			context.getContentResolver().unregisterContentObserver(downloadObserver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		try {
			context.unregisterReceiver(completeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses notification id 1 like the standalone CompleteReceiver, so a notification from either
	 * one replaces the other; tapping it opens the installer.
	 */
	private void creatNotification(Uri uri){
		Log.e("-------000-----------", "" + uri);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1);
		int icon = R.drawable.icon;
		CharSequence tickerText = "下载完毕";
		long when = System.currentTimeMillis();
		Notification mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		
		PendingIntent contentInten = PendingIntent.getActivity(context, 0,intent, 0);
		mNotification.setLatestEventInfo(context, "114本地搜", "文件已下载完毕", contentInten);
		mNotificationManager.notify(1, mNotification);
	}

	//开启下载更新
	public void runTask(String apk_url, String fileName, String title, String description) {
		try {
			file_name = fileName;
			downloadId = PreferencesUtils.getLong(context, KEY_NAME_DOWNLOAD_ID);
			// This folder is a relative path; the external directory the file is actually written
			// to comes from the request's destination below.
			File folder = new File(DOWNLOAD_FOLDER_NAME);
			if (!folder.exists() || !folder.isDirectory()) {
				folder.mkdirs();
			}
			// With fileName app.apk this gives <external storage>/118114/app.apk; an existing file
			// there is deleted so an old copy is not left in place.
			String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
					.append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(file_name).toString();
			if (apkFilePath != null && !"".equals(apkFilePath.trim())) {
				File file = new File(apkFilePath);
				if (file != null && file.exists() && file.isFile()) {
					boolean isDelete = file.delete();
					Log.e("bug",  file_name + " delete" + isDelete);
				} 
			}
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk_url));
			// The folder and file name match the path deleted above, which is also the path
			// getDefaultFile checks.
			request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, fileName);
			request.setTitle("" + title);
			request.setDescription("" + description);
			request.setVisibleInDownloadsUi(true);
			// 设置下载的MIME类型
			request.setMimeType("application/cn.trinea.download.file");

			downloadId = downloadManager.enqueue(request);
			// Persisting the id lets a later runTask read back the last enqueued download.
			PreferencesUtils.putLong(context, KEY_NAME_DOWNLOAD_ID, downloadId);
			updateView();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void stopTask() {
		try {
			if (downloadId != -1) {
				// Removing the download cancels it in the system manager, along with any file it
				// has written.
				downloadManager.remove(downloadId);
				updateView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查询下载完成的文件Uri，查不到时取默认路径
	 * @param id
	 * @return
	 */
	private Uri getFilePath(long id) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		// The field is reassigned from the same system service that onCreate stored.
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(query);
		String path = null;
		Uri apk_Uri = null;
		// A missing row uses the default file. A status other than successful leaves path null,
		// which makes Uri.parse throw and also falls back to the default file.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
			if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
				int columnIndex1 = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				path = cursor.getString(columnIndex1);
			}
			try {
				apk_Uri = Uri.parse(path);
			} catch (Exception e) {
				e.printStackTrace();
				apk_Uri = getDefaultFile();
			}
		} else {
			apk_Uri = getDefaultFile();
		}
		cursor.close();
		return apk_Uri;
	}
	
	/**
	 * 默认下载目录下的apk文件Uri，文件不存在或为空时返回null
	 * @return
	 */
	private Uri getDefaultFile(){
		Uri apk_Uri = null;
		String apkFilePath = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
		.append(File.separator).append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(file_name).toString();
		if (apkFilePath != null && !"".equals(apkFilePath.trim())) {
			File file = new File(apkFilePath);
			// A zero-length file counts as absent, so an empty download yields null and the
			// receiver posts nothing.
			if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
				apk_Uri = Uri.fromFile(file);
			}
		}
		
		return apk_Uri;
	}

	public static boolean install(Context context, Uri apk_Uri) {
		boolean isInstalled = false;
		if (apk_Uri != null) {

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(apk_Uri, "application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
			isInstalled = true;
			
		} 
		return isInstalled;
	}

	public void updateView() {
	}

	/**
	 * 将字节数格式化为带单位的大小
	 * 
	 * @param size
	 * @return CharSequence
	 */
	public static CharSequence getAppSize(long size) {
		if (size <= 0) {
			return "0M";
		}
		// For example, 1572864 bytes gives 1.5M, 1536 gives 1.5K and 512 gives 512B; the 0.##
		// pattern drops trailing zeros, so 2097152 gives 2M.
		return (size >= 1024 * 1024) ? (new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M"))
				: ((size >= 1024) ? (new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K")) : size
						+ "B");
	}

	public static String getNotiPercent(long soFarBytes, long totalBytes) {

		int percent = 0;

		// For example, 30 of 200 bytes gives 15%; a total of zero or less gives 0%, and more bytes
		// than the total is capped at 100%.
		if (soFarBytes > 0 && totalBytes > 0) {
			if (soFarBytes > totalBytes) {
				percent = 100;
			} else {
				// The cast truncates, so 199 of 200 shows 99% rather than 100%.
				percent = (int) (((double)soFarBytes / totalBytes) * 100);
			}
		}

		return (new StringBuilder(16).append(percent)).append("%").toString();
	}

	public static boolean isDownloading(int downloadManagerStatus) {
		// Paused and pending count as in progress alongside running; successful and failed do not.
		return downloadManagerStatus == DownloadManager.STATUS_RUNNING || downloadManagerStatus == DownloadManager.STATUS_PAUSED
				|| downloadManagerStatus == DownloadManager.STATUS_PENDING;
	}
}
