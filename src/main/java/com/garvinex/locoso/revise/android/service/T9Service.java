/*
 * Runs pull requests one at a time on an IntentService worker thread, handing each "pull_data"
 * intent to PullEngine; other actions and null intents are ignored.
 */
package com.garvinex.locoso.revise.android.service;

import android.app.IntentService;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class T9Service extends IntentService {
	public T9Service() {
		super("T9Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取当前时间
		Date dataNow = new Date();
		sdf.format(dataNow);
		if(intent != null){
			// Prefixing "" turns a null action into "null", so the comparison cannot throw.
			String action = ""+intent.getAction();
			if ("pull_data".equals(action)) {
				// PullEngine's 5-second re-poll starts this service again, as IntentService stops
				// once this method returns.
				handlePullAction(T9Service.this);
			} 
			
		}
	}


	private void handlePullAction(T9Service t9Service) {
		PullEngine.getInstance().pullDataFromCloud(t9Service);
	}

	
}
