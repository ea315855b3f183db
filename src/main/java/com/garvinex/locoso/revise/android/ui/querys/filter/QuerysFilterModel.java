/*
 * A serializable list of child positions, one per tree level, that FilterPage.setData follows from
 * the root; the list is created on the first add.
 */
package com.garvinex.locoso.revise.android.ui.querys.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：QuerysFilterModel
 * 
 * 描述：分类模型
 */
public class QuerysFilterModel implements Serializable {
	
	//分类所在的索引
	private List<Integer> indexs;

	public List<Integer> getIndexs() {
		return indexs;
	}

	public void addIndexs(int index) {
		if (indexs == null) {
			indexs = new ArrayList<Integer>();
		}
		indexs.add(index);
	}

	public void removeIndex(int index) {
		if (indexs != null) {
			// This removes by position, not by value, because the argument is a primitive int.
			indexs.remove(index);
		}
	}

	public void cleanIndexs() {
		if (indexs != null) {
			indexs.clear();
		}
	}

	public void setIndexs(List<Integer> indexs) {
		this.indexs = indexs;
	}

}
