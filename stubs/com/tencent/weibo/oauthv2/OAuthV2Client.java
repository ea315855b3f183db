/*
 * Stand-in for Tencent Weibo's SDK (com.tencent.weibo.oauthv2), which no registry serves: reads a
 * saved authorization ("access_token=...&openid=...&...") into an OAuthV2.
 */
package com.tencent.weibo.oauthv2;

/** Parses saved Tencent Weibo authorizations. */
public class OAuthV2Client {

	private OAuthV2Client() {
	}

	/**
	 * Puts the access_token and openid of a query string into oAuth; false when either is missing
	 * or there is no oAuth to fill.
	 */
	public static boolean parseAccessTokenAndOpenId(String responseData, OAuthV2 oAuth) {
		if (responseData == null || oAuth == null) {
			return false;
		}
		String token = null;
		String openid = null;
		for (String pair : responseData.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = pair.substring(0, eq);
			if ("access_token".equals(key)) {
				token = pair.substring(eq + 1);
			} else if ("openid".equals(key)) {
				openid = pair.substring(eq + 1);
			}
		}
		if (token == null || token.length() == 0 || openid == null || openid.length() == 0) {
			return false;
		}
		oAuth.accessToken = token;
		oAuth.openid = openid;
		return true;
	}
}
