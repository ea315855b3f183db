package com.garvinex.locoso.revise.android.ui.search.controller;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.bin.BeanSearchMainAll;
import com.garvinex.locoso.revise.android.ui.search.model.CategoryArrayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks categories up in the tree that GetAllCategories loads: top categories, each holding its
 * sub-categories. The filter popup shows one top category followed by its sub-categories, or
 * 所有分类 followed by every top category; a top category row has PId "-1".
 */
public class CategoryController {

	private final List<BeanSearchMainAll> allCategories;

	public CategoryController(List<BeanSearchMainAll> allCategories) {
		this.allCategories = allCategories;
	}

	/**
	 * The rows to pick from for categoryId (a top category or one of its sub-categories): the top
	 * category first, then its sub-categories. An empty or unknown id gives the row for all
	 * categories (PId "", which the popup shows as 所有分类), then every top category; null when
	 * there are no categories at all.
	 */
	public List<BeanSearchMainAll> getAllList(String categoryId) {
		// Callers get null here, not an empty list, and must check for it.
		if (allCategories == null || allCategories.isEmpty()) {
			return null;
		}
		BeanSearchMainAll top = findTop(categoryId);
		List<BeanSearchMainAll> rows = new ArrayList<BeanSearchMainAll>();
		if (top == null) {
			// The all-categories row has every field empty; its PId "" is what marks it apart from
			// a top row's "-1".
			BeanSearchMainAll all = new BeanSearchMainAll();
			all.setId("");
			all.setName("");
			all.setPId("");
			all.setfName("");
			rows.add(all);
			for (BeanSearchMainAll bean : allCategories) {
				rows.add(asTopRow(bean));
			}
			return rows;
		}
		// A fresh row keeps the top category's own bean in the tree unchanged, while its
		// sub-category beans follow as the same objects.
		rows.add(asTopRow(top));
		if (top.getListBeanSearchMainAll() != null) {
			rows.addAll(top.getListBeanSearchMainAll());
		}
		return rows;
	}

	/**
	 * The top category of categoryId, its name when it is a sub-category, and its row in
	 * getAllList(categoryId). An unknown id gives empty names at row 0.
	 */
	public CategoryArrayInfo getCategoryInfo(String categoryId) {
		BeanSearchMainAll top = findTop(categoryId);
		if (top == null) {
			return new CategoryArrayInfo("", "", "", 0);
		}
		// findTop only returns non-null for a non-empty id, so categoryId is not null from here
		// on.
		if (categoryId.equals(top.getId())) {
			return new CategoryArrayInfo(top.getId(), top.getName(), "", 0);
		}
		// The top category was found either by its own id, handled above, or through this list, so
		// the list is not null here.
		List<BeanSearchMainAll> subs = top.getListBeanSearchMainAll();
		for (int i = 0; i < subs.size(); i++) {
			if (categoryId.equals(subs.get(i).getId())) {
				// Row 0 of getAllList is the top category itself, so the third sub-category (i =
				// 2) is row 3.
				return new CategoryArrayInfo(top.getId(), top.getName(), subs.get(i).getName(), i + 1);
			}
		}
		return new CategoryArrayInfo(top.getId(), top.getName(), "", 0);
	}

	/**
	 * The top category whose id is categoryId or which holds a sub-category of that id.
	 */
	private BeanSearchMainAll findTop(String categoryId) {
		if (TextUtils.isEmpty(categoryId) || allCategories == null) {
			return null;
		}
		// Top ids are checked before any sub-category id, so an id used at both levels resolves to
		// the top category.
		for (BeanSearchMainAll top : allCategories) {
			if (categoryId.equals(top.getId())) {
				return top;
			}
		}
		for (BeanSearchMainAll top : allCategories) {
			if (top.getListBeanSearchMainAll() == null) {
				continue;
			}
			for (BeanSearchMainAll sub : top.getListBeanSearchMainAll()) {
				if (categoryId.equals(sub.getId())) {
					return top;
				}
			}
		}
		return null;
	}

	/**
	 * A row standing for a whole top category: its id and name with PId "-1", which is how the
	 * filter popup tells it apart, and its name as fName, which the popup shows when it heads the
	 * list. The tree itself is left as it is.
	 */
	private BeanSearchMainAll asTopRow(BeanSearchMainAll top) {
		BeanSearchMainAll row = new BeanSearchMainAll();
		row.setId(top.getId());
		row.setName(top.getName());
		row.setPId("-1");
		row.setfName(top.getName());
		return row;
	}
}
