/*
 * A mutable holder for one account answer, filled through its setters, with every value kept as
 * the text that was read. Every field except lastlogintime has a getter and a setter;
 * lastlogintime can only be set.
 */
package com.renrenix.android.domain;

/**
 * The account answer of the scenic portal, as XmlUtil.getUserInfo reads it.
 */
public class UserInfo {

	/**
	 * Kept as text; any check on its value has to compare strings.
	 */
	private String result;
	private String uid;
	private String username;
	private String email;
	private String userface;
	private String lastlogintime;
	/**
	 * The capitalised names here and in IDNumber are the field names as they stand; only the
	 * getters and setters give access to them.
	 */
	private String UserToken;
	private String usersex;
	private String usernick;
	private String userphone;
	private String trueName;
	private String IDNumber;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	/**
	 * Write-only: this class has no getter for this field.
	 */
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getUserToken() {
		return UserToken;
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	public String getUsersex() {
		return usersex;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getIDNumber() {
		return IDNumber;
	}

	public void setIDNumber(String iDNumber) {
		IDNumber = iDNumber;
	}
}
