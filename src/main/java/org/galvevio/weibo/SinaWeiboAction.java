/*
 * Posts a status to Sina Weibo's statuses/update.json through the weibo library's asynchronous
 * runner and reports success or failure as short toasts. The toasts go through a static Handler so
 * that the request callbacks can show them.
 */
package org.galvevio.weibo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * @ClassName: SinaWeiboAction
 * @Description: 新浪微博
 * 
 */
public class SinaWeiboAction {
	/**
	 * Created when the class loads, so it posts to the looper of the thread that first uses this
	 * class.
	 */
	static Handler handler = new Handler();
	public static void showToast(final Context c, final String content){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(c, content,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * @Title: update()
	 * @Description:分享
	 */
	static public String update(final Context c,Weibo weibo, String source,
			String status, String lon, String lat) throws MalformedURLException,
			IOException {
		// The request runs asynchronously, so this empty string is returned at once and the
		// outcome appears only in the toasts.
		String rlt = "";
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", source);
		bundle.add("status", status);
		// Location is sent only when given; with empty lon and lat only source and status are
		// posted.
		if (!TextUtils.isEmpty(lon))
			bundle.add("lon", lon);
		if (!TextUtils.isEmpty(lat))
			bundle.add("lat", lat);

		String url = Weibo.SERVER + "statuses/update.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request(c, url, bundle, "POST",
				new AsyncWeiboRunner.RequestListener() {

					@Override
					public void onIOException(IOException e) {
						Log.e("TJD", "onIOException = "+e.toString());
						showToast(c,"新浪微博分享失败");
					}

					@Override
					public void onComplete(String response) {
						Log.e("TJD", "onComplete = "+response);
						showToast(c,"新浪微博分享成功");
					}

					@Override
					public void onError(WeiboException e) {
						Log.e("TJD", "onError = "+e.toString());
						showToast(c,"新浪微博分享失败");
					}

				});
		return rlt;
	}

}
