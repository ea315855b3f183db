package com.garvinex.locoso.revise.android.ui.preferential;

/**
 * One category of the preferential (offers) page: its id, name and the id of its parent category.
 */
public class Preferen {
	/**
	 * All three fields are plain strings kept as given, and nothing checks them for null or empty
	 * values.
	 */
	private String id;
	private String name;
	private String pid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
