/*
 * Plain holder for one account. Each setter stores its value as given, with no null or format
 * check, so every field stays null until its setter runs.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A user's account details, as AccounterJson reads them from an answer's userInfo.
 */
public class Accounter {
	private String id;
	private String name;
	private String deviceId;
	private String phoneNumber;
	private String perSign;
	/**
	 * Sex is kept as the answer's text, not as a code or enum.
	 */
	private String sex;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPerSign(String perSign) {
		this.perSign = perSign;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
