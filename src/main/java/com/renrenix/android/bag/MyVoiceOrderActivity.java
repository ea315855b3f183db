/*
 * Loads the user's voice orders once, on a worker thread started from onCreate, and shows them in
 * a list through a Handler on the UI thread. A cancelable progress dialog covers the load, and
 * cancelling it finishes the activity. Tapping an order puts its scenic id and name into Config
 * and opens PayVoiceActivity.
 */
package com.renrenix.android.bag;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.adapter.VoiceOrderAdapter;
import com.renrenix.android.domain.VoiceOrder;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.renrenix.android.view.MyAlertDialog;
import com.renrenix.android.voice.PayVoiceActivity;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.List;

public class MyVoiceOrderActivity extends Activity {
	private ListView lv;
	private TextView title;
	private Button back;
	private boolean hasNetConnection;
	private List<VoiceOrder> ls;
	private ProgressDialog initdialog;
	private TextView tips;
	private Intent intent;

	/**
	 * Message codes: 0 means the fetch threw, 1 means orders are ready, and 2 means there are no
	 * orders.
	 */
	Handler handler = new Handler() {
		private Dialog tps;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				tips.setVisibility(View.GONE);
				Toast.makeText(MyVoiceOrderActivity.this, R.string.neterror,
						Toast.LENGTH_SHORT).show();
				if (initdialog != null) {
					initdialog.dismiss();
				}
				break;
			case 1:
				tips.setVisibility(View.GONE);
				lv.setAdapter(new VoiceOrderAdapter(MyVoiceOrderActivity.this,
						ls, lv));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						intent = new Intent(MyVoiceOrderActivity.this,
								PayVoiceActivity.class);
						// The chosen order is passed to the next activity through static Config
						// fields; the intent carries no extras.
						Config.SCENICID = ls.get(position).getSid();
						Config.SCENICNAME = ls.get(position).getSname();
						MyVoiceOrderActivity.this.startActivity(intent);
					}
				});
				if (initdialog != null) {
					initdialog.dismiss();
				}
				break;
			case 2:
				if (initdialog != null) {
					initdialog.dismiss();
				}
				// The empty-order dialog is skipped once the activity is finishing, for example
				// after the progress dialog was cancelled while the worker was still running.
				if (MyVoiceOrderActivity.this.isFinishing()) {
					break;
				}
				tips.setVisibility(View.VISIBLE);
				tps = MyAlertDialog.getOkDialog(MyVoiceOrderActivity.this,
						"对不起，您还没有订单哦~", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tps.dismiss();
							}
						});
				break;

			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voiceorder);

		lv = (ListView) findViewById(R.id.voiceorder_lv);
		title = (TextView) findViewById(R.id.title);
		title.setText("语音订单");
		back = (Button) findViewById(R.id.leftbtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyVoiceOrderActivity.this.finish();
			}
		});
		initdialog = ProgressDialog.show(MyVoiceOrderActivity.this, "",
				"数据加载中. 请稍后......", true);
		// Cancelling only finishes the activity; the worker thread keeps running, and its message
		// still reaches the handler.
		initdialog.setCancelable(true);
		initdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				MyVoiceOrderActivity.this.finish();
			}
		});
		tips = (TextView) findViewById(R.id.tips);
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String uid = null;
				// A missing stored user id is replaced by "0", so the request is still sent.
				if (Config.PREFERENCESLOGIN.read("userid") == null) {
					uid = "0";
				} else {
					uid = Config.PREFERENCESLOGIN.read("userid");
				}
				try {
					hasNetConnection = GetNetworkInfo
							.getNetwork(MyVoiceOrderActivity.this);
					ls = ParseGetRequest.getVoiceOrder(hasNetConnection, uid);
				} catch (Throwable e) {
					e.printStackTrace();
					ls = null;
					handler.sendEmptyMessage(0);
					return;
				}

				// Both a null list and an empty list lead to message 2.
				if (ls != null && ls.size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	public void home(View v) {

	}

	public void fanhui(View view) {
		finish();
	}
}
