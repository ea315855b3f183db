package com.garvinex.locoso.revise.android.ui.person.credit.model;

/**
 * One row of a two-column table in the credit rules, as read from the "colum1" and "colum2" keys.
 */
public class BeanTable {
	/**
	 * Named exactly as the reply's keys, "colum1" and "colum2", spelling included.
	 */
	private String colum1;
	private String colum2;

	public String getColum1() {
		return colum1;
	}

	public void setColum1(String colum1) {
		this.colum1 = colum1;
	}

	public String getColum2() {
		return colum2;
	}

	public void setColum2(String colum2) {
		this.colum2 = colum2;
	}
}
