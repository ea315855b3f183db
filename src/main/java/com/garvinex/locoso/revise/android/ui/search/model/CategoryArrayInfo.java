package com.garvinex.locoso.revise.android.ui.search.model;

/**
 * Where a category id stands in the category tree: its top category (fid, fName), its own name
 * when it is a sub-category (empty for a top category) and its row in the list that
 * CategoryController.getAllList gives for the same id.
 */
public class CategoryArrayInfo {
	private final String fid;
	private final String fName;
	private final String category;
	private final int index;

	/**
	 * index 0 is the top category, or the all-categories row for an unknown id. A sub-category at
	 * position i in the tree is at index i + 1.
	 */
	public CategoryArrayInfo(String fid, String fName, String category, int index) {
		this.fid = fid;
		this.fName = fName;
		this.category = category;
		this.index = index;
	}

	public String getFid() {
		return fid;
	}

	public String getfName() {
		return fName;
	}

	public String getCategory() {
		return category;
	}

	public int getIndex() {
		return index;
	}
}
