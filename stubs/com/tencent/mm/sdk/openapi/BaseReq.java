/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the base
 * of requests sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

/** A request to WeChat, named by its transaction id. */
public abstract class BaseReq {

	public String transaction;
}
