/*
 * Stand-in for Sina Weibo's SDK (com.weibo.net), which no registry serves: the parameters of a
 * request, kept in order.
 */
package com.weibo.net;

import java.util.ArrayList;
import java.util.List;

/** Ordered key/value parameters of a Sina Weibo request. */
public class WeiboParameters {

	private final List<String> keys = new ArrayList<String>();

	private final List<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			if (i > 0) {
				sb.append('&');
			}
			sb.append(keys.get(i)).append('=').append(values.get(i));
		}
		return sb.toString();
	}
}
