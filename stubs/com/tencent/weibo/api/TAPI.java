/*
 * Stand-in for Tencent Weibo's SDK (com.tencent.weibo.api), which no registry serves: the "t"
 * (post) API. Tencent Weibo's server is not reachable from here, so every post is refused with an
 * exception and the app's failure path runs.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/** Posts to Tencent Weibo; here every post is refused. */
public class TAPI {

	public TAPI(String oauthVersion) {
	}

	/** Posts text; always throws, since the post is refused. */
	public String add(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
		throw refusal(oAuth);
	}

	/** Posts text with the picture at picpath; always throws, since the post is refused. */
	public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath)
			throws Exception {
		throw refusal(oAuth);
	}

	/** Closes the connection; there is none to close. */
	public void shutdownConnection() {
	}

	private static Exception refusal(OAuthV2 oAuth) {
		if (oAuth == null || !oAuth.isAuthorized()) {
			return new Exception("Tencent Weibo: not authorized");
		}
		return new Exception("Tencent Weibo: post refused");
	}
}
