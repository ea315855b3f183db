/*
 * Stand-in for Tencent Weibo's Android SDK (com.tencent.weibo.sdk.android.model), which no registry
 * serves: the result of an API call.
 */
package com.tencent.weibo.sdk.android.model;

/** Whether a call succeeded, whether the token had expired, and the error message. */
public class ModelResult {

	private final boolean success;

	private final boolean expires;

	private final String error_message;

	public ModelResult(boolean success, boolean expires, String errorMessage) {
		this.success = success;
		this.expires = expires;
		this.error_message = errorMessage;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isExpires() {
		return expires;
	}

	public String getError_message() {
		return error_message;
	}
}
