/*
 * Shows one activity's detail. The name, title and optional time come from intent extras, and the
 * image and body text are fetched one after the other on a single worker thread. The thread posts
 * message 1 when a bitmap was decoded, 3 when loading the image threw, 2 when the body is ready
 * and 0 when reading the body failed. Because the image step catches its own exception, a failed
 * image does not stop the body request.
 */
package com.renrenix.android.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrenix.android.util.FileUtils;
import com.renrenix.android.util.GetNetworkInfo;
import com.renrenix.android.util.ParseGetRequest;
import com.garvinex.locoso.revise.android.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 景区活动的内容界面
 */
public class SContentActivity extends Activity {

	private TextView nametv;
	private ImageView imageiv;
	private TextView infotv;
	private TextView title;
	private TextView timeTv;

	/** 加载的图片 */
	private Bitmap bm;
	/** 消息回调的handler */
	private Handler handler;
	private boolean hasNetConnection;
	/** 名字 */
	private String name;
	/** 图片地址 */
	private String imageurl;
	/** 解析的地址 */
	private String strpath;
	/** 内容回调方法传递的数据 */
	private String content;
	/** 标题的内容 */
	private String titlestr;
	/** 时间 */
	private String time;

	/**
	 * 获取handler对象
	 */
	private void getHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Toast.makeText(SContentActivity.this, R.string.neterror,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					imageiv.setImageBitmap(bm);
					break;
				case 2:
					// The body marks indents with {$t} and line breaks with {$n}; they become two
					// full-width spaces and a newline.
					infotv.setText(FileUtils.replace(FileUtils.replace(content,
							"{$t}", "　　"), "{$n}", "\n"));
					break;
				case 3:
					imageiv.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getHandler();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scontent);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		imageurl = intent.getStringExtra("image");
		strpath = intent.getStringExtra("link");
		titlestr = intent.getStringExtra("title");
		time = intent.getStringExtra("time");

		nametv = (TextView) findViewById(R.id.name);
		imageiv = (ImageView) findViewById(R.id.image);
		infotv = (TextView) findViewById(R.id.info);
		title = (TextView) findViewById(R.id.title);
		timeTv = (TextView) findViewById(R.id.time);
		// 判断时间
		if (time != null && !"".equals(time)) {
			timeTv.setText(time);
		}
		nametv.setText(name);
		title.setText(titlestr);
		getData();
	}

	/***
	 * 获取数据
	 */

	private void getData() {
		hasNetConnection = GetNetworkInfo.getNetwork(this);
		
		// Without a connection nothing is fetched, and the screen shows only the text from the
		// intent.
		if (hasNetConnection) {
			// 开启线程获取图片和内容
			new Thread(new Runnable() {

				public void run() {
					try {
						// 创建url对像
						URL picUrl = new URL(imageurl);
						// 获取图片
						bm = BitmapFactory.decodeStream(picUrl.openStream());
						// 如果图片不为空
						if (bm != null) {
							// A stream that decodes to null sends no message, so the image view
							// keeps what the layout gives it.
							handler.sendEmptyMessage(1);
						}

					} catch (Exception e) {
						// Any failure opening or decoding the image hides the image view.
						handler.sendEmptyMessage(3);
					}

					try {
						hasNetConnection = GetNetworkInfo
								.getNetwork(SContentActivity.this);
						InputStream inputStream = ParseGetRequest.getInStream(
								hasNetConnection, strpath);
						content = new String(FileUtils.readFile(inputStream));
						// The response is a JSON object holding one result string. The wrapper is
						// removed by plain text replacement, not parsed, so any JSON escapes
						// inside the string are left as they arrived.
						content = content.replace("{\"result\":\"", "");
						content = content.replace("\"}", "");
						if (content != null) {
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (Throwable e) {
						handler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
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
