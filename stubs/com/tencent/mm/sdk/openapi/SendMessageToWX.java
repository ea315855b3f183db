/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * "send a message" request.
 */
package com.tencent.mm.sdk.openapi;

/** Holder of the request that sends a message to a chat or to Moments. */
public class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** Sends message to the chosen scene: a chat (WXSceneSession) or Moments (WXSceneTimeline). */
	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
