/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: a message
 * with a title, a description, a thumbnail and a web page.
 */
package com.tencent.mm.sdk.openapi;

/** A message to share: its web page, title, description and thumbnail bytes. */
public class WXMediaMessage {

	public WXWebpageObject mediaObject;

	public String title;

	public String description;

	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
