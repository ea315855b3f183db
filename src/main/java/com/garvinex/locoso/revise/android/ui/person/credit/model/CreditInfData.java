/*
 * Plain holder that the credit parser fills through setters. Only amount can be read back; every
 * other field is write-only. All values, amount included, are kept as the text received, so a
 * caller that needs a number must parse it.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.model;

/**
 * The user's credit account (the "integral" object of the credit reply); amount is the current
 * point total.
 */
public class CreditInfData {
	private String iconUrl;
	private String name;
	private String createname;
	private String createtime;
	private String casid;
	private String cityid;
	/**
	 * Kept as text such as "120", and the caller has to parse it. A missing or non-numeric value
	 * is not checked here.
	 */
	private String amount;
	private String expensescore;
	private String state;
	private String updatetime;
	private String updatename;

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreatename(String createname) {
		this.createname = createname;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setCasid(String casid) {
		this.casid = casid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setExpensescore(String expensescore) {
		this.expensescore = expensescore;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUpdatename(String updatename) {
		this.updatename = updatename;
	}
}
