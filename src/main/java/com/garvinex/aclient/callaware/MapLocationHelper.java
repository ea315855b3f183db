/*
 * Obtains one latitude/longitude fix and reports it to the caller's handler as what = 1 with a
 * double[2] of latitude then longitude, or as what = 0 on failure. With needGps set and GPS
 * enabled, the constructor registers this object for updates from the best enabled provider.
 * getMyLocation shows an optional progress dialog and starts a thread that waits for success or a
 * timeout flag, then posts to inHandler, which falls back to the last known location. A Timer sets
 * the timeout flag after 15 seconds when GPS is on; when it is off, the flag is set at once.
 */
package com.garvinex.aclient.callaware;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 地图定位工具
 */
public class MapLocationHelper implements Runnable,LocationListener{
	private Context context; 
	private Handler handler;
	/**
	 * The same array is sent in every report, so a later fix overwrites the values a receiver
	 * already holds.
	 */
	private double[] location = new double[2];
	private LocationManager locationManager;  
	private String provider;
	private boolean isGPSTimeOut = false;
	/**
	 * Set only by the last-known fallback and by ABCLocationListener. It ends the waiting thread
	 * and stops further reports from the listeners that check it.
	 */
	private boolean getLocationSuccess = false;
	private boolean isGPSOpened = false;
	private Handler inHandler;
	private ProgressDialog progressDialog;
	private boolean needNoticeMessage = true;
	private Message msg;
	private boolean needGps = false;
	
	/*获取GPS信号超时时间*/
	private static final int GPS_TIME_OUT = 15000;
	
	/**
	 * @param handler receives the location result
	 * @param context
	 * @param needGps whether to request GPS updates
	 */
	public MapLocationHelper(Handler handler,Context context,boolean needGps) {
		this.handler = handler;
		this.context = context;
		this.needGps = needGps;
		if(this.needGps) {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);  
			// With enabledOnly true, only enabled providers are considered. The GPS check below is
			// made separately and gates the registration.
			provider = locationManager.getBestProvider(criteria, true);
			isGPSOpened = openGPSSettings();
			if(isGPSOpened) {
				// Zero minimum time and distance ask for every update.
				locationManager.requestLocationUpdates( provider, 0, 0,this);
			}	
		}
		
		
		 // Created on the constructing thread, so the fallback runs on that thread's looper and
		 // not on the waiting thread.
		 inHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
                getLocationFromLastKnownLocationOrAPN();
			}
        };
        
    	progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在获取位置信息...");
	}
	
	@Override
	public void onLocationChanged(Location loc) {
		// Unregisters after the first callback, whether or not that callback carried a fix.
		if (!getLocationSuccess) {
			if (loc != null) {
				msg = handler.obtainMessage();
				location[0] = loc.getLatitude();
				location[1] = loc.getLongitude();
				msg.what = 1;
				msg.obj = location;
				handler.sendMessage(msg);
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			locationManager.removeUpdates(this);
		}
	}
	
	public void dismissGPSLocation(){
		if(locationManager != null){
			locationManager.removeUpdates(this);
		}
	}
	
	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			break;
		case LocationProvider.AVAILABLE:
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			break;
		}
	}
	
	/**
	 * Starts locating; falls back to the last known location once the GPS wait times out.
	 */
	public void getMyLocation(){
		if(needNoticeMessage){
			progressDialog.show();
		}
		Thread startThread = new Thread(this);
		startThread.start();
		// Without GPS the flag is set at once, so the waiting thread posts the fallback almost
		// immediately.
		if(isGPSOpened) {
			Timer timer = new Timer();
			
			timer.schedule(new TimerTask() {   
				@Override
				public void run() {
					isGPSTimeOut = true;
				}
		    },GPS_TIME_OUT );	
		} else {
			isGPSTimeOut = true;
		}
		
		
	}
	
	@Override
	public void run(){
		// Checks the flags repeatedly without sleeping and posts a single message on timeout. It
		// also exits once getLocationSuccess becomes true.
		while(!getLocationSuccess){
			if(isGPSTimeOut){
				inHandler.sendEmptyMessage(0);
				break;
			}
		}
	}
	
	
	
	private void getLocationFromLastKnownLocationOrAPN() {
		// Uses the last known fix only when a network is connected and GPS is on; otherwise, or
		// with no last fix, failure is reported.
		if(isLoactionObtained() && isGPSOpened) {
			Location loc=locationManager.getLastKnownLocation(provider);
			if (loc != null) {
				location[0] = loc.getLatitude();
				location[1] = loc.getLongitude();
				msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = location;
				// Marked before sending so the failure branch below is skipped.
				getLocationSuccess = true;
				handler.sendMessage(msg);
			}
			
		}
		// Without network, GPS or a last fix, failure (what = 0) is reported and the dialog closed.
		if(!getLocationSuccess){
			 msg = handler.obtainMessage();
			 msg.what = 0;
			 handler.sendMessage(msg);
			 if(progressDialog.isShowing()){
					progressDialog.dismiss();
			 }
		}
	}


	
	public boolean isNeedNoticeMessage() {
		return needNoticeMessage;
	}

	public void setNeedNoticeMessage(boolean needNoticeMessage) {
		this.needNoticeMessage = needNoticeMessage;
	}
	/**
	 * Unlike the outer callbacks, this listener marks success, reports failure on a null location,
	 * and reports failure when the provider is disabled, closing the dialog in each case.
	 */
	class ABCLocationListener implements LocationListener{   
	    
        @Override
        public void onProviderDisabled(String provider) {     
        	  Message msg = handler.obtainMessage();
			  msg.what = 0;
			  handler.sendMessage(msg);
			  if(progressDialog.isShowing()){
					progressDialog.dismiss();
			  }
			 
        }    
        @Override
        public void onProviderEnabled(String provider) {     
        
        }    
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            
        }


		@Override
		public void onLocationChanged(Location location) {
			if (!getLocationSuccess) {
				Message msg = handler.obtainMessage();
				if (location != null) {
					MapLocationHelper.this.location[0] = location.getLatitude();
					MapLocationHelper.this.location[1] = location.getLongitude();
					msg.what = 1;
					msg.obj = MapLocationHelper.this.location;
					handler.sendMessage(msg);
					getLocationSuccess = true;
				} else {
					msg.what = 0;
					handler.sendMessage(msg);
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}
	
	public void getLocationFromAPNWithBaiDu() {

	}
	
	private boolean isLoactionObtained(){
		boolean isOk = false;
		if(openNetWorkSettings()){
			isOk = true;
		}
		return isOk;
	}
	
	/**
	* 判断GPS是否已开启
	*/
	private boolean openGPSSettings() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	/**
	* 判断有没有网络
	*/
	private boolean openNetWorkSettings() {
       // True only when an active network exists and reports itself connected.
       boolean hasNetwork = false;
       ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo netinfo = cm.getActiveNetworkInfo();
       if (netinfo != null && netinfo.isConnected()) {
    	   hasNetwork = true;
       }
       return hasNetwork;
	}
	
}
