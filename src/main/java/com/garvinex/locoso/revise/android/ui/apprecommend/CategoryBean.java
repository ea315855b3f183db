package com.garvinex.locoso.revise.android.ui.apprecommend;

/**
 * One app category of the classify page's category list (ClassifyModel.getCatelist()): its name
 * and how many apps it holds.
 */
public class CategoryBean {
	private String name;
	/**
	 * The activity reads this with optInt, so a category without "count" shows "(0)".
	 */
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
