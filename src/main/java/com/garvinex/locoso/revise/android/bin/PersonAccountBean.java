/*
 * Collects a login result field by field: each setter stores one value as given, with no check
 * that the status and the other fields agree. A refused login can therefore leave every user field
 * null. All values are strings except accessToken, which holds a PersonAccessTokenWo object by
 * reference.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * The result of a login page's answer as ParseAccounterJSON.parseAccountJSON reads it: the status
 * ("1" signed in, "-1" refused) and, when signed in, the "userInfo" fields.
 */
public class PersonAccountBean {
	/**
	 * status is text, so callers compare it as a string such as "1", not as a number.
	 */
	private String status;
	/**
	 * The field starts with capitals, so its setter assigns it without this; the parameter uName
	 * differs only in case and does not shadow it.
	 */
	private String UName;
	private String nickname;
	private String mobile;
	private String perSign;
	private String sex;
	private String email;
	private String type;
	/**
	 * Keeps the caller's token object rather than a copy, so any change made to that object
	 * afterwards is seen through this bean.
	 */
	private PersonAccessTokenWo accessToken;
	private String accountId;
	private String casId;
	private String sessionId;
	private String identity;
	private String username;
	private String uid;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUName(String uName) {
		UName = uName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPerSign(String perSign) {
		this.perSign = perSign;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAccessToken(PersonAccessTokenWo accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setCasId(String casId) {
		this.casId = casId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
