/*
 * Names the APP_DATA store for DB_Base and defines key names for official contact details, help
 * text and carousel ad data; it adds no accessors, so callers pass these keys to the base class's
 * own save and read methods.
 */
package com.garvinex.locoso.revise.android.db;

import android.content.Context;

public class DB_Data extends DB_Base {
	public String DB_NAME = "APP_DATA";
	//官方
	public static final String OFFICIAL_ADDRESS = "officialAddress";
	public static final String OFFICIAL_EMAIL = "officialEmail";
	public static final String OFFICIAL_POSTCODE = "officialPostcode";
	//帮助
	public static final String HELP = "help";
	//轮播广告
	public static final String AD_STR = "adStr";
	public static final String AD_STR_URL = "adStr_URL";

	public DB_Data(Context context) {
		super(context);
		this.setName(DB_NAME);
	}
}
