/*
 * Bean for a scenic area's ticket data: name, level, picture, location, type, a nature-reserve
 * flag, season, description, id and a list of TicketProduct items. The eight-argument constructor
 * fills all but ScenicId and Des, which stay null until their setters run. The empty constructor
 * leaves everything null, including the product list. The list is stored as a reference, so
 * changes made through the caller's list show here too.
 */
package com.renrenix.android.domain;

import java.util.List;

public class TicketDataInfo {
	private String SName;//景区名称
	private String Leve;//等级
	private String Pic;//图片
	private String Locate;
	private String Type;
	/**
	 * Has no access modifier, so code in the same package can read and write it directly,
	 * bypassing the accessors.
	 */
	String ScenicId;
	public String getScenicId() {
		return ScenicId;
	}
	public void setScenicId(String scenicId) {
		ScenicId = scenicId;
	}
	private String Des;
	public String getDes() {
		return Des;
	}
	public void setDes(String des) {
		Des = des;
	}
	public String getSName() {
		return SName;
	}
	public void setSName(String sName) {
		SName = sName;
	}
	public String getLeve() {
		return Leve;
	}
	public void setLeve(String leve) {
		Leve = leve;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getLocate() {
		return Locate;
	}
	public void setLocate(String locate) {
		Locate = locate;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getRIMScenic() {
		return RIMScenic;
	}
	public void setRIMScenic(String rIMScenic) {
		RIMScenic = rIMScenic;
	}
	public String getSeason() {
		return Season;
	}
	public void setSeason(String season) {
		Season = season;
	}
	/**
	 * Returns the stored list itself, which is null after the empty constructor until
	 * setTicketProducts is called.
	 */
	public List<TicketProduct> getTicketProducts() {
		return ticketProducts;
	}
	public void setTicketProducts(List<TicketProduct> ticketProducts) {
		this.ticketProducts = ticketProducts;
	}
	private String RIMScenic;//是否国家级自然保护区0否,1是
	private String Season;
	private List<TicketProduct> ticketProducts;//产品
	public TicketDataInfo(String sName, String leve, String pic, String locate,
			String type, String rIMScenic, String season,
			List<TicketProduct> ticketProducts) {
		super();
		SName = sName;
		Leve = leve;
		Pic = pic;
		Locate = locate;
		Type = type;
		RIMScenic = rIMScenic;
		Season = season;
		this.ticketProducts = ticketProducts;
	}
	public TicketDataInfo() {
		super();
	}
	
}
