/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the API
 * handle the app registers and sends through. WeChat is not on this device, so every call is
 * refused (returns false) and the app's failure path runs.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** Handle to the WeChat client, made by WXAPIFactory. */
public interface IWXAPI {

	/** Registers the app id with WeChat; false when WeChat refuses it. */
	boolean registerApp(String appId);

	/** Sends a request to WeChat; false when it was not sent. */
	boolean sendReq(BaseReq req);

	/** Hands a reply that WeChat put in an intent to the handler; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
