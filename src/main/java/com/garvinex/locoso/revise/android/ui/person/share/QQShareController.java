/*
 * Shares content to QQ or Qzone through the Tencent SDK and reports the outcome to one
 * QQshareListener. Each doShare method creates a Tencent instance and starts a new thread that
 * calls the SDK share method. It then passes the SDK's complete, error or cancel callback on to
 * the listener as text. The handler turns message 1 or 2 into a timeout error and interrupts the
 * matching share thread.
 */
package com.garvinex.locoso.revise.android.ui.person.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQShareController {
	/**
	 * Each field holds only the most recently started thread of its kind, so a timeout interrupts
	 * only the latest share.
	 */
	Thread qZoneShareThread;
	Thread qqShareThread;
	/**
	 * Created with the controller, so it binds to the looper of the thread that built the
	 * controller, which must have one.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				QQShareController.this.listener.onError("QQ分享超时");
				if (qqShareThread != null) {
					qqShareThread.interrupt();
				}
				break;
			case 2:
				QQShareController.this.listener.onError("QQ空间分享超时");
				if (qZoneShareThread != null) {
					qZoneShareThread.interrupt();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	QQshareListener listener;

	/**
	 * onComplete receives the SDK's JSON response as text, and onError receives the SDK's error
	 * message.
	 */
	interface QQshareListener {
		public void onComplete(String response);

		public void onError(String e);

		public void onCancel();

	}

	/**
	 * The listener must be non-null, because the handler and every SDK callback call it without a
	 * check.
	 */
	public QQShareController(QQshareListener listener) {
		super();
		this.listener = listener;
	}

	public void doShareToQzone(Bundle params, final Activity activity) {
		// 分享到QQ空间
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity);
		qZoneShareThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The anonymous IUiListener passes each SDK result on unchanged, except that the
				// JSON response is converted to a string.
				tencent.shareToQzone(activity, params, new IUiListener() {

					@Override
					public void onCancel() {

						listener.onCancel();
					}

					@Override
					public void onComplete(JSONObject response) {
						Log.v(activity.toString(), "onComplete: "
								+ response.toString());
						listener.onComplete(response.toString());

					}

					@Override
					public void onError(UiError e) {

						// The error path logs under the same "onComplete" prefix as the success
						// path, followed by the error message.
						Log.v(activity.toString(), "onComplete: "
								+ e.errorMessage);
						listener.onError(e.errorMessage);
					}

				});
			}
		});
		qZoneShareThread.start();
	}

	/**
	 * Same flow as doShareToQzone, but it calls shareToQQ and keeps the thread in qqShareThread,
	 * the thread that message 1 interrupts.
	 */
	public void doShareToQQ(Bundle params, final Activity activity) {
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				activity);
		qqShareThread = new Thread(new Runnable() {

			@Override
			public void run() {
				tencent.shareToQQ(activity, params, new IUiListener() {

					@Override
					public void onComplete(JSONObject response) {
						Log.v(activity.toString(), "onComplete: "
								+ response.toString());
						listener.onComplete(response.toString());

					}

					@Override
					public void onError(UiError e) {
						Log.v(activity.toString(), "onComplete: "
								+ e.errorMessage);
						listener.onError(e.errorMessage);

					}

					@Override
					public void onCancel() {
						listener.onCancel();

					}

				});
			}
		});
		qqShareThread.start();
	}
}
