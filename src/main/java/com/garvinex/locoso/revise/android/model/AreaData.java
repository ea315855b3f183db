package com.garvinex.locoso.revise.android.model;

import java.util.List;

/**
 * The districts of a city, under "data". Filled by Gson, so the field name is the JSON
 * key.
 */
public class AreaData {
	/**
	 * Null, not an empty list, when the response has no "data" key.
	 */
	private List<AreaItem> data;

	public List<AreaItem> getData() {
		return data;
	}
}
