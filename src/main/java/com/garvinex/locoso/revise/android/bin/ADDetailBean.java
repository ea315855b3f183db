/*
 * Plain holder for one ad detail. Each setter stores its argument as given, and each getter
 * returns the field unchanged, with no null, empty or format checks. Any field whose setter never
 * runs stays null.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * An ad's detail (name, text, picture, link and module key), as ADDetailJson reads it
 * from the ad detail answer.
 */
public class ADDetailBean {
	private String id;
	private String name;
	private String img;
	private String intro;
	private String url;
	/**
	 * The module key and the version and status fields are held as raw strings, so any comparison
	 * or parsing of them happens in the code that reads this bean.
	 */
	private String mKey;
	private String click;
	private String needClientVersion;
	private String disClientVersion;
	private String status;

	public void setId(String id) {
		this.id = id;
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

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns null when setmKey was never called or was given null.
	 */
	public String getmKey() {
		return mKey;
	}

	public void setmKey(String mKey) {
		this.mKey = mKey;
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

	public void setStatus(String status) {
		this.status = status;
	}
}
