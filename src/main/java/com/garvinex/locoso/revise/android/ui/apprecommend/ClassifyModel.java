/*
 * Holds one response for the classify screen: a status string, an ad list and a category list.
 * Both lists start empty, so the getters return non-null unless a setter has passed null.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend;

import java.util.ArrayList;
import java.util.List;

public class ClassifyModel {
	
	private String status;
	private List<AdBean> adlist = new ArrayList<AdBean>();
	private List<CategoryBean> catelist = new ArrayList<CategoryBean>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<AdBean> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<AdBean> adlist) {
		this.adlist = adlist;
	}

	public List<CategoryBean> getCatelist() {
		return catelist;
	}

	public void setCatelist(List<CategoryBean> catelist) {
		this.catelist = catelist;
	}

}
