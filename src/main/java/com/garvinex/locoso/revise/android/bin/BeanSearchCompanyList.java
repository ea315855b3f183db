package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 * The companies of a company search answer, as SearchCompanyListJson reads them.
 */
public class BeanSearchCompanyList {
	/**
	 * This is null until set. The getter returns the held list itself, not a copy.
	 */
	private List<BeanSearchCompanyListItem> listBeanSearchCompanyListItem;

	public List<BeanSearchCompanyListItem> getListBeanSearchCompanyListItem() {
		return listBeanSearchCompanyListItem;
	}

	public void setListBeanSearchCompanyListItem(List<BeanSearchCompanyListItem> listBeanSearchCompanyListItem) {
		this.listBeanSearchCompanyListItem = listBeanSearchCompanyListItem;
	}
}
