/*
 * Plain holder for one contact group: its local and remote IDs, title, read-only flag, member
 * count and member list, plus an inGroup flag used while matching a phone contact against groups.
 * No method does more than get or set its own field.
 */
package com.garvinex.locoso.revise.android.ui.contact.model;

import java.util.List;

/**
 * 分组信息
 * 
 */
public class Group {

	/**
	 * The reserved localId values are strings, so compare them to getLocalId() with equals.
	 */
	public final static String GROUP_ALL_LOCAL_ID 		= "-1";
	
	public final static String GROUP_COMMON_LOCAL_ID 		= "-2";
	
	public final static String GROUP_DEFAULT_LOCAL_ID = "0";
	
	private String localId;
	
	private String groupTitle;
	
	private String remoteId;
	
	private boolean readOnly;
	
	/**
	 * Set independently of contacts; nothing here keeps it equal to the list size.
	 */
	private int num;
	
	private List<Contact> contacts;
	
	// 临时变量，用于存储手机检索出来的联系人，是否在该分组中
	private boolean inGroup = false;

	public boolean isInGroup() {
		return inGroup;
	}

	public void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	public String getLocalId() {
		return localId;
	}

	public void setLocalId(String localId) {
		this.localId = localId;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
