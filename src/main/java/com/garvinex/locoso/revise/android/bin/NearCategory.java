/*
 * Groups nearby-search companies under one category label and orders groups by how many companies
 * each holds. The company list is created lazily, so getters, add methods and the size-based
 * comparison work before any list is set.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近搜索结果类
 */
public class NearCategory implements Comparable<NearCategory>{
	// 类别
    private String category = "";
    /**
     * Stays null until a getter or an add method creates it.
     */
    private List<BeanCompanyDetailInfo> companyDatas;

    public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Never returns null. A missing list is replaced by an empty one, which later adds also fill.
	 */
	public List<BeanCompanyDetailInfo> getCompanyDatas() {
		if(companyDatas == null){
			companyDatas = new ArrayList<BeanCompanyDetailInfo>();
		}
		return companyDatas;
	}

	public void setCompanyDatas(List<BeanCompanyDetailInfo> companyDatas) {
		if(this.companyDatas == null){
			this.companyDatas = new ArrayList<BeanCompanyDetailInfo>();
		}
		this.companyDatas = companyDatas;
	}
	
	/**
	 * Appends every element of the given list, so the argument must be non-null.
	 */
	public void addAttCompanyDatas(List<BeanCompanyDetailInfo> companyDatas) {
		if (this.companyDatas == null) {
			this.companyDatas = new ArrayList<BeanCompanyDetailInfo>();
		}
		this.companyDatas.addAll(companyDatas);
	}

	public void addBeanCompanyDetailInfo(BeanCompanyDetailInfo bean){
		if(companyDatas == null)
			companyDatas = new ArrayList<BeanCompanyDetailInfo>();
		companyDatas.add(bean);
	}
	
	public void removeCompany(){
		getCompanyDatas().clear();
	}

	/**
	 * Returns 1 when the other category holds more companies, -1 when it holds fewer, otherwise 0.
	 */
	public int compareTo(NearCategory cat) {
		// The comparison is reversed to give descending order: sorting groups of 5 and 3 companies
		// puts the 5 first.
		int other = cat.getCompanyDatas().size();
		int mine = getCompanyDatas().size();
		return other > mine ? 1 : (other < mine ? -1 : 0);
	}
}
