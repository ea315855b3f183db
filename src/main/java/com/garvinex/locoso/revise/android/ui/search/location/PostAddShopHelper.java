/*
 * Sends a caller-built multipart entity as an HTTP POST on a new background thread, reads the
 * reply as a UTF-8 JSON object and reports the outcome through a callback. The worker thread never
 * calls the callback itself. It posts a message whose code (success, fail or error) and payload
 * are dispatched by the handler field. The callbacks therefore run on the thread whose Looper that
 * handler was bound to when the helper was constructed, so the constructor must run on a Looper
 * thread.
 */
package com.garvinex.locoso.revise.android.ui.search.location;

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

public class PostAddShopHelper {

	
	
	private  Context context;
	private MultipartEntity mpEntity;
	private	PostAddShopCallBack cb;
	protected final static String TAG = "PostPhotoHelper";
	/**
	 * Each dispatched message triggers one method: onSucess receives the entid, onFail receives
	 * the server message, and onError receives no details.
	 */
	public interface PostAddShopCallBack {
		public void onSucess(String entid);
		public void onFail(Object obj);
		public void onError();

		
	}
	
	/**
	 * 
	 * @param context
	 * @param mpEntity
	 *            mpEntity可以增加不同的参数
	 * @param cb
	 */
	public PostAddShopHelper(Context context,  MultipartEntity mpEntity,
			PostAddShopCallBack cb) {
		super();
		this.context = context;
		this.cb = cb;
		this.mpEntity = mpEntity;
	}

	/**
	 * 
	 * @param urlServer
	 *            设置访问的url
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	public void post(final String urlServer) throws ClientProtocolException,
			IOException, JSONException {
		// With a null entity, post returns without starting a thread, so no callback is ever
		// invoked.
		if (mpEntity != null) {

			new Thread() {
				@Override
				public void run() {
					final int REQUEST_TIMEOUT = 20 * 1000;// 设置请求超时20秒钟
					final int SO_TIMEOUT = 20 * 1000; // 设置等待数据超时20秒钟
					BasicHttpParams httpParams = new BasicHttpParams();
					// Both the connect timeout and the read timeout are 20000 ms; exceeding either
					// surfaces as an IOException and so reaches onError.
					HttpConnectionParams
							.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

					HttpClient client = new DefaultHttpClient(httpParams);

					client.getParams().setParameter(
							CoreProtocolPNames.PROTOCOL_VERSION,
							HttpVersion.HTTP_1_1);

					HttpPost httppost = new HttpPost(urlServer);
					
					httppost.setEntity(mpEntity);
					Log.e(TAG, "mpEntity:--------" + mpEntity.getContentLength());
					Log.e(TAG, httppost.getURI() + "-----------");
					System.out.println("executing request "
							+ httppost.getRequestLine()
							+ httppost.getURI());

					HttpResponse response;
					try {
						response = client.execute(httppost);
						HttpEntity resEntity = response.getEntity();
						// When the response has no entity, no message is sent at all, so the
						// callback is not called.
						if (resEntity != null) {
							String result=EntityUtils.toString(resEntity,
									"utf-8");
							Log.e(TAG, "result:"+result);
							try {
								JSONObject json=new JSONObject(result);
								String status="";
								// The cast requires "status" to be a JSON string. A numeric 1
								// throws ClassCastException and a missing key throws
								// JSONException, and both are caught below and reported as an
								// error.
								status =(String) json.get("status");
								String message="";
								if(!json.isNull("message")){
									message  = json.optString("message");
								}
								Log.e(TAG, status);
								// For example, {"status":"1","entid":"42"} yields onSucess("42"),
								// {"status":"0","message":"exists"} yields onFail("exists"), and
								// {"status":"0"} yields onError.
								if("1".equals(status)){
									Message msg=handler.obtainMessage();
									
									String entid = "";
									if(!json.isNull("entid")){
										entid = json.optString("entid");
									}
									msg.obj=entid;//store there entid;
									msg.what=PostAddShop_SUCCESS;
									handler.sendMessage(msg);
								}else{
									
									if(!TextUtils.isEmpty(message)){
										Message msg=handler.obtainMessage();
										msg.obj=message;
										msg.what=PostAddShop_FAIL;
										handler.sendMessage(msg);
									}else{
										
										Log.e(TAG, "statues err!");
										handler.sendEmptyMessage(PostAddShop_ERROR);
									}
									
								}
								
							} catch (Exception e) {
								handler.sendEmptyMessage(PostAddShop_ERROR);
								e.printStackTrace();
							}
							
							
						}
						if (resEntity != null) {
							// 消耗掉实体
							resEntity.consumeContent();
						}
						// Shutdown runs only after a response was obtained and its entity
						// consumed; the catches below send the error code instead.
						client.getConnectionManager().shutdown();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PostAddShop_ERROR);
					} catch (IOException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PostAddShop_ERROR);
					} catch (ParseException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(PostAddShop_ERROR);
					}

				}
			}.start();
		}
		
	}

	private final static int PostAddShop_ERROR = 9001;
	private final static int PostAddShop_SUCCESS = 9004;
	private final static int PostAddShop_FAIL = 9007;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, which is where
	 * handleMessage, and thus every callback, runs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case PostAddShop_ERROR:
				cb.onError();
		
				break;
			case PostAddShop_SUCCESS:
				
				String  entid=(String) msg.obj;
				// TextUtils.isEmpty treats null as empty, so a null payload reaches onSucess as
				// "".
				if(TextUtils.isEmpty(entid)){
					cb.onSucess("");
				}else{
					cb.onSucess(entid);
				}
				break;
			case PostAddShop_FAIL:
				String  failMsg=(String) msg.obj;
				cb.onFail(failMsg);
				
				break;
			}
		}
	};

}
