/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the
 * receiver of WeChat's requests and replies. The stand-in never calls it (no reply arrives).
 */
package com.tencent.mm.sdk.openapi;

/** Gets the requests and replies that IWXAPI.handleIntent finds in an intent. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
