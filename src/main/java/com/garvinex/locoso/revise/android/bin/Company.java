package com.garvinex.locoso.revise.android.bin;

/**
 * A company's id, name and address, as CompanyJson reads them.
 */
public class Company {
	/**
	 * All three are text, and any value never set stays null.
	 */
	private String id;
	private String name;
	private String address;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
