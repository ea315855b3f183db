/*
 * Polls a server for push messages and records each one for the user. T9Service calls
 * pullDataFromCloud on its worker thread; when the device is online and inside the allowed hour
 * window, getPullData sends the current city's last id, read from the same "cityId#lastId&" store
 * that PullDataInfoWo116114 writes, and the reply is parsed into a PullBean. A bean with a cmd is
 * saved to the message database and its id added to a bounded list of received ids, and a new
 * message triggers a UI broadcast and a repeat pull 5 seconds later. The singleton keeps
 * deletedNum and the pull hours between calls.
 */
package com.garvinex.locoso.revise.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.framework.network.HttpResponseResultModel;
import com.garvinex.locoso.revise.android.api.MicrolifeAPIV1;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.db.PushMSGDBHelper;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.util.FileUtils;
import com.garvinex.locoso.revise.android.util.FunctionUtil;
import com.garvinex.locoso.revise.android.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**拉取推送信息对应的业务逻辑*/
public class PullEngine {
	
	public String TAG = "Pull";
	
	public static String PULL_URL = "/city-pull/pull" ;
	
	private static PullEngine engine;
	
	private NotificationManager mNM;
	
	/**
	 * Notification id that cancleNotification removes, offset from Config.APPID by 10000.
	 */
	private int PULL_NOTIFY_ID = Config.APPID + 10000;
	
	private Notification mNotificatio;
	
	private Context mContext;
	
	/**
	 * Created on the first call and then shared by every caller.
	 */
	public static PullEngine getInstance(){
		if(engine == null){
			engine = new PullEngine();
		}
		return engine;
	}
	
	/**
	 * Takes its context from MicrolifeApplication.getInstance(), so that instance must exist
	 * before the first getInstance call.
	 */
	private PullEngine(){
		mContext = MicrolifeApplication.getInstance();
		mNM = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}
	
	/**
	 * 定时去检查是否有推送信息接收，有则解析，显示通知条和系统通知。
	 * 
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * This runs on the thread of the caller. After a new message is shown, it asks the service to
	 * pull again 5 seconds later, through the handler. Polling stops as soon as there is no network,
	 * no data, or the message was already stored (deletedNum > 0).
	 */
	public void pullDataFromCloud(final T9Service t9Service){
		boolean isNetworkConnected = FunctionUtil.isNetworkConnected(); 
		if(isNetworkConnected){
			PullBean bundle = getPullDataFromCloud();
			if (bundle != null) {
				// deletedNum is the count save2MessageCenterW got from saveItem; a "weather"
				// message returns before saving, so it keeps the value from the previous save, or
				// -1 before any save.
				if(deletedNum>0){
					LogUtil.e("MicroLife", "ID之前存在");
					
				}else{
					showNotification(bundle,PUSH_KEY_OTHER);
					notifyUIChange(t9Service);
					// 定时去检查是否有推送信息接收，有则解析，显示通知条和系统通知。	
					new Thread() {
				        @Override
				        public void run() {
				            try {
				                //让子线程休眠5秒钟
				                sleep(5 * 1000);
				                // The repeat pull starts the service again from the main thread, so it
				                // runs on the service's worker, not on the sleeping thread.
				                handler.post(new Runnable() {
				                    public void run() {
				                     mContext.startService(new Intent(mContext, T9Service.class).setAction("pull_data"));
				                    }
				                });
				            }
				            catch (Exception e) {
				                e.printStackTrace();
				            }
				        }

				    }.start();
				}
			}
		}
	}
	
	/**
	 * 从服务端获取推送信息如果有就进行解析
	 * 
	 * @return
	 */
	private PullBean getPullDataFromCloud() {
		
		LogUtil.i("MicroLife", "ready getPullDataFromCloud!!!!"); 
		PullBean pullBean = null;
		// Outside the hour window no request is made and null is returned.
		if (isInPullTime()) {
			
			LogUtil.i("MicroLife", "in pull time!!!!"); 
			String json = getPullData();
			if (!TextUtils.isEmpty(json))
				pullBean = ParsePullData.parseData(json);
		} else {
			LogUtil.i("MicroLife", "is not pull time!!!!"); 
		}
		if (pullBean != null) {
			// 纪录本次成功获取时间
			MicrolifeApplication.getInstance().setSaveString(LAST_PULL_TIME, "" + System.currentTimeMillis());
			String cmd = pullBean.getCmd();
			if (!TextUtils.isEmpty(cmd)) {
				save2MessageCenterW(pullBean);
			} else {
				LogUtil.e(TAG, "Unknown format pull data....");
				pullBean = null;
			}
		}
		return pullBean;
	}

	/**
	 * Starts at -1 and is only changed by save2MessageCenterW; a positive count means the message
	 * already existed in the database.
	 */
	private int deletedNum = -1;
	private void save2MessageCenterW(PullBean pullBean) {
		if(pullBean != null){
			if("weather".equals(pullBean.getCmd()))return;
			
			PushMSGDBHelper helper = new PushMSGDBHelper( mContext);
			
			deletedNum = helper.saveItem(pullBean);
			if(deletedNum>0){
				// A message that already existed is marked read (state 1), and pullDataFromCloud
				// does not show it.
				helper.updateItemStateByMsgId(pullBean.getMsgId(),1);//设置消息是已读状态
			}
			// Ids are kept bracketed, e.g. "[15][22]"; an id whose text already appears in the
			// list is not added again.
			if(!(""+getReceivedMsgs()).contains(""+pullBean.getMsgId())){
				saveRecentReceivedMsgs(""+pullBean.getMsgId());
			}
		}
		
	}
	
	public void saveRecentReceivedMsgs(String msgid){
		if(TextUtils.isEmpty(msgid)) return;
		if("10".equals(msgid)){
			return;
		}
		msgid = "["+msgid+"]";
		String receivedMsgs = MicrolifeApplication.getInstance().getSaveString(RECEIVED_MSGS);
		if(receivedMsgs == null)receivedMsgs = "";
		// Keeps the list bounded: past 540 characters the first and oldest 180 are dropped before
		// appending, so 550 characters shrink to 370 and then grow by the new "[id]".
		if(receivedMsgs.length()>540){//长度超过540时截掉前面的180个字符
			receivedMsgs = receivedMsgs.substring(180);
		}
		receivedMsgs+=msgid;//追加存储消息ID
		MicrolifeApplication.getInstance().setSaveString(RECEIVED_MSGS, receivedMsgs);//更新缓存中存储ID的数据
	}
	public String getReceivedMsgs(){
		String receivedMsgs = MicrolifeApplication.getInstance().getSaveString(RECEIVED_MSGS);
		if(TextUtils.isEmpty(receivedMsgs)){
			receivedMsgs = "";
		}
		return receivedMsgs;
	}
	
	private final String RECEIVED_MSGS = "RECEIVED_MSGS";
	private final String LAST_PULL_TIME ="lastPullTime";
	/**
	 * 安卓从服务器获取推送信息方法
	 * 
	 * @return
	 */
	public String getPullData() {
		String ret = "";
		String n10_pull_URL = MicrolifeAPIV1.WO118114_PULL_SERVER+"/pull/pull-pull.action";
		HttpRequestParameters ps = new HttpRequestParameters();
		String lastid = "";
		// Must match the file that PullDataInfoWo116114.savePullIdToSD writes, and the same
		// mounted check chooses between that file and the saved string.
		String fileName = getSDPath() + "/" + Config.PULL_DIR + "lastidpull.txt";
		String strLastId = "";
		if (isSDCardExists()) {
			strLastId = FileUtils.readSDFile(fileName);
		}
		else {
			strLastId = MicrolifeApplication.getInstance().getSaveString(Config.PULL_LASTID);
		}
		if (!TextUtils.isEmpty(strLastId)) {
			// Example: store "12#500&34#77&" with current city 34 gives lastid "77"; a city
			// without an entry sends an empty lastId.
			if (strLastId.contains(MicrolifeApplication.getInstance().getCurrentCityId())) {
				if (strLastId.contains("&")) {
					String[] arr = strLastId.split("&");
					for (int i = 0; i < arr.length; i++) {
						String subStr = arr[i];
						if (TextUtils.isEmpty(subStr)) {
							continue;
						}
						else {
					    	if (subStr.contains("#")) {
								String[] subArr = subStr.split("#");
								if (subArr != null && subArr.length != 0) {
									if (subArr[0].equals(MicrolifeApplication.getInstance().getCurrentCityId())) {
										lastid = subArr[1];
										break;
									}
								}
							}
					    }
					}
				}
			}
			else {
				lastid = "";
			}
		}
		else {
			lastid = "";
		}
		LogUtil.e("MicroLife", "sp_str = "+strLastId+"  传的lastid = " + lastid);
		ps.addParameters("lastId", lastid);
		ps.addParameters("cityId", MicrolifeApplication.getInstance().getCurrentCityId());
		ps.addParameters("token", MicrolifeApplication.getInstance().getUnionToken());
		// Adds the shared public parameters after lastId, cityId and token.
		MicrolifeAPIV1.addPublic(ps);
		HttpGetRequest httpGet = new HttpGetRequest
				(ps,n10_pull_URL);
		LogUtil.d("MicroLife", "[Request] "+n10_pull_URL);
		// On failure the method returns null rather than an empty string; the caller only parses a
		// non-empty result.
		HttpResponseResultModel hrrm = httpGet.getResponse(false);
		if(hrrm.isIsSucess()){
			ret = hrrm.getResult();
			
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			//获取当前时间
			Date dataNow = new Date();
			sdf.format(dataNow);

			LogUtil.e("MicroLife", "PULL ret == " + ret);
		}else{
			LogUtil.e("MicroLife", "PULL ret == " + ret);

			ret = null;
		}

		

		return ret;
	}
	
	/**
	 * 取消系统提示
	 */
	public void cancleNotification(){
		// mNM is null when the system returned no notification service.
		if(mNM != null){
			mNM.cancel(PULL_NOTIFY_ID);
		}
	}
	
	public void showNotification(PullBean item,String pushkey) {

	}
	
	private void notifyUIChange(T9Service t9Service){
		Intent uiIntent=new Intent();
		uiIntent.setAction(Config.MSG_ACHIEVE_FLAG);
		t9Service.sendBroadcast(uiIntent);	
	}
	
	public static boolean isSDCardExists() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	}
	
	public static String getSDPath(){ 
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.toString(); 
	}
	
	
	private  int pullStartHour = 0;
	private  int pullEndHour = 24;
	
	private final static String PUSH_KEY_OTHER = "OTHER";         //其他
	
	private boolean isInPullTime(){
		// Settings are re-read on every check; when the setting is missing or malformed the hours
		// keep their last parsed values. The window is [start, end) in local hours.
		String sendset = MicrolifeApplication.getInstance().getSaveString(Config.SENDSET);
		parseSendSetData(sendset);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return (hour >= pullStartHour && hour < pullEndHour);
	}
	
	/**
	 * Expects exactly eight "#"-separated fields, the last being "start:end"; e.g. "8:22" allows
	 * hours 8 through 21 and "0:0" means the whole day. A non-numeric hour throws
	 * NumberFormatException, and a window such as "22:6" matches no hour.
	 */
	private void parseSendSetData(String sendset){
		if(TextUtils.isEmpty(sendset))return;
		String[] arr = sendset.split("#");
		if(arr==null||arr.length!=8)return;
		String spTime = arr[7];
		if(TextUtils.isEmpty(spTime)||!spTime.contains(":"))return;
		String[] arrTime = spTime.split(":");
		pullStartHour = Integer.valueOf(arrTime[0]);
		pullEndHour =  Integer.valueOf(arrTime[1]);
		if(pullStartHour == 0 && pullEndHour==0){//默认开启全天时间看推送
			pullStartHour = 0;
			pullEndHour = 24;
		}
		
	}

}
