package com.garvinex.aclient.callaware;

/**
 * The company behind a call's number, as the call-aware service's lookup returns it: id, name and
 * address, shown in the notification that opens the company's page.
 */
public class NotificationCompany {
	/**
	 * Each field stays null until its setter is called; the setters keep whatever they are given,
	 * null included.
	 */
	private String companyId;
	private String companyName;
	private String address;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
