/*
 * Keeps the page activity and a Handler given at construction, and receives the login-check and
 * location calls that JSInterface starts on background threads.
 */
package com.garvinex.locoso.revise.android.ui;

import android.os.Handler;

public class JSInterfaceAction {
	
	private Handler handler;
	private SitesWapPageActivity activity;
	
	
	public JSInterfaceAction(SitesWapPageActivity activity,Handler handler){
		this.handler=handler;
		this.activity=activity;
	}

	public void checklogin(final int requireLogin,final String callBackFunct){
	}

	public void getUserLocation(String method,String coortype,String callback){
	}

}
