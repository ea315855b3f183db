/*
 * Keeps one surprise offer as twelve strings, each stored unchanged by its setter with no
 * validation. Level, type and label stay text rather than numbers or enums. Sorting or grouping by
 * them therefore compares strings, so "10" sorts before "9".
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * An offer of the surprise list ("surpriseList"); aiKey is the module key it opens.
 */
public class SurpriseInfo {
	private String id;
	private String name;
	private String type;
	private String level;
	private String label;
	private String desc;
	private String iconUrl;
	private String picUrl;
	private String wapUrl;
	private String phone;
	/**
	 * aiKey is a plain string; nothing here checks that a module with that key exists.
	 */
	private String aiKey;
	/**
	 * Stored exactly as given; this class puts no meaning or format on the value.
	 */
	private String param_a;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAiKey(String aiKey) {
		this.aiKey = aiKey;
	}

	public void setParam_a(String param_a) {
		this.param_a = param_a;
	}
}
