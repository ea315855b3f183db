package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge history reply: its status and message and the orders, an empty list until the
 * parser adds to it.
 */
public class RechargeHistoryModel {
	private int status;
	private String message;
	/**
	 * Starts empty and the class never replaces it, so callers add to getHistory_list() and can
	 * read it without a null check.
	 */
	private List<RechargeHistoryBean> history_list = new ArrayList<RechargeHistoryBean>();

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<RechargeHistoryBean> getHistory_list() {
		return history_list;
	}
}
