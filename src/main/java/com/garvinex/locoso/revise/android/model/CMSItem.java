package com.garvinex.locoso.revise.android.model;

/**
 * One entry of a CMS block (ads, tools, recommend images, sort grids). Filled by Gson from the CMS
 * response, so the field names are the JSON keys. mKey tells what a click does ("toshop", "wap",
 * "query", "weather", "local_jiudian"...), param1 carries the company id for "toshop", url the
 * page for "wap"/"taxi", and apkUrl the download for app entries.
 */
public class CMSItem {
	/**
	 * Gson binds by field name, so mKey must keep this spelling. Any key absent from the response
	 * leaves its field null.
	 */
	private String mKey;
	private String name;
	private String img;
	private String url;
	private String apkUrl;
	private String param1;

	public String getmKey() {
		return mKey;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getParam1() {
		return param1;
	}
}
