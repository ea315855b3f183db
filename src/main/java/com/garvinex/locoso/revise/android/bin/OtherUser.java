package com.garvinex.locoso.revise.android.bin;

/**
 * A third-party account bound to the user (one entry of "otherUsers" in the account answer).
 * type follows LoginConfig.TPLogin's keys: "0" local, "1" QQ, "2" Sina.
 */
public class OtherUser {
	/**
	 * accessDate is text and is not parsed here.
	 */
	private String accessDate;
	private String accessToken;
	private String accountId;
	private String partName;
	/**
	 * type is text ("0", "1" or "2"), so compare it with equals, not ==.
	 */
	private String type;

	public void setAccessDate(String accessDate) {
		this.accessDate = accessDate;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
