/*
 * Holds one agency as strings plus an array of phone numbers, each filled by a setter that stores
 * the value as given.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A travel agency: names, department, address, contact person and phone numbers.
 */
public class TravelAgencyInfo {
	private String id;
	private String name;
	private String shortName;
	private String dept;
	private String address;
	private String contacts;
	/**
	 * Holds the caller's array itself, not a copy, so later writes into that array change this
	 * agency; its length is whatever the caller built.
	 */
	private String[] phones;
	private String image;
	private String logoform;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	/**
	 * Makes no copy and no null check, so passing null leaves phones null.
	 */
	public void setPhones(String[] phones) {
		this.phones = phones;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLogoform(String logoform) {
		this.logoform = logoform;
	}
}
