package com.garvinex.locoso.revise.android.bin;

/**
 * An account with the status code of the verification answer that carried it
 * (PersonVerifyOauthInfo): "1" verified, "-1" and "2" refused.
 */
public class AccountWithStatus extends Accounter {
	/**
	 * This field is only set; no getter here reads the code back.
	 */
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}
}
