/*
 * Watches call broadcasts and, when a call ends, starts CompanyCallAwareService with that call's
 * number and direction. An outgoing-call broadcast stores the dialled number. Other broadcasts are
 * resolved through TelephonyManager's current state: ringing stores the incoming number, and idle
 * sends the stored number to the service and resets it. Nothing happens when the saved
 * CALLAWARESET value is "0".
 */
package com.garvinex.aclient.callaware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.config.Config;
import com.garvinex.locoso.revise.android.ui.MicrolifeApplication;

public class CompanyCallBroadCastReceiver extends BroadcastReceiver {
    /**
     * Static so the number and direction survive between broadcasts, which may each be handled by
     * a new receiver instance.
     */
    private static boolean isOutGoing = false;
    private static String outGoingNumber = "";
    private static String comingNumber = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {	
		Log.e("TJD", "onReceive ----------------------");
		
		String flag = MicrolifeApplication.getInstance().getSaveString(Config.CALLAWARESET);
		
		// A missing or empty setting counts as enabled.
		if(TextUtils.isEmpty(flag) || !flag.equals("0")) {
			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				outGoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
				isOutGoing = true;
			} else {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						isOutGoing = false;
						// Concatenating with "" stores "null" rather than null when the extra is
						// absent.
						comingNumber = "" + intent.getStringExtra("incoming_number");
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						// A pending outgoing call takes precedence. Both branches clear their
						// number and the flag, so the next call starts fresh.
						if(isOutGoing) {
				            if(!TextUtils.isEmpty(outGoingNumber)) {
				            	Intent serviceIntent = new Intent(
				            		CompanyCallAwareService.COMPANYCALL_AWARESERVICE_ACTION_NAME
				            	);
								serviceIntent.putExtra(
										CompanyCallAwareService.COMPANYCALL_AWARESERVICE_SERVICE_NAME, 
										CompanyCallAwareService.COMPANYCALL_AWARESERVICE_OUTGOING_CALL
								);
								serviceIntent.putExtra("tel", outGoingNumber);
								// setPackage keeps the intent within this app.
								serviceIntent.setPackage(context.getPackageName());
								context.startService(serviceIntent);
				            }
				            outGoingNumber = "";
				            isOutGoing = false;
				        } else {
				        	if(!TextUtils.isEmpty(comingNumber)) {
				        	    Intent serviceIntent = new Intent(
				        	    		CompanyCallAwareService.COMPANYCALL_AWARESERVICE_ACTION_NAME );
								serviceIntent.putExtra(CompanyCallAwareService.COMPANYCALL_AWARESERVICE_SERVICE_NAME,
										CompanyCallAwareService.COMPANYCALL_AWARESERVICE_COMING_CALL);
								serviceIntent.putExtra(CompanyCallAwareService.COMPANYCALL_AWARESERVICE_SERVICE_PHONE_NUMBER, 
										"" + comingNumber);
								serviceIntent.setPackage(context.getPackageName());
								context.startService(serviceIntent);
				        	}
				        	
				        	comingNumber = "";
				            isOutGoing = false;
				        }
						break;
				}
			}
		}
	}
}
