/*
 * Turns a finished call's phone number into a notification about the matching company.
 * onStartCommand picks the mode from the intent, sets the ticker prefix and starts a worker
 * thread. The worker sends the number as "tel" to Config.CALL_PUSH_URL and, when the JSON reply
 * holds a non-empty "id", posts a NotificationCompany to the handler built in onCreate. That
 * handler runs on the main thread, shows a notification that opens ShopDetailActivity, wakes the
 * screen briefly and stops the service. A failed request or an unparsable reply also stops the
 * service.
 */
package com.garvinex.aclient.callaware;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garvinex.framework.network.HttpGetRequest;
import com.garvinex.framework.network.HttpRequestParameters;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;
import com.garvinex.locoso.revise.android.ui.search.ShopDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyCallAwareService extends Service {
	/**
	 * Used as both the notification id and the PendingIntent request code, so each new
	 * notification replaces the previous one instead of stacking.
	 */
	private static int MESSAGES = 121215 + Config.APPID;
	private String OUT_COMING_CALL;//呼入 去电
	private int IMAGESRC ;
	
	public static final String  COMPANYCALL_AWARESERVICE_ACTION_NAME =
		"com.garvinex.locoso.revise.android.CompanyCallAwareService";
	/**
	 * Intent extra key for the mode: COMING_CALL, OUTGOING_CALL or STOP. An intent without it is
	 * treated as STOP.
	 */
	public static final String  COMPANYCALL_AWARESERVICE_SERVICE_NAME = "serviceName";
	public static final String  COMPANYCALL_AWARESERVICE_SERVICE_PHONE_NUMBER = "tel";
	public static final int COMPANYCALL_AWARESERVICE_COMING_CALL  = 1;//来电
	public static final int COMPANYCALL_AWARESERVICE_OUTGOING_CALL= 2;//去电
	public static final int COMPANYCALL_AWARESERVICE_STOP         = 3;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	private String phoneNumber = null;
	private Handler handler;
	private Context mContext = null;
	
	@Override
	public void onCreate() {		
		super.onCreate();	
		mContext = MicrolifeApplication.getInstance();
		// Created in onCreate so it is bound to the main looper; the worker thread reaches it only
		// through sendMessage.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			    //数据解析
				NotificationCompany companyGet = (NotificationCompany) msg.obj;
				
				 NotificationManager manager = (NotificationManager)getSystemService
				 (Context.NOTIFICATION_SERVICE);
				
				 Notification notification = new Notification(
				 		R.drawable.icon,
				 		OUT_COMING_CALL + companyGet.getCompanyName(),
				 		System.currentTimeMillis()
				 	);
				 
				 notification.flags = Notification.FLAG_AUTO_CANCEL;
			     notification.defaults =  Notification.DEFAULT_SOUND |
			     	Notification.DEFAULT_VIBRATE;
				
				 Intent microLifeIntent = new Intent(CompanyCallAwareService.this,
						 ShopDetailActivity.class);
				 // NEW_TASK is needed because the activity is started from a service context
				 // rather than from an activity.
				 microLifeIntent.setFlags(
						 Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						);
				 
	             microLifeIntent.putExtra("notice", "1");
	             microLifeIntent.putExtra("CompanyDetail", companyGet.getCompanyId());
				 // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
				 // same request code, so a tap opens the latest company.
				 PendingIntent pendingIntentMicroLife = PendingIntent.getActivity(
						 CompanyCallAwareService.this,
						 MESSAGES,
						 microLifeIntent,
						 PendingIntent.FLAG_UPDATE_CURRENT
					);

				 notification.setLatestEventInfo(
						 CompanyCallAwareService.this, 
						 companyGet.getCompanyName(),
						 companyGet.getAddress(),
						 pendingIntentMicroLife
				 );
				 notification.contentIntent = pendingIntentMicroLife;
				 manager.notify(MESSAGES, notification);
				 PowerManager pm = (PowerManager) getSystemService(
						 Context.POWER_SERVICE
					);
				 // The lock releases itself after 5000 ms, and ACQUIRE_CAUSES_WAKEUP turns the
				 // screen on so the notification is seen.
				 PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
				
				 wakelock.acquire(5000L);
				 stopSelf();
			}
		};
	}
	
	private class CompanyCallAwareThread  implements Runnable{
		private String phoneNumber = "";
		public CompanyCallAwareThread(){
			
		}
		
		public void setNumber(final String number){
			 // Concatenating with "" turns a null argument into the text "null", which passes the
			 // emptiness check in run.
			 this.phoneNumber = "" + number;
		}

		@Override
		public void run() {
			if(!TextUtils.isEmpty(phoneNumber)){
				queryThisNumber();		
			}
	    }
		
		private void queryThisNumber() {
			 HttpRequestParameters ps = new HttpRequestParameters();
		     ps.addParameters("tel", phoneNumber);
		     Log.e("TJD", "phoneNumber query == " + phoneNumber);
		     String url = Config.CALL_PUSH_URL;
		     HttpGetRequest httpGet = new HttpGetRequest(ps,url);
		     
		     if(httpGet.getResponse(false).isIsSucess()) {
		    	 String content = httpGet.getResponse(false).getResult(); 
		    	 try { 
			    	 JSONObject object = new JSONObject(content);  
			    	 // getString throws when a key is missing, which lands in the catch and stops
			    	 // the service. handler is checked because onDestroy sets it to null.
			    	 String companyId = object.getString("id"); 
			    	 if(companyId != null && !"".equals(companyId) 
			    			 && handler != null) {
			    		 Message msg = handler.obtainMessage();
			    		 NotificationCompany company = new NotificationCompany();
			    		 company.setAddress(object.getString("address"));
			    		 company.setCompanyId(object.getString("id"));
			    		 company.setCompanyName(object.getString("name"));
			    		 msg.obj = company;
			    		 handler.sendMessage(msg); 
			    	 }   	 
		    	 } catch(JSONException e) {
		    		 stopSelf(); 
		    		 e.printStackTrace();
		    	 }
		     } else {
		    	   stopSelf(); 
		     }
		}
	}

	@Override
	public int onStartCommand( final Intent intent, int flags, int startId) {
		// A fresh task and thread are made for each start command, so each call's query runs on
		// its own; the thread is started only in the two call branches.
		final CompanyCallAwareThread task = new CompanyCallAwareThread();
		final Thread callAwareThread = new Thread(task);
		if(intent == null) {
			return 0;
		}
		switch(intent.getIntExtra(COMPANYCALL_AWARESERVICE_SERVICE_NAME,
				COMPANYCALL_AWARESERVICE_STOP)) {
			case COMPANYCALL_AWARESERVICE_STOP:
				stopSelf();
				break;
			case COMPANYCALL_AWARESERVICE_COMING_CALL:	
				OUT_COMING_CALL = "您刚被呼：";
				IMAGESRC = R.drawable.notification_in;
				phoneNumber = intent.getStringExtra(
					COMPANYCALL_AWARESERVICE_SERVICE_PHONE_NUMBER
				);
				task.setNumber(phoneNumber);
						callAwareThread.start();	
				break;
			case COMPANYCALL_AWARESERVICE_OUTGOING_CALL:
				OUT_COMING_CALL = "您刚去电：";
				IMAGESRC = R.drawable.notification_out;
				phoneNumber = intent.getStringExtra(
					COMPANYCALL_AWARESERVICE_SERVICE_PHONE_NUMBER
					);
				
				// short local numbers get the city's area code prepended before the query
				if(phoneNumber.length() >= 7 && phoneNumber.length() <= 8) {
					// No city is known here, so an empty message starts the query with the number
					// as dialled.
					task.setNumber(phoneNumber);
					// Bound to the thread running onStartCommand. When a message's obj is a
					// non-empty city string, the city's area code is looked up and shown in a
					// toast, and if found it is prefixed to the number; for example, code "010"
					// and "12345678" give "01012345678". Any other message starts the query with
					// the number unchanged. Either path starts the thread once.
					Handler handler = new Handler(){
						@Override
						public void handleMessage(Message msg) {
							if(msg.obj != null) {
								String city = (String) msg.obj;
								if(!"".equals(city) && city != null) {
									String areCode = CityAreacodeFinder.findArecode(
											CompanyCallAwareService.this,city); 
									Toast.makeText(mContext, "[城市]" + city +
											"[区号]" + areCode, Toast.LENGTH_LONG).show();
									
									if(areCode != null && !"".equals(areCode)) {
										phoneNumber = areCode + phoneNumber;
										task.setNumber(phoneNumber);
								    	Log.i("number:", areCode + phoneNumber);
									}
								}
								callAwareThread.start();
								super.handleMessage(msg);
							} else {
								callAwareThread.start();
							}
						};
					};
					
					handler.sendEmptyMessage(0);
				} else {
					// Numbers shorter than 7 or longer than 8 characters are queried as given.
					task.setNumber(phoneNumber);
					callAwareThread.start();
				}
				
				break;
		}
		Log.e("TJD", "phoneNumber == " + phoneNumber);
	    return super.onStartCommand(intent, flags, startId);
	}
 
	@Override
	public void onDestroy() {
		// Clearing the handler makes a worker that finishes after the service is destroyed skip
		// posting its notification.
		handler = null;
		super.onDestroy();
	}
	
}
