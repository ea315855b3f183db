/*
 * Reacts to DownloadManager broadcasts. On a finished download it looks up the download's row by
 * id and takes the local URI when the status is successful. It then posts a completion
 * notification and starts the package installer for that file. When the row is missing or the URI
 * cannot be parsed, it falls back to a path the application saved under down_file_path, if that
 * file exists. A tap on the system download notification only shows a toast, and the id read on
 * completion decides whether the install intent builder clears the saved current_apk_id.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

import java.io.File;

/*
	DownloadManager下载完成后发出通知并启动安装
 */
public class CompleteReceiver extends BroadcastReceiver {
	private Context context;
	private Uri click_uri = null;
	private long id = -1;
	private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
		// Kept in a field so later helpers can reach it; each broadcast hands in its own context.
		this.context = context;
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {//下載完成ACTION
        	
        	Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
        	// A broadcast without the extra yields 0 here.
        	id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
    		DownloadManager.Query query = new DownloadManager.Query();
    		query.setFilterById(id);
    		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    		Cursor cursor = downloadManager.query(query);
    		String path = null;
    		// moveToFirst is false when no row has this id, for example after the download was
    		// removed, and the else branch then tries the saved path.
    		if (cursor.moveToFirst()) {
    			int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
    			// For any status other than successful, path stays null.
    			if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
    				int columnIndex1 = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
    				path = cursor.getString(columnIndex1);
    			}
    			Uri uri = null;
    			// Uri.parse rejects a null string with an exception, so an unsuccessful download
    			// lands in the catch and tries the saved path instead.
    			try{
    				uri = Uri.parse(path);
    				creatNotification(context,uri);
    			}catch(Exception e){
    				String down_file_path = ((MicrolifeApplication)context.getApplicationContext()).getSaveString("down_file_path");
    				// A missing or blank saved path is skipped, and a path whose file is gone
    				// produces neither notification nor install.
    				if(down_file_path != null && !"".equals(down_file_path.trim())){
    					File file = new File(down_file_path);
    					if(file.exists()) creatNotification(context,Uri.fromFile(file));
    				}
    			}
    		}else{
    			String down_file_path = ((MicrolifeApplication)context.getApplicationContext()).getSaveString("down_file_path");
				if(down_file_path != null && !"".equals(down_file_path.trim())){
					File file = new File(down_file_path);
					if(file.exists()) creatNotification(context,Uri.fromFile(file));
				}
    		}
    		// Closed after either branch so the query cursor is released.
    		cursor.close();
        }else if(action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){

			Toast.makeText(context, "应用正在下载中", Toast.LENGTH_LONG).show();

		}
    }
    
    /**
     * Records the URI and replaces any earlier notification with id 1 by an auto-cancelling one
     * whose tap reopens the installer. It then launches the installer at once, so the user sees it
     * without tapping.
     */
    private void creatNotification(Context context,Uri uri){
    	click_uri = uri;
    	NotificationManager mNotificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling id 1 and then posting under id 1 keeps a single completion notification at a
		// time.
		mNotificationManager.cancel(1);
		int icon = R.drawable.icon;
		CharSequence tickerText = "下载完毕";
		long when = System.currentTimeMillis();
		Notification mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = getInstackIntent(context, uri);
		PendingIntent contentInten = PendingIntent.getActivity(context, 0,
				intent, 0);
		mNotification.setLatestEventInfo(context, "114本地搜", "文件已下载完毕",contentInten);
		mNotificationManager.notify(1, mNotification);
		
		//install right now
		
		context.startActivity(intent);
    }
	
	/**
	 * 打开文件
	 * @param context
	 * @param uri
	 */
	private void openFile(Context context,Uri uri){
		// Starts the same installer intent that creatNotification builds, without posting a
		// notification.
		Intent intent = getInstackIntent(context, uri);
		context.startActivity(intent); 
	}


	/**
	 * 生成安装APK的Intent
	 * @param context Context
	 * @param uri 文件的Uri
	 * @return Intent
	 */
	private Intent getInstackIntent(Context context, Uri uri){
		Intent intent= new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
		// context, not from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The APK MIME type routes the view action to the package installer.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// id starts at -1 and is only set when a completion broadcast is read, so the saved
		// current_apk_id is cleared only after onReceive has taken an id.
		if(id > -1){
			((MicrolifeApplication)context.getApplicationContext()).setSaveString("current_apk_id",null);
		}
		return intent;
	}
}
