/*
 * Runs two download paths inside one Android service. Intents with action "z.downloader" hand work
 * to the shared DLoadMgr, which reports back through the handler field with codes 100 to 103. The
 * handler updates one ongoing notification and rebroadcasts each event as "z.download.app".
 * Intents with action "down_apk" instead start a background thread that streams one file into
 * appdown.apk under the sdcard cache directory, posting codes 0, 1, 2, -1 and -2 to the same
 * handler. The handler is bound to the thread that created the service, so notification, toast and
 * install work run there rather than on the download thread.
 */
package com.garvinex.locoso.revise.android.ui.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.garvinex.aclient.download.DLoadMgr;
import com.garvinex.aclient.download.Downloader;
import com.garvinex.framework.network.HttpRequestCompletedListener;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.apprecommend.DownloadCounter;
import com.garvinex.locoso.revise.android.util.ApkUtil;
import com.garvinex.locoso.revise.android.util.FileUtils;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {
	
	private NotificationManager mNotificationManager;
	/**
	 * Shared by both paths: createNotification and showNotification replace it, and the handler
	 * edits its contentView in place before re-posting it.
	 */
	private Notification mNotification;
	/**
	 * Notification ids for the single-file path; NOTIFY_DOW_ID also doubles as the handler's
	 * progress code 0, because startDownload posts sendMessage(NOTIFY_DOW_ID).
	 */
	private static final int NOTIFY_DOW_ID = 0;
	private static final int NOTIFY_OK_ID = 1;
	/**
	 * Id of the ongoing DLoadMgr notification, distinct from ids 0 and 1 so the two paths never
	 * replace each other's notification.
	 */
	public static final int NOTIFY_DOWNLOAD_ID = 1181141;

	private String file_name = "eso114";
	/**
	 * Checked by the download loop before each chunk; downLoad clears it and the completion branch
	 * of createNotification sets it.
	 */
	private boolean cancelled;;
	/**
	 * Per-download counters, reset at the start of startDownload; progress holds the last
	 * percentage actually posted, which sendMessage uses to throttle updates.
	 */
	private int readSize = 0;
	private int downSize = 0;
	private int fileSize = 0;
	private int progress = 0;
	private File downFile;
	private String bitmapfile;
	
	/**
	 * Rebroadcasts a DLoadMgr event with action "z.download.app"; type is the handler code (100
	 * start, 101 progress, 102 finish, 103 error) and patam carries the length, percentage,
	 * finished path or error text to match.
	 */
	private void sendBrocast(int type, String fileUrl, String patam){
		Intent intent=new Intent();
        intent.setAction("z.download.app");
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("type", type);
        intent.putExtra("patam", patam);
        sendBroadcast(intent);
	}
	
	public enum versionInfoField {
		filename, filetype, version, description
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action)&&"z.downloader".equals(action)){
			// Set again on every start so DLoadMgr's callbacks reach this instance's handler.
			DLoadMgr.getinstance().setHandler(handler);
			bitmapfile = intent.getStringExtra("bitmapfile");
			
			String durl = intent.getStringExtra("fileUrl");
			String dname = intent.getStringExtra("fileName");
			String did = intent.getStringExtra("fileId");
			
			
			// With both url and name present, a new task is queued and started. Otherwise, as when
			// the ongoing notification is tapped (it sends this action with no extras),
			// DLoadMgr.reStartDownloading is called instead.
			if(!TextUtils.isEmpty(durl)&&!TextUtils.isEmpty(dname)){
				DLoadMgr.getinstance().addDownLoader(durl,dname,did);
				DLoadMgr.getinstance().startDownloading(durl);
			}else{
				DLoadMgr.getinstance().reStartDownloading();
			}
		} else{
			String url = intent.getStringExtra("url");
			String apk_name = intent.getStringExtra("apk_name");
			if (!TextUtils.isEmpty(action) && action.equals("down_apk")) {
				downLoad(apk_name,url);
			}
		}
		
	}
	
	/**
	 * Only the 'downloading' notification is shown on the caller's thread; the blocking network
	 * and file work moves to a new thread so it cannot stall the thread that called this method.
	 */
	public void downLoad(String filmname,final String url) {
		file_name = filmname;
		cancelled = false;
		createNotification(NOTIFY_DOW_ID);
		new Thread() {
			@Override
			public void run() {
				startDownload(url);
			}
		}.start();
	}
	
	/**
	 * Builds the ongoing notification for the DLoadMgr path. Its title is DLoadMgr's list of
	 * active downloads, with an optional icon decoded from bitmapfile. FLAG_ONGOING_EVENT keeps it
	 * from being swiped away until case 102 or 103 cancels it, and tapping it re-sends
	 * "z.downloader" to this service.
	 */
	private void showNotification(){
		//显示通知  
        int icon = R.drawable.icon;  
        CharSequence tickerText = "开始下载";  
        long when = System.currentTimeMillis();  
        
        mNotification = new Notification(icon, tickerText, when);  
        mNotification.flags = Notification.FLAG_ONGOING_EVENT ;  
          
        RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.download_notification_layout);  
        String pp = DLoadMgr.getinstance().getDownLoadingApps("");
        contentView.setTextViewText(R.id.fileName, pp);  
        if(bitmapfile!=null){
        	Bitmap bitmap =BitmapFactory.decodeFile(bitmapfile);
	        contentView.setImageViewBitmap(R.id.imageView, bitmap);
        }
        mNotification.contentView = contentView;  
          
        Intent intent = new Intent(getApplicationContext(),DownloadService.class);
        intent.setAction("z.downloader");

        PendingIntent contentIntent = PendingIntent.getService(this,NOTIFY_DOW_ID,intent,0);  
        mNotification.contentIntent = contentIntent;  
  
        mNotificationManager.notify(NOTIFY_DOWNLOAD_ID, mNotification);
	}
	
	/**
	 * Builds and posts, under notifyId, either the in-progress notification (whose contentView
	 * handler case 0 later fills with the percentage) or the completion notification. The
	 * completion case also clears the application's loading flag and sets cancelled.
	 */
	private void createNotification(int notifyId) {
		switch (notifyId) {
		case NOTIFY_DOW_ID:
			int icon = R.drawable.icon;
			CharSequence tickerText = "开始下载";
			long when = System.currentTimeMillis();

			mNotification = new Notification(icon, tickerText, when);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.download_notification_layout);
			contentView.setTextViewText(R.id.fileName, "正在下载：" + file_name);

			mNotification.contentView = contentView;

			Intent intent = new Intent(getApplicationContext(),
					getApplicationContext().getClass());
			PendingIntent contentIntent = PendingIntent.getActivity(this,
					NOTIFY_DOW_ID, intent, 0);

			mNotification.contentIntent = contentIntent;
			break;
		case NOTIFY_OK_ID:
			int icon_ok = R.drawable.icon;
			CharSequence tickerText_ok = "下载完毕";
			long when_ok = System.currentTimeMillis();

			mNotification = new Notification(icon_ok, tickerText_ok, when_ok);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL;

			Intent intent_ok = new Intent(getApplicationContext(),
					getApplicationContext().getClass());
			PendingIntent contentIntent_ok = PendingIntent.getActivity(this,
					NOTIFY_DOW_ID, intent_ok, 0);

			mNotification.setLatestEventInfo(this, "下载完成",
					"文件已下载完毕", contentIntent_ok);
			Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
			MicrolifeApplication.getInstance().setIsLoading(false);
			
			cancelled = true;
			break;
		}
		mNotificationManager.notify(notifyId, mNotification);
	}
	
	/**
	 * Streams the file in 1024-byte chunks into appdown.apk, overwriting any earlier file. It then
	 * posts 1 on success, 2 if cancelled (after deleting the partial file), -1 for a malformed URL
	 * or any other exception, and -2 for an IOException. Both streams are closed in finally
	 * however it ends.
	 */
	private void startDownload(String dowUrl) {
		fileSize = 0;
		readSize = 0;
		downSize = 0;
		progress = 0;
		String mSavePath;
        InputStream is = null;
        FileOutputStream fos = null;
		try {
			LogUtil.i("MicroLife","download url = " + dowUrl);
			URL dowmurl = new URL(dowUrl);
			URLConnection conn = dowmurl.openConnection();
			conn.connect();
			
			fileSize = conn.getContentLength();
			
			 // 获取文件大小 
        	LogUtil.i("MicroLife","fileSize = " + fileSize);
            // 创建输入流 
            is = conn.getInputStream(); 
            if(is == null){
            	Log.d("tag","error");
            	throw new RuntimeException("stream is null");
            }
            mSavePath = FileUtils.getsdcardDir().getAbsolutePath() + "/microlife/cache/download";
            File file = new File(mSavePath);
            if (!file.exists()) {
				file.mkdirs();
			}
            
            downFile = new File(mSavePath, "appdown.apk");
            // 创建文件 
            // 文件流 
            fos = new FileOutputStream(downFile); 
            byte[] buf = new byte[1024];
            // Stops at end of stream, when read returns -1, or as soon as cancelled is seen
            // between chunks.
            while(!cancelled&&(readSize = is.read(buf))>0) {
            	fos.write(buf, 0, readSize);
            	downSize+=readSize;
            	sendMessage(NOTIFY_DOW_ID);
            }
            
            if(cancelled){
    			handler.sendEmptyMessage(2);
    			//remove
    			downFile.delete();
    		}else{
    			handler.sendEmptyMessage(1);
    		}
		} catch (MalformedURLException e) {
			LogUtil.e("MicroLife",e.toString());
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("MicroLife",e.toString());
			handler.sendEmptyMessage(-1);
		} finally{
			try{
				if(fos!=null)
					fos.close();
				if(is!=null)
					is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Posts progress only when the percentage has risen by at least 2 over the last posted value.
	 * For example, 512000 of 1024000 bytes gives 50, which is posted only if progress is 48 or
	 * less.
	 */
	private void sendMessage(int what){
		int num = (int) ((double)downSize / (double)fileSize * 100);
		if(num>(progress+1)){
			progress = num;
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Codes 0 to -2 come from startDownload. Codes 100 to 103 come from DLoadMgr, with a Bundle
	 * carrying "fileUrl" plus "fileLen", "done", "finish" or "error".
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			String path = "";
			switch (msg.what) {
			case 0:
				// Relies on createNotification(NOTIFY_DOW_ID) having set mNotification and its
				// contentView before the first progress message arrives.
				RemoteViews contentView = mNotification.contentView;
				contentView.setTextViewText(R.id.rate, msg.arg1 + "%");
				contentView.setProgressBar(R.id.progress, 100,
						msg.arg1, false);
				mNotificationManager.notify(NOTIFY_DOW_ID, mNotification);
				break;
			case 1:
				mNotificationManager.cancel(NOTIFY_DOW_ID);
				createNotification(NOTIFY_OK_ID);
				
				// The finished appdown.apk goes to ApkUtil.openFile after the completion
				// notification has replaced the progress one.
				ApkUtil.openFile(DownloadService.this, downFile);
				break;
			case 2:
				mNotificationManager.cancel(NOTIFY_DOW_ID);
				break;
				
			case -1:
				Toast.makeText(DownloadService.this,
						"服务器端文件不存在，下载失败！", Toast.LENGTH_SHORT)
						.show();
				MicrolifeApplication.getInstance()
						.setIsLoading(false);
				break;
			case -2:
				Toast.makeText(DownloadService.this,
						"服务器连接失败，请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				MicrolifeApplication.getInstance()
						.setIsLoading(false);
				break;
			case 100:
				//start
				{
					path = msg.getData().getString("fileUrl");
					long fileLen = msg.getData().getLong("fileLen");
					LogUtil.i("ZZZ", "DOWNLOAD_START---"+path+ "--len="+fileLen);
					
					// Each start rebuilds the ongoing notification so its title lists the current
					// downloads. It then reports the start to receivers and to DownloadCounter
					// through updateAppCount.
					showNotification();
					
					sendBrocast(100,path,fileLen+"");
					String pid = DLoadMgr.getinstance().getAppIdByTag(path);
					updateAppCount(pid);
				}
				break;
			case 101:
				//progress 
				{
					path = msg.getData().getString("fileUrl");
					int pp = msg.getData().getInt("done");
					String purl = DLoadMgr.getinstance().getDownLoadTopApp();
					
					// Clamps over-reported progress to 100 before it reaches the progress bar and
					// the broadcast.
					if(pp>100){
						pp = 100;
					}
					// Only the task DLoadMgr reports as top updates the shared notification, so
					// parallel tasks do not make the bar jump between them; every task still gets
					// its broadcast.
					if(!TextUtils.isEmpty(path) && path.equals(purl)){
						RemoteViews ccontentView = mNotification.contentView;
						String apps = DLoadMgr.getinstance().getDownLoadingApps(purl);
						ccontentView.setTextViewText(R.id.fileName, apps);
						ccontentView.setTextViewText(R.id.rate, pp + "%");
						ccontentView.setProgressBar(R.id.progress, 100, pp, false);
						mNotificationManager.notify(NOTIFY_DOWNLOAD_ID,mNotification);
					}
				
					LogUtil.i("ZZZ", "DOWNLOAD_PROGRESS---"+path+ "--p="+pp);
					
					sendBrocast(101,path,pp+"");
				}
				break;
			case 102:
				//finish
				{
					path = msg.getData().getString("fileUrl");
					// A 101 at 100% goes out before the 102, so progress receivers see completion
					// first.
					sendBrocast(101,path,"100");
					
					String finish = msg.getData().getString("finish");
					LogUtil.i("ZZZ", "DOWNLOAD_FINISH---"+finish);
					
					DLoadMgr.getinstance().deleteFinishedTask(path);
					
					sendBrocast(102,path,finish);
					//打开
					if(!TextUtils.isEmpty(finish)){
						ApkUtil.openFile(DownloadService.this, new File(finish));
					}
					//取消
					if(!DLoadMgr.getinstance().isLoading()){
						DLoadMgr.getinstance().closeDB();
						mNotificationManager.cancel(NOTIFY_DOWNLOAD_ID);
					}
				}
				break;
			case 103:
				//error
				{
					path = msg.getData().getString("fileUrl");
					String error = msg.getData().getString("error");
					LogUtil.i("ZZZ", "DOWNLOAD_ERROR---"+path+"--ee--"+error);
					
					Downloader dl = DLoadMgr.getinstance().getDownLoaderByTag(path);
					// dl is null when no downloader matches path, and then no failure toast is
					// shown.
					if(dl!=null){
						MicrolifeApplication.getInstance().showToast(dl.getName()+"下载失败");
					}
					
					DLoadMgr.getinstance().deleteFinishedTask(path);
					
					sendBrocast(103,path,error);
					//取消
					if(!DLoadMgr.getinstance().isLoading()){
						DLoadMgr.getinstance().closeDB();
						mNotificationManager.cancel(NOTIFY_DOWNLOAD_ID);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Reports one download of app id through DownloadCounter; both callbacks are empty, so the
	 * outcome is ignored.
	 */
	private void updateAppCount(String id){
		DownloadCounter.addDownloadCount(new HttpRequestCompletedListener() {
			 
			@Override
			public void httprequestException(HttpResponseResultModel result) {
				
			}
			
			@Override
			public void httprequestCompleted(HttpResponseResultModel result,
					boolean needSave) {
				 
				
			}
		}, id);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
