package com.renrenix.android.domain;

/**
 * A city of a province in the ticket screens' city choice, read by Gson from the city list.
 */
public class CityInfo {

	/**
	 * The field names match the JSON keys Gson reads; keep them as they are.
	 */
	private String CID;// 城市ID
	private String Name;// 城市名称

	public String getCID() {
		return CID;
	}

	public String getName() {
		return Name;
	}
}
