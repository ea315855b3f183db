/*
 * Describes a ticket product as a set of string properties: a start and end time, a ticket count,
 * payment and pick-up details, several price figures, a bonus, an id and a description. Each
 * getter and setter stores or returns the reference unchanged, so nothing here validates, trims or
 * converts values.
 */
package com.renrenix.android.domain;

public class TicketProduct {
	/**
	 * These three fields have no access modifier, so any class in the same package can read or
	 * overwrite them directly without going through the setters.
	 */
	String StartTime;
	String EndTime;
	String TicketCount;
	

	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getTicketCount() {
		return TicketCount;
	}
	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}
	private String PayMent;
	private String TakeTicketAddress;
	private String ExChangeName;
	private String Name;
	/**
	 * The price fields and Bonus are strings, so comparing or summing them needs parsing by the
	 * caller, and a null or non-numeric value passes through untouched.
	 */
	private String OutPrice;
	private String SalePrice;
	private String BasePrice;
	private String Bonus;
	private String ProductID;
	private String Description;
	public String getPayMent() {
		return PayMent;
	}
	public void setPayMent(String payMent) {
		PayMent = payMent;
	}
	public String getTakeTicketAddress() {
		return TakeTicketAddress;
	}
	public void setTakeTicketAddress(String takeTicketAddress) {
		TakeTicketAddress = takeTicketAddress;
	}
	public String getExChangeName() {
		return ExChangeName;
	}
	public void setExChangeName(String exChangeName) {
		ExChangeName = exChangeName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getOutPrice() {
		return OutPrice;
	}
	public void setOutPrice(String outPrice) {
		OutPrice = outPrice;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getBasePrice() {
		return BasePrice;
	}
	public void setBasePrice(String basePrice) {
		BasePrice = basePrice;
	}
	public String getBonus() {
		return Bonus;
	}
	public void setBonus(String bonus) {
		Bonus = bonus;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	
}
