/*
 * A tree node for site sections, holding a title, its own items and nested sub-modes of the same
 * type. Each vector is created on the first add, so its getter returns null until then.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.Vector;

/**
 *子模型
 */
public class SiteSubMode {
	private String title;// 版块名

	private Vector<SiteItem> datas;

	private Vector<SiteSubMode> siteSubMode_Datas;

	public Vector<SiteSubMode> getSiteSubMode_Datas() {
		return siteSubMode_Datas;
	}

	public void setSiteSubMode_Datas(Vector<SiteSubMode> siteSubMode_Datas) {
		this.siteSubMode_Datas = siteSubMode_Datas;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Vector<SiteItem> getDatas() {
		return datas;
	}

	/**
	 * Replaces the held vector outright, and later addSiteItem calls append to the one given.
	 */
	public void setDatas(Vector<SiteItem> datas) {
		this.datas = datas;
	}

	public void addSiteItem(SiteItem siteItem) {
		if (datas == null)
			datas = new Vector<SiteItem>();
		datas.add(siteItem);
	}

	/**
	 * 新加实体Vector的值
	 * 
	 * @param siteSubMode 子模型对象
	 * 
	 */
	public void addSiteSubMode(SiteSubMode siteSubMode) {
		if (siteSubMode_Datas == null)
			siteSubMode_Datas = new Vector<SiteSubMode>();
		siteSubMode_Datas.add(siteSubMode);
	}
}
