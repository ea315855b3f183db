package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 * One node of the query category tree ("cateTrees" / "ryCateTrees"), as
 * SearchMainCategoryJsonArray.parseCateTrees reads it. code identifies the node in searches;
 * ryCateTrees holds the children and stays null for a leaf.
 */
public class BeanCateTree {
	/**
	 * categorieId, depth and the parent and child codes and names are only set. Only code, name
	 * and the children can be read.
	 */
	private int categorieId;
	private String childCodes;
	private String childNames;
	private String code;
	private int depth;
	private String name;
	private String parentCode;
	private String parentCodes;
	private String parentNames;
	/**
	 * This is null for a leaf, so a walk of the tree has to check it before going through it.
	 */
	private List<BeanCateTree> ryCateTrees;

	public void setCategorieId(int categorieId) {
		this.categorieId = categorieId;
	}

	public void setChildCodes(String childCodes) {
		this.childCodes = childCodes;
	}

	public void setChildNames(String childNames) {
		this.childNames = childNames;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public void setParentCodes(String parentCodes) {
		this.parentCodes = parentCodes;
	}

	public void setParentNames(String parentNames) {
		this.parentNames = parentNames;
	}

	/**
	 * This returns the held list itself, so changing it changes this node.
	 */
	public List<BeanCateTree> getRyCateTrees() {
		return ryCateTrees;
	}

	public void setRyCateTrees(List<BeanCateTree> ryCateTrees) {
		this.ryCateTrees = ryCateTrees;
	}
}
