/*
 * Stand-in for Sina Weibo's SDK (com.weibo.net), which no registry serves: the error of a refused
 * or failed request.
 */
package com.weibo.net;

/** A Sina Weibo request failed. */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
