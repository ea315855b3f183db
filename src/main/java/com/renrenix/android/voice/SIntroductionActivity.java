/*
 * Shows the scenic area's introduction text under a fixed title. getData shows a progress dialog
 * and fetches the text on a worker thread. The handler then sets the text with message 1, or shows
 * a network-error toast with message 0 when the request threw or returned null. Both messages
 * dismiss the dialog, and a failure leaves the screen open.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyProgressDialog;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

/**
 * 介绍界面
 */
public class SIntroductionActivity extends Activity {

	private String info;
	/** 回调的handler */
	private Handler handler;
	/** 网络连接状态 */
	private boolean hasNetConnection;
	/** 加载对话框 */
	private ProgressDialog loadDialog;

	private TextView infotv;

	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(SIntroductionActivity.this,
							R.string.neterror, Toast.LENGTH_SHORT).show();
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					break;
				case 1:
					infotv.setText(info);
					if (loadDialog != null) {
						loadDialog.dismiss();
					}
					break;

				default:
					break;
				}
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getHandler();
		setContentView(R.layout.sintroduction);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("景区介绍");
		infotv = (TextView) findViewById(R.id.strtv);
		getData();

	}

	// 获取网络数据
	private void getData() {
		loadDialog = MyProgressDialog.GetDialog(this);
		// 获取网络的连接状态
		hasNetConnection = GetNetworkInfo.getNetwork(this);
		new Thread(new Runnable() {

			public void run() {
				try {
					info = ParseGetRequest.getScenicIntroduce(hasNetConnection,
							Config.SCENICID);
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing info sends a thrown request down the same path as a null result.
					info = null;
				}
				if (info != null) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

}
