/*
 * Bean for one line of a ticket order: product name, sale price, quantity, execution date, Stime
 * and Etime, payment method, departure place, note and activity flag. Every value is a String with
 * a plain getter and setter, no validation and a null start value.
 */
package com.renrenix.android.domain;

public class TicketOrderDetailInfolist {
	private String ProdName;//产品名称
	/**
	 * Kept as text like ProNum, so a line total needs both parsed by the caller.
	 */
	private String SalePrice;//销售价格
	/**
	 * Stored as a String; a non-numeric value is accepted without complaint.
	 */
	private String ProNum;//产品数量
	private String ExceTime;//执行日期
	/**
	 * Stime and Etime are stored exactly as given; this class fixes no format for them.
	 */
	private String Stime;
	private String Etime;
	private String Payment;//付款方式
	private String ExceArdess;//出发地
	private String ExceNote;//备注
	/**
	 * A text flag, so callers compare it as a string rather than as a boolean.
	 */
	private String IsActivity;//是否有活动
	public String getProdName() {

		return ProdName;
	}
	public void setProdName(String prodName) {
		ProdName = prodName;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getProNum() {
		return ProNum;
	}
	public void setProNum(String proNum) {
		ProNum = proNum;
	}
	public String getExceTime() {
		return ExceTime;
	}
	public void setExceTime(String exceTime) {
		ExceTime = exceTime;
	}
	public String getStime() {
		return Stime;
	}
	public void setStime(String stime) {
		Stime = stime;
	}
	public String getEtime() {
		return Etime;
	}
	public void setEtime(String etime) {
		Etime = etime;
	}
	public String getPayment() {
		return Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	public String getExceArdess() {
		return ExceArdess;
	}
	public void setExceArdess(String exceArdess) {
		ExceArdess = exceArdess;
	}
	public String getExceNote() {
		return ExceNote;
	}
	public void setExceNote(String exceNote) {
		ExceNote = exceNote;
	}
	public String getIsActivity() {
		return IsActivity;
	}
	public void setIsActivity(String isActivity) {
		IsActivity = isActivity;
	}
	
}
