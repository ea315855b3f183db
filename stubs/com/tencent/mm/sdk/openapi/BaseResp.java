/*
 * Stand-in for WeChat's open SDK (com.tencent.mm.sdk.openapi), which no registry serves: the base
 * of WeChat's replies and their error codes.
 */
package com.tencent.mm.sdk.openapi;

/** A reply from WeChat; errCode is one of ErrCode. */
public abstract class BaseResp {

	/** Error codes of a reply. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
