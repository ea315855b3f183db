/*
 * Supports a route-search screen in three ways: a one-shot countdown thread that posts message 1
 * to a Handler, a check for an active mobile or Wi-Fi connection, and a route history kept as a
 * JSON array string under the "history" key of a SharedPreferences. ReadHistory parses that string
 * into the model's list of string maps. saveLatLon edits the same list in memory and writes the
 * whole list back, so the stored history holds only what the list holds. If the list is not loaded
 * first, older saved entries are overwritten.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusLineController {

	private static final String TAG = "BusLineController";
	private Context context;
	/**
	 * Tick count shared by every thread started in timer(). resetTimer() sets it back to zero,
	 * which postpones the message.
	 */
	private int timer = 0;

	public BusLineController(Context context) {
		this.context = context;
	}

	/**
	 * Each call starts a new thread that raises the counter once per second. When it reaches 9,
	 * the thread resets it, sends message 1 and stops. Starting from 0, the ninth increment comes
	 * after eight one-second sleeps, so the message arrives about eight seconds later.
	 */
	public void timer(final Handler mhandler) {
		new Thread() {
			@Override
			public void run() {
				while (true) {
					timer++;
					if (timer >= 9) {
						timer = 0;
						mhandler.sendEmptyMessage(1);
						break;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Returns true only when there is an active network of mobile or Wi-Fi type. No active
	 * network, or any other type, gives false.
	 */
	public Boolean getConnection() {
		final ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectionManager
				.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
					|| networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}
     /**
      * Does nothing when the "history" key is absent. Otherwise it appends one map per array
      * element to the existing list, so calling it twice doubles the entries.
      */
     public void ReadHistory(BusLineConfigModel mModel,SharedPreferences settings){
		if(settings.contains("history")){
    		mModel.setShistory(settings.getString("history", ""));
			try {
				JSONArray array = new JSONArray(mModel.getShistory());
				for(int i=0;i<array.length();i++){
				JSONObject tempJObject=(JSONObject) array.get(i);
				Iterator<?> keys = tempJObject.keys();
				HashMap<String, String> map = new HashMap<String, String>();
				// Only the nine known keys are copied, each read as a string. Any other key in a
				// stored object is dropped.
				while(keys.hasNext())
				{
					String tempKey = (String) keys.next();
					if (tempKey.equals("name")) {
						map.put("name", tempJObject.getString(tempKey));
					} else if (tempKey.equals("address")) {
						map.put("address", tempJObject.getString(tempKey));
					}else if(tempKey.equals("lat")){
						map.put("lat", tempJObject.getString(tempKey));
					}else if(tempKey.equals("lon")){
						map.put("lon", tempJObject.getString(tempKey));
					}else if (tempKey.equals("type")) {
						map.put("type", tempJObject.getString(tempKey));
					}else if (tempKey.equals("end_name")) {
						map.put("end_name", tempJObject.getString(tempKey));
					}else if(tempKey.equals("end_address")){
						map.put("end_address", tempJObject.getString(tempKey));
					}else if(tempKey.equals("end_lat")){
						map.put("end_lat", tempJObject.getString(tempKey));
					}else if(tempKey.equals("end_lon")){
						map.put("end_lon", tempJObject.getString(tempKey));
					}
				}
				mModel.getMapList().add(map);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
     /**
      * The start name and address both come from the model's location info, and end_name comes
      * from the model's merchant location rather than from the string parameters.
      */
     public void saveLatLon(String point,String lat,String lng,String lat0,String lng0,String Myname,String MerchanlsName,String MerchanlsAddress,BusLineConfigModel mModel,SharedPreferences settings){
			boolean save = true;
			// An entry counts as a duplicate when type, start lat/lon and end lat/lon all match an
			// existing map. Names and addresses are not compared.
			if (mModel.getMapList() != null && mModel.getMapList().size() > 0) {					
				for (int i = 0; i < mModel.getMapList().size(); i++) {
					if (point.equals(mModel.getMapList().get(i).get("type"))&&lat.equals(mModel.getMapList().get(i).get("lat"))&&
							lng.equals(mModel.getMapList().get(i).get("lon"))&&lat0.equals(mModel.getMapList().get(i).get("end_lat"))&&
							lng0.equals(mModel.getMapList().get(i).get("end_lon"))) {
						save = false;
					} 
				}
				if(save){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", mModel.getMyLocationInfo());
					map.put("lat", lat);
					map.put("lon",lng);
					map.put("address",mModel.getMyLocationInfo());
					map.put("end_lat", lat0);
					map.put("end_lon", lng0);
					map.put("end_address",MerchanlsAddress);
					map.put("end_name",mModel.getMerchantsLocation());
					map.put("type", point);
	                // New entries go to the front, so the list runs newest first. Adding a 21st
	                // entry makes the size 21, and index 20, the oldest, is removed, which keeps
	                // at most 20.
	                mModel.getMapList().add(0,map);
					if (mModel.getMapList().size() > 20) {
						mModel.getMapList().remove(20);
					}
				}
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", mModel.getMyLocationInfo());
				map.put("lat", lat);
				map.put("lon",lng);
				map.put("address",mModel.getMyLocationInfo());
				map.put("end_lat", lat0);
				map.put("end_lon", lng0);
				map.put("end_address",MerchanlsAddress);
				map.put("end_name",mModel.getMerchantsLocation());
				map.put("type", point);
				// When the list is empty there is nothing to compare against, and the entry is
				// simply appended.
				mModel.getMapList().add(map);			
			}
			// The whole list is serialized again on every call, even when the entry was a
			// duplicate and nothing was added.
			JSONArray array = new JSONArray();
			for (int i = 0; i < mModel.getMapList().size(); i++) {
				JSONObject object1 = new JSONObject();
				try {
					object1.put("name", mModel.getMapList().get(i).get("name"));
					object1.put("lat", mModel.getMapList().get(i).get("lat"));
					object1.put("lon", mModel.getMapList().get(i).get("lon"));
					object1.put("address", mModel.getMapList().get(i).get("address"));
					object1.put("end_lat",mModel.getMapList().get(i).get("end_lat"));
					object1.put("end_lon", mModel.getMapList().get(i).get("end_lon"));
					object1.put("end_address",mModel.getMapList().get(i).get("end_address"));
					object1.put("end_name", mModel.getMapList().get(i).get("end_name"));
					object1.put("type", mModel.getMapList().get(i).get("type"));
				}catch (JSONException e) {
					e.printStackTrace();
				}
			    array.put(object1);
		}
			JSONObject o1=new JSONObject();
			if (settings.contains("history")) {
				// clear() removes every key in this preferences file, not only "history", before
				// the new string is committed separately.
				settings.edit().clear().commit();
			}
			settings.edit().putString("history",String.valueOf(array)).commit();	
	}
		/**
		 * Restarts a running countdown from zero.
		 */
		public void resetTimer() {
			timer = 0;
		}
}
