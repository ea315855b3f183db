/*
 * Holds an update-check result: a version string, two int upgrade fields, a description and a url,
 * each with a plain getter and setter.
 */
package com.garvinex.locoso.revise.android.bin;

public class BeanCheckUpdate {
	private String app_version = null;
	/**
	 * The ints start at 0 and the strings at null; the class neither interprets nor validates any
	 * of them.
	 */
	private int force_upgrade = 0;
	private int notice_upgrade = 0;
	private String upgrade_desc = null;
	private String url = null;


	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public int getForce_upgrade() {
		return force_upgrade;
	}

	public void setForce_upgrade(int force_upgrade) {
		this.force_upgrade = force_upgrade;
	}

	public int getNotice_upgrade() {
		return notice_upgrade;
	}

	public void setNotice_upgrade(int notice_upgrade) {
		this.notice_upgrade = notice_upgrade;
	}

	public String getUpgrade_desc() {
		return upgrade_desc;
	}

	public void setUpgrade_desc(String upgrade_desc) {
		this.upgrade_desc = upgrade_desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
