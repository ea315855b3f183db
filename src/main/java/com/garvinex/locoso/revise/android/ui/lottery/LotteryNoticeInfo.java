package com.garvinex.locoso.revise.android.ui.lottery;

/**
 * One announcement of a lottery: its id, title and the page that shows it.
 */
public class LotteryNoticeInfo {
	/**
	 * The id has only a setter; title and url are the fields that are read back.
	 */
	private String id;
	private String title;
	private String url;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
