/*
 * Uploads a prebuilt multipart body to a server URL on a new thread and reports the result through
 * PostPhotoHelperCallback. The worker thread runs the HTTP POST, reads the JSON reply and sends a
 * coded message to a Handler, which then calls onSucess, onFail or onError. That Handler is
 * created when the helper is constructed, so callbacks run on the constructing thread's looper.
 * The helper must therefore be built on a thread that has a looper, such as the main thread.
 */
package com.garvinex.locoso.revise.android.ui.shop.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PostPhotoHelper {
	protected static final String TAG = "PostPhotoHelper";
	private Context context;
	private MultipartEntity mpEntity;
	private PostPhotoHelperCallback cb;

	public interface PostPhotoHelperCallback {
		void onError();

		void onSucess(String imgUrl);

		void onFail(Object msg);
	}

	public PostPhotoHelper(Context context, MultipartEntity mpEntity,
			PostPhotoHelperCallback cb) {
		this.context = context;
		this.cb = cb;
		this.mpEntity = mpEntity;
	}

	/**
	 * Returns at once; with a null entity nothing is started and no callback ever fires. The
	 * declared exceptions are not thrown from here, since all network work and its failures stay
	 * inside the thread.
	 */
	public void post(final String urlServer) throws ClientProtocolException,
			IOException, JSONException {
		if (mpEntity != null) {
			new Thread() {
				@Override
				public void run() {
					int REQUEST_TIMEOUT = 20 * 1000;// 设置请求超时20秒钟
					int SO_TIMEOUT = 20 * 1000; // 设置等待数据超时20秒钟
					BasicHttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							REQUEST_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

					HttpClient client = new DefaultHttpClient(httpParams);
					client.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);
					HttpPost httppost = new HttpPost(urlServer);// 服务器地址

					// 添加数据
					httppost.setEntity(mpEntity);
					Log.e(TAG,"mpEntity:--------" + mpEntity.getContentLength());

					// 测试输出
					Log.e(TAG, httppost.getURI() + "-----------");
					System.out
							.println("executing request "
									+ httppost.getRequestLine()
									+ httppost.getURI()
									+ httppost.getParams().getParameter("token"));

					// Any protocol, I/O or parse failure during the request becomes message 9001,
					// which reaches onError.
					HttpResponse response;
					try {
						response = client.execute(httppost);

						HttpEntity resEntity = response.getEntity();
						// A response without an entity sends no message at all, so the callback is
						// never called for it.
						if (resEntity != null) {
							String result = EntityUtils.toString(resEntity,
									"utf-8");// 服务器返回数据
							Log.e(TAG, "result:" + result);

							/******************** json ********************/
							try {
								// A missing status, or one that is not a string, throws inside
								// this try and becomes 9001. Status "1" sends the image field
								// (empty if null) as 9004; otherwise a non-empty message goes out
								// as 9007, and anything else as 9001.
								JSONObject p = new JSONObject(result);
								String status = (String) p.get("status");
								String message = "";
								if(!p.isNull("message"))
								message = p.optString("message");
								Log.e(TAG, status);

								if ("1".equals(status)) {
									Message message1 = handler
											.obtainMessage();
									String obj = "";
									if (!p.isNull("image")) {
										obj = p.optString("image");
									}
									message1.obj = obj;
									message1.what = 9004;
									handler.sendMessage(message1);
								} else if (!TextUtils.isEmpty(message)) {
									Message message1 = handler
											.obtainMessage();
									message1.obj = message;
									message1.what = 9007;
									handler.sendMessage(message1);
								} else {
									Log.e(TAG,"statues err!");
									handler.sendEmptyMessage(9001);
								}

							} catch (Exception e) {
								handler.sendEmptyMessage(9001);
								e.printStackTrace();
							}
						}

						if (resEntity != null) {
							resEntity.consumeContent();
						}

						// 关闭连接,释放资源
						client.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(9001);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(9001);
					} catch (ParseException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(9001);
					}
				}
			}.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 9004 goes to onSucess with the URL or an empty string, 9007 passes the server
			// message to onFail, and 9001 calls onError; other codes are ignored.
			switch (msg.what) {
			case 9004:
				String mUrl = (String) msg.obj;
				if (TextUtils.isEmpty(mUrl)) {
					cb.onSucess("");
				}else{
					cb.onSucess(mUrl); // 成功
				}
				break;
			case 9001:
				cb.onError(); // 请求异常
				break;
			case 9007:
				String msgErr1 = (String) msg.obj;
				cb.onFail(msgErr1); // 服务器返回的错误信息
				break;

			}
		}
	};
}
