/*
 * Stores a user profile as nine strings, each with a plain getter and setter, so the bean can be
 * filled from one source and copied field by field into another. No setter checks or trims its
 * value; null stays null and an empty string stays empty.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The app's own account of a signed-in user (the "localUser" object of the account answer), as
 * ParseAccounterJSON reads it and DB_User stores it.
 */
public class LocalUser {
	private String email;
	private String facepath;
	private String identity;
	private String mobile;
	private String nickname;
	private String perSign;
	/**
	 * sex, type and identity are typed as String, so a code that arrives as a number must be
	 * turned into text before it can be set here.
	 */
	private String sex;
	private String type;
	private String username;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFacepath() {
		return facepath;
	}

	public void setFacepath(String facepath) {
		this.facepath = facepath;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPerSign() {
		return perSign;
	}

	public void setPerSign(String perSign) {
		this.perSign = perSign;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
