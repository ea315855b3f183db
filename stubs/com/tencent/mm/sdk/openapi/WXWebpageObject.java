/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: a web page
 * link carried by a message.
 */
package com.tencent.mm.sdk.openapi;

/** The web page a message links to. */
public class WXWebpageObject {

	public String webpageUrl;
}
