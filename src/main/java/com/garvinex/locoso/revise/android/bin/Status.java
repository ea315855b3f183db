package com.garvinex.locoso.revise.android.bin;

/**
 * Base of the beans parsed from a server answer: keeps the answer's status code.
 */
public class Status {
	/**
	 * Subclasses record the answer's status code through setCode.
	 */
	private String code;

	public void setCode(String code) {
		this.code = code;
	}
}
