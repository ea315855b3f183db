package com.garvinex.locoso.revise.android.bin;

/**
 * A followable home module ("moduleList" of its answer): key, name, link, and tag, the
 * module's own data as JSON text (weather, surprise, store, travel, movie or raffle).
 */
public class HomeBottomAttentionAllDatasBean {
	private String key;
	private String name;
	private String url;
	/**
	 * tag is unparsed JSON text. Each reader parses it for its own module kind, and it is null
	 * until set.
	 */
	private String tag;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
