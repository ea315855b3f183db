/*
 * Carries one order of the recharge history with plain accessors and no logic. Create time,
 * amount, account, operator, mall id, status and recharge type can be read back. Update time,
 * casid, pay number and remark are only stored.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

/**
 * One recharge order of the app's charge history ("orderList" of the history reply). status is
 * the order state: 0 unhandled, 1 paid, 2 recharged, -1 payment failed, -2 recharge failed,
 * -3 paying, -4 closed.
 */
public class RechargeHistoryBean {
	private int id;
	/**
	 * Both times stay as the reply's text and nothing here parses them, so any format change in
	 * the reply passes through as is.
	 */
	private String create_time;
	private String update_time;
	/**
	 * Amount is text, not a number, so it shows exactly as the reply wrote it.
	 */
	private String amount;
	private String account;
	private String operator;
	private long casid;
	private int mallid;
	/**
	 * Values outside the codes in the class comment are stored as given; nothing here checks the
	 * range.
	 */
	private int status;
	private String payno;
	private String rechargetype;
	private String remark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setCasid(long casid) {
		this.casid = casid;
	}

	public int getMallid() {
		return mallid;
	}

	public void setMallid(int mallid) {
		this.mallid = mallid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPayno(String payno) {
		this.payno = payno;
	}

	public String getRechargetype() {
		return rechargetype;
	}

	public void setRechargetype(String rechargetype) {
		this.rechargetype = rechargetype;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
