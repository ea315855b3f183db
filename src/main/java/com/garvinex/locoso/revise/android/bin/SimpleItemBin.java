/*
 * Holds one list row as four strings, each with a getter and setter; values are stored and
 * returned unchanged. Any field never set reads back as null, so views that show these values must
 * handle null.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A plain list item: id, title, message text and icon URL.
 */
public class SimpleItemBin {
	private String id;
	private String title;
	private String message;
	private String icon_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
}
