/*
 * Holds three access-token strings: sinaToken, qqToken and localToken. Each starts null, and its
 * setter stores the string unchecked, so null only means no value was set.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 *个人账户绑定的token类
 */
public class PersonAccessTokenWo {
	private String sinaToken = null;
	
	private String qqToken=null;
	
	private String localToken=null;
	
	public String getQqToken() {
		return qqToken;
	}

	public void setQqToken(String qqToken) {
		this.qqToken = qqToken;
	}

	public String getLocalToken() {
		return localToken;
	}

	public void setLocalToken(String localToken) {
		this.localToken = localToken;
	}

	public String getSinaToken() {
		return sinaToken;
	}

	public void setSinaToken(String sinaToken) {
		this.sinaToken = sinaToken;
	}
}
