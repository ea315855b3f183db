/*
 * Plain holder with no logic: each accessor just reads or writes its field, with nothing checked
 * or copied. The six list fields start as empty ArrayLists, so a fresh contact can be iterated or
 * appended to at once. The getters hand out those same lists, so changing a result changes the
 * contact. The adapters show displayName and key photo lookups, group ticks and row tags on
 * localId.
 */
package com.garvinex.locoso.revise.android.ui.contact.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One person of the phone's address book: names, work, social accounts and the phone, e-mail, address,
 * IM, web-site and group lists as label/value pairs (empty until set).
 */
public class Contact {

	/** Id of the contact in the phone's contacts provider (for a common number: the number) */
	private String localId;
	private String displayName;
	private String sortKey;
	private String familyName;
	private String middleName;
	private String givenName;
	private String prefixName;
	private String suffixName;
	private String phoneticFamilyName;
	private String phoneticMiddleName;
	private String phoneticGivenName;
	private String nickname;
	private String company;
	private String position;
	private String note;
	private String accountType;
	private String accountName;
	private String sinaAccount;
	private String qqAccount;
	private String renrenAccount;
	/** "1" marks one of the common service numbers (ContactManager.commonNum) */
	private String commNum;
	/**
	 * GroupDetailAdapter does not read this field: it loads photos through ContactManager by
	 * localId.
	 */
	private Bitmap photo;
	/** Type label → number */
	private List<KeyValuePair<String, String>> phones = new ArrayList<KeyValuePair<String, String>>();
	/** Type label → address */
	private List<KeyValuePair<String, String>> emails = new ArrayList<KeyValuePair<String, String>>();
	/** Type label → address text */
	private List<KeyValuePair<String, String>> addresses = new ArrayList<KeyValuePair<String, String>>();
	/** Protocol → account */
	private List<KeyValuePair<String, String>> imList = new ArrayList<KeyValuePair<String, String>>();
	/** Type → address */
	private List<KeyValuePair<String, String>> webSiteList = new ArrayList<KeyValuePair<String, String>>();
	/** Group id → group name */
	private List<KeyValuePair<String, String>> groups = new ArrayList<KeyValuePair<String, String>>();

	/**
	 * Returned as stored, and null until set. GroupDetailAdapter keys its photo cache and its
	 * member set on it, so two contacts with the same id share one photo and one membership
	 * answer.
	 */
	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	/**
	 * Kept apart from the name parts below and never derived from them. Setting givenName or
	 * familyName leaves this unchanged, and the selection and group-detail rows show only this.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Stored as given; nothing in this class derives it from the names or orders contacts by it.
	 */
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getPrefixName() {
		return prefixName;
	}

	public void setPrefixName(String prefixName) {
		this.prefixName = prefixName;
	}

	public String getSuffixName() {
		return suffixName;
	}

	public void setSuffixName(String suffixName) {
		this.suffixName = suffixName;
	}

	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}

	public void setPhoneticFamilyName(String phoneticFamilyName) {
		this.phoneticFamilyName = phoneticFamilyName;
	}

	public void setPhoneticMiddleName(String phoneticMiddleName) {
		this.phoneticMiddleName = phoneticMiddleName;
	}

	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	public void setPhoneticGivenName(String phoneticGivenName) {
		this.phoneticGivenName = phoneticGivenName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getSinaAccount() {
		return sinaAccount;
	}

	public void setSinaAccount(String sinaAccount) {
		this.sinaAccount = sinaAccount;
	}

	public String getQqAccount() {
		return qqAccount;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public String getRenrenAccount() {
		return renrenAccount;
	}

	public void setRenrenAccount(String renrenAccount) {
		this.renrenAccount = renrenAccount;
	}

	public void setCommNum(String commNum) {
		this.commNum = commNum;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	/**
	 * The live list, not a copy: adding a pair of type label and number to it adds a phone to the
	 * contact.
	 */
	public List<KeyValuePair<String, String>> getPhones() {
		return phones;
	}

	/**
	 * Replaces the list object itself instead of copying into it. Later changes to the caller's
	 * list show here, and null makes getPhones return null instead of the empty list the field
	 * starts with.
	 */
	public void setPhones(List<KeyValuePair<String, String>> phones) {
		this.phones = phones;
	}

	public List<KeyValuePair<String, String>> getEmails() {
		return emails;
	}

	public void setEmails(List<KeyValuePair<String, String>> emails) {
		this.emails = emails;
	}

	public List<KeyValuePair<String, String>> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<KeyValuePair<String, String>> addresses) {
		this.addresses = addresses;
	}

	public List<KeyValuePair<String, String>> getImList() {
		return imList;
	}

	public void setImList(List<KeyValuePair<String, String>> imList) {
		this.imList = imList;
	}

	public List<KeyValuePair<String, String>> getWebSiteList() {
		return webSiteList;
	}

	public void setWebSiteList(List<KeyValuePair<String, String>> webSiteList) {
		this.webSiteList = webSiteList;
	}

	/**
	 * Pairs of group id and group name. GroupDetailAdapter takes its ticks from a separate member
	 * list, not from this.
	 */
	public List<KeyValuePair<String, String>> getGroups() {
		return groups;
	}

	/**
	 * Same replace-not-copy rule as setPhones, so null here makes getGroups return null.
	 */
	public void setGroups(List<KeyValuePair<String, String>> groups) {
		this.groups = groups;
	}
}
