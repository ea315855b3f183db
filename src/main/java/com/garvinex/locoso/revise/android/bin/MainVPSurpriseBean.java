/*
 * Carries the surprise card's offer as seven strings stored unchanged. Readers can get name,
 * iconUrl and desc; id, type, s_type and wapUrl have setters only.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The offer shown on the home surprise card ("surpriseInfo").
 */
public class MainVPSurpriseBean {
	private String id;
	private String name;
	private String type;
	/**
	 * type and s_type are two separate plain strings; nothing here links one to the other or
	 * validates either.
	 */
	private String s_type;
	private String wapUrl;
	private String iconUrl;
	private String desc;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setS_type(String s_type) {
		this.s_type = s_type;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
