/*
 * Stand-in for Tencent Weibo's Android SDK (com.tencent.weibo.sdk.android.network), which no
 * registry serves: the callback of an API call.
 */
package com.tencent.weibo.sdk.android.network;

/** Gets the result of a Tencent Weibo call (a ModelResult). */
public interface HttpCallback {

	void onResult(Object object);
}
