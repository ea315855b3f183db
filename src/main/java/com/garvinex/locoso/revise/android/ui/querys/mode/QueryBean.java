package com.garvinex.locoso.revise.android.ui.querys.mode;

/**
 * One row of a query result list: the company it stands for, by id, which the shop detail screen
 * opens.
 */
public class QueryBean {
	/**
	 * Starts as "" rather than null, so a row with no id gives "" from getId.
	 */
	private String id = "";

	public String getId() {
		return id;
	}
}
