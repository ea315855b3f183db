/*
 * Holds one shared HomeData value behind a lazily created single instance, so every caller of
 * getInstanceOf reads and writes the same slot.
 */
package com.garvinex.locoso.revise.android.ui.main;

import com.garvinex.locoso.revise.android.bin.HomeData;

public class DataFaction {

	
	private HomeData homeData;
	/**
	 * 提供一个HomeData类
	 * @return
	 */
	public HomeData getHomeData() {
		// Returns null until setHomeData has been called.
		return homeData;
	}
	/**
	 * 提供给别人设置数据
	 * @param appstore
	 */
	public void setHomeData(HomeData appstore) {
		this.homeData = appstore;
	}
	
	public static DataFaction dataFaction;
	private DataFaction(){}
	
	public static DataFaction getInstanceOf(){
		if(dataFaction == null){
			dataFaction = new DataFaction();
		}
		return dataFaction;
	}

}
