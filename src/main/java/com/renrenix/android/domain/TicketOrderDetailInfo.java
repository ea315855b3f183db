/*
 * Bean for one ticket order: id, amount, status, contact name and phone as Strings, plus its line
 * items as TicketOrderDetailInfolist objects. OrderList starts as an empty ArrayList, so
 * getOrderList is non-null unless setOrderList stores null.
 */
package com.renrenix.android.domain;

import java.util.ArrayList;
import java.util.List;

public class TicketOrderDetailInfo {
	private String TOrdersID;//订单号
	private String OrderMoney;//订单金额
	private String OrderStaus;//订单状态
	private String OrderTName;//联系人
	private String OrderTphone;//联系电话
	private List<TicketOrderDetailInfolist> OrderList = new ArrayList<TicketOrderDetailInfolist>();
	public String getTOrdersID() {
		return TOrdersID;
	}
	public void setTOrdersID(String tOrdersID) {
		TOrdersID = tOrdersID;
	}
	public String getOrderMoney() {
		return OrderMoney;
	}
	public void setOrderMoney(String orderMoney) {
		OrderMoney = orderMoney;
	}
	public String getOrderStaus() {
		return OrderStaus;
	}
	public void setOrderStaus(String orderStaus) {
		OrderStaus = orderStaus;
	}
	/**
	 * Returns the live list, so adding to or removing from it changes this order.
	 */
	public List<TicketOrderDetailInfolist> getOrderList() {
		return OrderList;
	}
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setOrderList(List<TicketOrderDetailInfolist> orderList) {
		OrderList = orderList;
	}
	public String getOrderTName() {
		return OrderTName;
	}
	public void setOrderTName(String orderTName) {
		OrderTName = orderTName;
	}
	public String getOrderTphone() {
		return OrderTphone;
	}
	public void setOrderTphone(String orderTphone) {
		OrderTphone = orderTphone;
	}
	
}
