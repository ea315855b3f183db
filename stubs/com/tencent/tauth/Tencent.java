/*
 * Stand-in for Tencent's QQ connect SDK (com.tencent.tauth), which no registry serves: the share
 * entry point. QQ is not on this device, so every share is refused: the listener gets onError, on
 * the main thread as the SDK's callbacks arrive.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** QQ connect for one app id. */
public class Tencent {

	private Tencent() {
	}

	/**
	 * This stub ignores appId and context; the instance only refuses shares.
	 */
	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Shares to QQ Zone; refused, so listener.onError is called. */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		refuse(listener, "未安装QQ，无法分享到QQ空间");
	}

	/** Shares to a QQ chat; refused, so listener.onError is called. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		refuse(listener, "未安装QQ，无法分享到QQ");
	}

	private static void refuse(final IUiListener listener, final String message) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(message));
			}
		});
	}
}
