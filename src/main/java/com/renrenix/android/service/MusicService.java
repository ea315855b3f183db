/*
 * Downloads the audio and pictures for each spot of the configured scenic area in the background
 * and reports the result through one status-bar notification. onStartCommand posts an in-progress
 * notification with id 0. It then starts a worker thread that fetches the spot list, saves each
 * spot's audio and picture through FileUtils, and replaces notification 0 with a completion or
 * failure notice. On success it stores a download flag for that scenic id in the preferences. On
 * both outcomes the worker then stops the service, and onDestroy writes isServiceRunning as false.
 */
package com.renrenix.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.renrenix.android.domain.PointL;
import com.renrenix.android.domain.ScenicInfo;
import com.renrenix.android.domain.Spot;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.voice.PayVoiceActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.List;

public class MusicService extends Service {
	private PendingIntent contentIntent1;
	private Notification notification1;
	private RemoteViews contentView;
	private NotificationManager manager;
	private List<Spot> ls;

	private boolean hasNetConnection;

	private List<ScenicInfo> lss;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lss = new ArrayList<ScenicInfo>();
		// Scenic name and id are read once here and captured by the worker thread, so changes to
		// Config after the start do not affect this run.
		final String scenicname = Config.SCENICNAME;
		final String scenicid=Config.SCENICID;
		/***********************************显示通知栏*************************************/
		manager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		Intent notificationIntent1 = new Intent(MusicService.this,
				PayVoiceActivity.class);
		// Tapping any of the notices, in-progress or final, opens PayVoiceActivity; request code
		// and flags are 0.
		contentIntent1 = PendingIntent.getActivity(MusicService.this, 0,
				notificationIntent1, 0);
		/*
		 * 创建Notication,并设置相关参数, 创建一个Notication需要3个参数, 一个是图标,一个是概要,一个是时间.
		 */
		notification1 = new Notification(R.drawable.stat_sys_download, "正在下载......",
				System.currentTimeMillis());
		// 设置通知的事件消息
		CharSequence contentTitle1 = "下载进行中>>>"; // 通知栏标题
		CharSequence contentText1 = "语音正在下载中，请您耐心等待"; // 通知栏内容
		notification1.setLatestEventInfo(MusicService.this, contentTitle1,
				contentText1, contentIntent1); // 设置该通知的内容
		notification1.contentIntent = contentIntent1;
		// The later notices reuse id 0, so the final result replaces this in-progress entry
		// instead of adding a second one.
		manager.notify(0, notification1);
		// Network and file work runs on its own thread because onStartCommand runs on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化所有景点的处理
				List<PointL> ls0 = null;
				// Any Throwable here, errors included, leaves ls0 null and leads to the failure
				// branch below.
				try {
					hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
					ls0 = ParseGetRequest.getLBSXMLL(hasNetConnection, scenicid, "0");
				} catch (Throwable e1) {
					e1.printStackTrace();
				}

				// A missing or empty spot list counts as a failure.
				if (ls0 != null && ls0.size() > 0) {
					boolean isSaveSucess=false;
					// Spots are handled in list order, and the network state is checked again
					// before each save so a connection lost mid-run reaches the FileUtils calls.
					for (PointL p : ls0) {
						try {
							hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
							// Only the audio result decides success; the picture save below is
							// still tried when this one fails.
							isSaveSucess = FileUtils.audiosSave(hasNetConnection,scenicname,
									scenicid, p.getSpId(), p.getSpName(),
									"全部分景点", p.getIsFree());
						} catch (Throwable e) {
							isSaveSucess = false;
							e.printStackTrace();
							System.out.println("一个MP3的问题");
						}
						// Picture failures are only logged and never change isSaveSucess.
						try {
							hasNetConnection = GetNetworkInfo.getNetwork(MusicService.this);
							FileUtils.picSpotSave(hasNetConnection,scenicname,
									scenicid, p.getImageUrl(), p.getSpName(),
									"全部分景点");
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println("一个图片的问题");
						}
						// The first failed audio ends the loop with isSaveSucess false. For
						// example, with three spots and the second failing, the third is never
						// tried and the failure notice is shown.
						if (!isSaveSucess) {
							break;
						}
					}
					// Looper.prepare is called before the notifications and stopService;
					// the looper is quit before Looper.loop, so the loop returns at once.
					Looper.prepare();
					if (isSaveSucess) {
						notification1 = new Notification(
								R.drawable.stat_sys_download_anim0, "下载完成",
								System.currentTimeMillis());
						notification1.flags = Notification.FLAG_AUTO_CANCEL;
						// 设置通知的事件消息
						CharSequence contentTitle1 = "下载已完成"; // 通知栏标题
						CharSequence contentText1 = "语音下载完成,您可以尽情使用啦"; // 通知栏内容
						notification1.setLatestEventInfo(MusicService.this,
								contentTitle1, contentText1, contentIntent1); // 设置该通知的内容
						notification1.contentIntent = contentIntent1;
						manager.notify(0, notification1);
						// The key carries the scenic id, so id 12 stores download_v_12 = 1 and
						// marks only that area as downloaded.
						Config.PREFERENCESLOGIN.save("download_v_"
								+ scenicid, "1");
					} else {
						notification1 = new Notification(
								R.drawable.stat_sys_download_anim0, "下载失败",
								System.currentTimeMillis());
						notification1.flags = Notification.FLAG_AUTO_CANCEL;
						// 设置通知的事件消息
						CharSequence contentTitle1 = "下载失败"; // 通知栏标题
						CharSequence contentText1 = "下载失败请重试！"; // 通知栏内容
						notification1.setLatestEventInfo(MusicService.this,
								contentTitle1, contentText1, contentIntent1); // 设置该通知的内容
						notification1.contentIntent = contentIntent1;
						manager.notify(0, notification1);
					}
					// The service is stopped from the worker only after the final notice is
					// posted; onDestroy then resets the running flag.
					Intent intent = new Intent(MusicService.this, MusicService.class);
					MusicService.this.stopService(intent);
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					// Same failure notice and shutdown as the failed-download case above.
					Looper.prepare();
					notification1 = new Notification(
							R.drawable.stat_sys_download_anim0, "下载失败",
							System.currentTimeMillis());
					notification1.flags = Notification.FLAG_AUTO_CANCEL;
					// 设置通知的事件消息
					CharSequence contentTitle1 = "下载失败"; // 通知栏标题
					CharSequence contentText1 = "下载失败请重试！"; // 通知栏内容
					notification1.setLatestEventInfo(MusicService.this,
							contentTitle1, contentText1, contentIntent1); // 设置该通知的内容
					notification1.contentIntent = contentIntent1;
					manager.notify(0, notification1);
					Intent intent = new Intent(MusicService.this, MusicService.class);
					MusicService.this.stopService(intent);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}).start();
		/***********************************显示通知栏*************************************/
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stored as the string "false", matching the string values the other preference saves use.
		Config.PREFERENCESLOGIN.save("isServiceRunning", "false");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
