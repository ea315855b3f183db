/*
 * Holds ticket orders in two lists, weiwancheng and yiwancheng. Each starts as an empty ArrayList,
 * so its getter returns non-null until a setter stores null.
 */
package com.renrenix.android.domain;

import java.util.ArrayList;
import java.util.List;

public class MyTicket {
	List<TicketOrderInfo> weiwancheng = new ArrayList<TicketOrderInfo>();

	public List<TicketOrderInfo> getWeiwancheng() {
		return weiwancheng;
	}

	public void setWeiwancheng(List<TicketOrderInfo> weiwancheng) {
		this.weiwancheng = weiwancheng;
	}

	public List<TicketOrderInfo> getYiwancheng() {
		return yiwancheng;
	}

	public void setYiwancheng(List<TicketOrderInfo> yiwancheng) {
		this.yiwancheng = yiwancheng;
	}

	List<TicketOrderInfo> yiwancheng = new ArrayList<TicketOrderInfo>();
}
