/*
 * Holds one response of CMS content: six lists of CMSItem, one per numbered slot, plus a status
 * string, with plain getters and setters.
 */
package com.garvinex.locoso.revise.android.model;

import java.util.ArrayList;
import java.util.List;

public class CMSData {
	/**
	 * Each list starts empty rather than null, so a getter returns an empty list until a setter
	 * replaces it. Passing null to a setter makes that getter return null.
	 */
	private List<CMSItem> data1100 = new ArrayList<CMSItem>();
	private List<CMSItem> data1200 = new ArrayList<CMSItem>();
	private List<CMSItem> data1300 = new ArrayList<CMSItem>();
	private List<CMSItem> data2100 = new ArrayList<CMSItem>();
	private List<CMSItem> data2200 = new ArrayList<CMSItem>();
	private List<CMSItem> data3100 = new ArrayList<CMSItem>();
	/**
	 * Kept as text; nothing here checks its value.
	 */
	private String status;

	public List<CMSItem> getData1100() {
		return data1100;
	}
	
	public void setData1100(List<CMSItem> data1100) {
		this.data1100 = data1100;
	}
	
	public List<CMSItem> getData1200() {
		return data1200;
	}
	
	public void setData1200(List<CMSItem> data1200) {
		this.data1200 = data1200;
	}
	
	public List<CMSItem> getData1300() {
		return data1300;
	}
	
	public void setData1300(List<CMSItem> data1300) {
		this.data1300 = data1300;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public List<CMSItem> getData2100() {
		return data2100;
	}

	public void setData2100(List<CMSItem> data2100) {
		this.data2100 = data2100;
	}

	public List<CMSItem> getData2200() {
		return data2200;
	}

	public void setData2200(List<CMSItem> data2200) {
		this.data2200 = data2200;
	}

	public List<CMSItem> getData3100() {
		return data3100;
	}

	public void setData3100(List<CMSItem> data3100) {
		this.data3100 = data3100;
	}
	
	
	
}
