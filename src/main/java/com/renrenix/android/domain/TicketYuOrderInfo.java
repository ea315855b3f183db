/*
 * Carries the result of placing an order: a success flag, a message, the order id, a product
 * title, an amount and a payment type, all as strings. It can be filled at once through the
 * six-argument constructor, or field by field through the setters after the empty constructor.
 */
package com.renrenix.android.domain;

public class TicketYuOrderInfo {
	private String OrderOK;  //是否成功
	private String Msg; //返回的信息
	private String OID; //订单id
	private String ProductName; //标题信息一般为行程（越程xx线路）
	private String Total;// 金额
	private String PayType; // 支付类型
	/**
	 * All six parameters are strings, so swapping two arguments at a call site still compiles and
	 * silently stores values in the wrong fields.
	 */
	public TicketYuOrderInfo(String orderOK, String msg, String oID,
			String productName, String total, String payType) {
		super();
		OrderOK = orderOK;
		Msg = msg;
		OID = oID;
		ProductName = productName;
		Total = total;
		PayType = payType;
	}
	public TicketYuOrderInfo() {
		super();
	}
	public String getOrderOK() {
		return OrderOK;
	}
	public void setOrderOK(String orderOK) {
		OrderOK = orderOK;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	

}
