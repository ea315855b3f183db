/*
 * Pairs the outbound and return train lists that LifeTrafficViewController.initModel parses from
 * one station-to-station response. Each list is null until its setter runs, so when parsing stops
 * early a reader can get a null outbound list, a null return list, or both.
 */
package com.garvinex.locoso.revise.android.ui.train;

import java.io.Serializable;
import java.util.List;

/***
 * 封装去程与回程数据用集合
 */
public class LifeTrafficListCollection implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//去程信息
	private List<LifeTrafficListModel> goLifeTrafficList;
	//回程信息
	private List<LifeTrafficListModel> backLifeTrafficList;
	
	
	public List<LifeTrafficListModel> getGoLifeTrafficList() {
		return goLifeTrafficList;
	}
	public void setGoLifeTrafficList(List<LifeTrafficListModel> goLifeTrafficList) {
		this.goLifeTrafficList = goLifeTrafficList;
	}
	public List<LifeTrafficListModel> getBackLifeTrafficList() {
		return backLifeTrafficList;
	}
	public void setBackLifeTrafficList(
			List<LifeTrafficListModel> backLifeTrafficList) {
		this.backLifeTrafficList = backLifeTrafficList;
	}
}
