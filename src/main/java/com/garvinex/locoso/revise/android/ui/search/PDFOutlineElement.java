package com.garvinex.locoso.revise.android.ui.search;

import java.util.List;

/**
 * One row of a collapsible route outline: a route plan (level 0, has children) or one of its
 * steps (level 1, has a parent). A step names its plan through parent, which equals the plan's
 * id. A plan may carry the full list of its step descriptions (dscs).
 */
public class PDFOutlineElement {
	private String id;
	private String outlineTitle;
	private boolean mhasParent;
	private boolean mhasChild;
	private String parent;
	private int level;
	private boolean expanded;
	private List<String> dscs;

	/**
	 * Nothing is checked here. Callers must keep level, mhasParent, mhasChild and parent
	 * consistent with one another.
	 */
	public PDFOutlineElement(String id, String outlineTitle, boolean mhasParent,
			boolean mhasChild, String parent, int level, boolean expanded,
			List<String> dscs) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		// dscs is stored as given, with no copy and no null check.
		this.dscs = dscs;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Changing level alone leaves mhasParent, mhasChild and parent as they were.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public List<String> getDscs() {
		return dscs;
	}
}
