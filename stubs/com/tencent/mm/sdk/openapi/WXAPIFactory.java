/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * factory of API handles. The handles it makes find no WeChat client: registering and sending are
 * refused and no reply ever arrives, so the app's failure path runs.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Makes IWXAPI handles. */
public class WXAPIFactory {

	private static final String TAG = "WXAPIFactory";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * This stub ignores context and checkSignature, so no signature is checked; the handle only
	 * refuses calls.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new RefusingWXAPI(appId);
	}

	/** The handle: WeChat is not installed, so nothing is registered, sent or received. */
	private static class RefusingWXAPI implements IWXAPI {

		private final String appId;

		RefusingWXAPI(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			Log.w(TAG, "WeChat is not installed: app id " + appId + " not registered");
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.w(TAG, "WeChat is not installed: request " + (req == null ? null : req.transaction)
					+ " of app " + appId + " not sent");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
