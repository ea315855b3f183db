package com.garvinex.locoso.revise.android.ui.person.credit.model;

import java.util.List;

/**
 * A parsed credit reply: its status ("1" on success), the server's message otherwise, the account
 * block and one page of record entries.
 */
public class CreditData {
	/**
	 * Kept as text, so compare it with the string "1", not the number 1.
	 */
	private String status;
	private String errorMessage;
	private CreditInfData info;
	/**
	 * Holds only the page this reply carried; earlier pages are not part of it.
	 */
	private List<CreditItemData> items;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public CreditInfData getInfo() {
		return info;
	}

	public void setInfo(CreditInfData info) {
		this.info = info;
	}

	public List<CreditItemData> getItems() {
		return items;
	}

	public void setItems(List<CreditItemData> items) {
		this.items = items;
	}
}
