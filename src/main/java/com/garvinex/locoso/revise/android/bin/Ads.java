package com.garvinex.locoso.revise.android.bin;

import com.garvinex.locoso.revise.android.json.Ads_SJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A home page ad (one item of the home data's "ads"): picture, title, link and the module key
 * it opens.
 */
public class Ads {
	/**
	 * aId, click, needClientVersion, disClientVersion and isComment are only written; only key,
	 * name, img and url have getters.
	 */
	private String aId;
	private String key;
	private String name;
	private String img;
	private String url;
	private String click;
	private String needClientVersion;
	private String disClientVersion;
	/**
	 * This is the only int field; the other fields stay strings as read.
	 */
	private int isComment;

	/**
	 * Fills this ad from one JSON item of "ads" (see Ads_SJson).
	 */
	public void setContext(JSONObject jsonObject) throws JSONException {
		// A new Ads_SJson fills this object in place. The JSONException of a malformed item is
		// passed on to the caller.
		new Ads_SJson().readJsonObject(jsonObject, this);
	}

	public void setaId(String aId) {
		this.aId = aId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setNeedClientVersion(String needClientVersion) {
		this.needClientVersion = needClientVersion;
	}

	public void setDisClientVersion(String disClientVersion) {
		this.disClientVersion = disClientVersion;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}
}
