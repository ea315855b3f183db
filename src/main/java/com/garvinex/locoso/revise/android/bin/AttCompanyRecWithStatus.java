package com.garvinex.locoso.revise.android.bin;

/**
 * Adds a plain attention flag, which starts false, on top of the company record.
 */
public class AttCompanyRecWithStatus extends AttentionCompanyDatasBean {
	private boolean attStatus = false;

	/**
	 * @return the attStatus
	 */
	public boolean isAttStatus() {
		return attStatus;
	}

	/**
	 * @param attStatus
	 *            the attStatus to set
	 */
	public void setAttStatus(boolean attStatus) {
		this.attStatus = attStatus;
	}

}
