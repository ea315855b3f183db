package com.garvinex.locoso.revise.android.ui.search.navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State of the route search screen that BusLineController reads and writes: the stored route
 * history (as the JSON text kept in preferences and as one map per route) and the labels of the
 * start and the end.
 */
public class BusLineConfigModel {
	/**
	 * Starts empty rather than null.
	 */
	private String shistory = "";
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();
	/**
	 * Default labels, used until the screen sets the real places.
	 */
	private String MyLocationInfo = "我的位置";
	private String MerchantsLocation = "商户位置";

	public String getShistory() {
		return shistory;
	}

	public void setShistory(String shistory) {
		this.shistory = shistory;
	}

	/**
	 * The routes, newest first; the list itself is changed by BusLineController.
	 */
	public List<HashMap<String, String>> getMapList() {
		// This is the live list, not a copy; changes made through it change this model.
		return mapList;
	}

	public String getMyLocationInfo() {
		return MyLocationInfo;
	}

	/**
	 * Replaces the default label set above.
	 */
	public void setMyLocationInfo(String myLocationInfo) {
		MyLocationInfo = myLocationInfo;
	}

	public String getMerchantsLocation() {
		return MerchantsLocation;
	}

	public void setMerchantsLocation(String merchantsLocation) {
		MerchantsLocation = merchantsLocation;
	}
}
