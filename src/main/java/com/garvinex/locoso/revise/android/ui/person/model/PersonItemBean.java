package com.garvinex.locoso.revise.android.ui.person.model;

/**
 * One entry of the personal-space menu: its label, the key that says what it opens, and the name
 * of the drawable used as its icon.
 */
public class PersonItemBean {
	private String name;
	private String key;
	/**
	 * The name of a drawable, not a resource id. It has to be looked up, for example with
	 * Resources.getIdentifier, before it can be shown.
	 */
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
