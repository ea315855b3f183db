/*
 * Stand-in for Sina Weibo's SDK (com.weibo.net), which no registry serves: runs a request and
 * reports to a listener. Sina Weibo's server is not reachable from here, so every request is
 * refused: the listener gets onError.
 */
package com.weibo.net;

import android.content.Context;

import java.io.IOException;

/** Runs Sina Weibo requests for one account; here every request is refused. */
public class AsyncWeiboRunner {

	/** Gets the outcome of a request. */
	public interface RequestListener {

		void onComplete(String response);

		void onIOException(IOException e);

		void onError(WeiboException e);
	}

	public AsyncWeiboRunner(Weibo weibo) {
	}

	/** Would send params to url with httpMethod; the request is refused and listener.onError is called. */
	public void request(Context context, String url, WeiboParameters params, String httpMethod,
			RequestListener listener) {
		if (listener != null) {
			// Calls back at once, unlike the SDK's request thread.
			listener.onError(new WeiboException("Sina Weibo refused " + httpMethod + " " + url + " (" + params + ")"));
		}
	}
}
