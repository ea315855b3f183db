package com.garvinex.locoso.revise.android.ui.shop.model;

import java.util.List;

/**
 * The hang-up SMS settings of the shop: the call types and numbers to choose from and the texts
 * set for them; status is "1" on success, otherwise msg holds the server's message.
 */
public class SmsModelNew {
	/**
	 * A string, so test for success by comparing it with "1" as text.
	 */
	private String status;
	private String msg;
	/**
	 * Gson leaves these lists null when their keys are absent from the reply.
	 */
	private List<String> typeList;
	private List<String> telList;
	private List<SmsNew> smsList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<String> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<String> typeList) {
		this.typeList = typeList;
	}

	public List<String> getTelList() {
		return telList;
	}

	public void setTelList(List<String> telList) {
		this.telList = telList;
	}

	public List<SmsNew> getSmsList() {
		return smsList;
	}

	public void setSmsList(List<SmsNew> smsList) {
		this.smsList = smsList;
	}
}
