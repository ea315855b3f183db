/*
 * Static helpers that share a web-page card to WeChat through its SDK. Each call registers the app
 * id, builds a webpage message with a fixed fallback link and title, attaches a 100-pixel square
 * thumbnail, and sends it to either a chat or the timeline.
 */
package com.garvinex.locoso.revise.android.ui.person.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.garvinex.locoso.revise.android.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class ShareWeixin {
	public static String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final int THUMB_SIZE = 100;

	// 初始化微信
	public static void doWeixinRegist(Context c) {
		// The API object created here is used only to register APP_ID; shareWeixin calls this on
		// every share and then creates its own instance.
		final IWXAPI api = WXAPIFactory.createWXAPI(c, APP_ID, true);
		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
	}

	public static void shareWeixin(boolean isPengyouquan, Context c,
			String filePath, String url, String title, String description) {
		Log.e("TJD", filePath + "==" + url + "==" + title + "==" + description);
		doWeixinRegist(c);
		IWXAPI api = WXAPIFactory.createWXAPI(c, APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = TextUtils.isEmpty(url) ? "http://m.download.example/pages/yn/down/yn_download.jsp" : url;

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = TextUtils.isEmpty(title) ? "114本地搜" : title;
		msg.description = description;

		// decodeFile returns null for a missing or unreadable file, and then the bundled default
		// image is used; either bitmap is stretched to 100 by 100 whatever its aspect ratio.
		Bitmap bmp = BitmapFactory.decodeFile(filePath);
		if (null == bmp) {
			bmp = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.att_company_item_iv_default);
		}
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		msg.thumbData = ShareWeixinUtil.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time is passed as the prefix and buildTransaction appends the time again, so
		// the id is two millisecond stamps joined together.
		req.transaction = buildTransaction("" + System.currentTimeMillis());
		req.message = msg;
		// true selects the timeline scene, false a one-to-one chat session.
		req.scene = isPengyouquan ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
