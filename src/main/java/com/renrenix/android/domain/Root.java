package com.renrenix.android.domain;

/**
 * A scenic area's lodging (live) and traffic text.
 */
public class Root {

	/**
	 * Both values are text as read; nothing here parses or trims them.
	 */
	private String live;// 住宿
	private String traffic;// 交通

	public void setLive(String live) {
		this.live = live;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}
}
