/*
 * Wraps one result string, reslut; the no-argument constructor leaves it null until setReslut is
 * called.
 */
package com.renrenix.android.domain;

public class ResuInfo {
	private String reslut;

	public ResuInfo(String reslut) {
		super();
		this.reslut = reslut;
	}

	public ResuInfo() {
		super();
	}

	public String getReslut() {
		return reslut;
	}

	public void setReslut(String reslut) {
		this.reslut = reslut;
	}

}
