/*
 * Holds one ticket order record as plain string properties: an order number, a product name and an
 * order time, plus paging values pageSize and readCount.
 */
package com.renrenix.android.domain;

public class TicketOrderInfo {
	private String pageSize;
	private String readCount;
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getReadCount() {
		return readCount;
	}
	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}
	/**
	 * Every value, including the order time, is kept as raw text, so any parsing or formatting is
	 * left to the caller.
	 */
	private String TOrdersID;  //票订单号
	private String ProductName; //产品名字
	private String OrdersTime; //下单时间
	public String getTOrdersID() {
		return TOrdersID;
	}
	public void setTOrdersID(String tOrdersID) {
		TOrdersID = tOrdersID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getOrdersTime() {
		return OrdersTime;
	}
	public void setOrdersTime(String ordersTime) {
		OrdersTime = ordersTime;
	}

}
