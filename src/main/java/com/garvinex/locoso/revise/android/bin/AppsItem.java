/*
 * Holds text fields for an app entry on top of SimpleItemBin, with a grade kept as a float parsed
 * from the text the setter receives.
 */
package com.garvinex.locoso.revise.android.bin;

public class AppsItem extends SimpleItemBin {
	private String intro;
	private String wapInf;
	private String downUrl;
	private String ver;
	private String size;
	/**
	 * Stays 0 until setGrade runs.
	 */
	private float grade = 0f;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getWapInf() {
		return wapInf;
	}

	public void setWapInf(String wapInf) {
		this.wapInf = wapInf;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public float getGrade() {
		return grade;
	}

	/**
	 * Parses the text to a float, and any failure, null included, stores 1.5 instead; for example
	 * "4.5" gives 4.5, but "" or "n/a" gives 1.5.
	 */
	public void setGrade(String grade) {
		try {
			this.grade = Float.parseFloat(grade);
		} catch (Exception e) {
			this.grade = 1.5f;
		}
	}

}
