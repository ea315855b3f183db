package com.garvinex.locoso.revise.android.bin;

/**
 * A module on the follow screen: its key and name, whether it is active and whether the
 * user follows it (isAttention 1).
 */
public class AttentionModuleDataBean {
	private String key;
	private String mName;
	/**
	 * isActive is only set; no getter reads it.
	 */
	private int isActive;
	/**
	 * This is 1 when the user follows the module. getIsAttention returns the raw int.
	 */
	private int isAttention;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public int getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(int isAttention) {
		this.isAttention = isAttention;
	}
}
