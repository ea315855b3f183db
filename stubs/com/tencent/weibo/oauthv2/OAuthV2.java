/*
 * Stand-in for Tencent Weibo's SDK (com.tencent.weibo.oauthv2), which no registry serves: an OAuth
 * 2 authorization, holding the access token and open id that OAuthV2Client parses into it.
 */
package com.tencent.weibo.oauthv2;

/** The access token and open id of a Tencent Weibo account. */
public class OAuthV2 {

	String accessToken;

	String openid;

	/** Whether a token and open id have been parsed into this authorization. */
	public boolean isAuthorized() {
		return accessToken != null && accessToken.length() > 0 && openid != null && openid.length() > 0;
	}
}
