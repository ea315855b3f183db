/*
 * Holder for one bottom-bar item that has setters but no getters. Each setter stores its argument
 * as given, so any field never set stays null.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * One item of the home bottom bar ("atts" of its answer), as HomeBottomJson reads it.
 */
public class BeanHomeBottom {
	private String key;
	private String url;
	private String desc;
	private String click;
	/**
	 * isShow and the version fields are kept as raw strings; no flag or version parsing happens
	 * here.
	 */
	private String isShow;
	private String version;
	private String needClientVer;
	private String dispClientVer;

	public void setKey(String key) {
		this.key = key;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setClick(String click) {
		this.click = click;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setNeedClientVer(String needClientVer) {
		this.needClientVer = needClientVer;
	}

	public void setDispClientVer(String dispClientVer) {
		this.dispClientVer = dispClientVer;
	}
}
