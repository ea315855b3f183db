/*
 * Stand-in for Tencent Weibo's Android SDK (com.tencent.weibo.sdk.android.api), which no registry
 * serves: the post API. Tencent Weibo's server is not reachable from here, so every post is
 * refused: the callback gets a failed ModelResult.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/** Posts to Tencent Weibo; here every post is refused. */
public class WeiboAPI {

	/** Posts content; the callback gets a result that is not a success. */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> targetClass, int resultType) {
		if (callback != null) {
			callback.onResult(new ModelResult(false, false, "腾讯微博发送失败"));
		}
	}
}
