/*
 * Ticket holding an id and a name set by the constructor; price stays 0.
 */
package com.garvinex.locoso.revise.android.bin;

public class ExchangeTicket
{

	public ExchangeTicket(int ticketId, String ticketName) {
		this.ticketId = ticketId;
		this.ticketName = ticketName;
	}
	int ticketId;
	String ticketName;

	int price;
}
