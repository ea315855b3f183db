package com.garvinex.locoso.revise.android.model;

/**
 * A district of a city: its id and name. Filled by Gson, so the field names are the JSON
 * keys.
 */
public class AreaItem {
	/**
	 * id is 0 when the JSON omits it, because int defaults to zero.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
