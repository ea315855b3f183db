/*
 * Shows one page of text whose source depends on the title extra. For the booking-notes title the
 * text comes from the intent's content extra and nothing is fetched. For any other title a worker
 * thread fetches a Root list, using type "2" for the traffic title and "8" otherwise, and the
 * handler shows the first Root's traffic text. A failed or empty request shows a toast and closes
 * the screen.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.domain.Root;
import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通介绍
 */
public class STrafficActivity extends Activity {

	/** 显示解析后文字内容的TextView */
	private TextView strtv;
	/** 存放解析结果的集合 */
	private List<Root> root = new ArrayList<Root>();
	/** 消息回调机制处理的handler */
	private Handler handler;
	/** 获取网络连接状态 */
	private boolean hasNetConnection;
	/** 显示标题的地方 */
	private TextView title;
	/** 传递过来的标题 */
	private String titlestr;

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void fanhui(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is built before the request thread can start, so the thread always has it to
		// post to.
		getHandler();
		setContentView(R.layout.straffic);
		title = (TextView) findViewById(R.id.title);
		strtv = (TextView) findViewById(R.id.strtv);
		Intent intent = getIntent();
		titlestr = intent.getStringExtra("title");
		title.setText(titlestr);
		// 判断标题
		if (titlestr != null && "预订须知".equals(titlestr)) {
			// Nothing is fetched for this title; a missing content extra leaves the text view as
			// the layout defines it.
			String content = intent.getStringExtra("content");
			if (content != null) {
				strtv.setText(content);
			}
		} else {
			// 获取网络的连接状态
			hasNetConnection = GetNetworkInfo.getNetwork(this);
			// 开启一个线程获取网络数据
			new Thread(new Runnable() {

				public void run() {
					try {
						// Comparing from the literal side means a null title falls through to type
						// "8" instead of throwing.
						if ("交通".equals(titlestr)) {
							// 根据网络连接状态获取网络交通数据
							root = ParseGetRequest
									.getRoot(hasNetConnection, Config.SCENICID,
											"2");
						} else {
							// 根据网络连接状态获取数据
							root = ParseGetRequest.getRoot(hasNetConnection,
									Config.SCENICID, "8");
						}
					} catch (Exception e) {
						e.printStackTrace();
						root = null;
						// Message 2 means the request threw; message 3, sent below, means it
						// returned null or an empty list. Both close the screen.
						handler.sendEmptyMessage(2);
						return;
					}
					if (root != null && !root.isEmpty()) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	/**
	 * 获取handler对象
	 */
	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Only the first Root is shown; an empty list is sent as message 3. {$t} becomes an
					// indent and {$n} becomes a newline.
					strtv.setText(FileUtils.replace(FileUtils.replace(root.get(
							0).getTraffic(), "{$t}", "　　"), "{$n}", "\n"));
					break;
				case 2:
					Toast.makeText(STrafficActivity.this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 3:
					Toast.makeText(STrafficActivity.this,
							R.string.responseNodata, Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}

		};
	}

}
