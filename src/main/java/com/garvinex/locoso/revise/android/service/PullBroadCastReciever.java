/*
 * On each received broadcast, picks a random whole number from 10 to 19 and hands it to the
 * application through setPullTimes.
 */
package com.garvinex.locoso.revise.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

public class PullBroadCastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TJD", "onRe");
		int time = 10;
		time = (int) (10 + Math.random() * 10);
		
		MicrolifeApplication.getInstance().setPullTimes(time);
	}

}
