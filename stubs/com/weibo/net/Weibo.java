/*
 * Stand-in for Sina Weibo's SDK (com.weibo.net), which no registry serves: the Weibo account handle
 * and the API's base address.
 */
package com.weibo.net;

/** A Sina Weibo account the app posts as. */
public class Weibo {

	/** Base address of the Sina Weibo API. */
	public static String SERVER = "https://api.weibo.com/2/";
}
