package com.garvinex.locoso.revise.android.ui.shop.model;

import java.util.List;

/**
 * Visit counts of the shop (read by Gson): the reply holds the daily points of the last week
 * ("week") and of the month ("month", titled by "monthStr"); each point is itself a CountModel
 * with a "date" label and a "count".
 */
public class CountModel {
	private String date;
	/**
	 * The same class is used for the reply and for its points.
	 */
	private long count;
	private String monthStr;
	/**
	 * Gson leaves a list null when its key is absent, so check it before iterating.
	 */
	private List<CountModel> week;
	private List<CountModel> month;

	public String getDate() {
		return date;
	}

	public long getCount() {
		return count;
	}

	public String getMonthStr() {
		return monthStr;
	}

	public List<CountModel> getWeek() {
		return week;
	}

	public List<CountModel> getMonth() {
		return month;
	}
}
