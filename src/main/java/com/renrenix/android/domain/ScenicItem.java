/*
 * Bean for one scenic area in a list, with ids, names, descriptions, counts, flags and three
 * prices, all kept as Strings. Several accessors differ from their fields: getId and setId use
 * scId, getPicPath uses url, getName uses scName, getGrade uses level and getInfo uses mes, so
 * searching by field name misses them. scId, url, scName, level and mes start null, and every
 * other field defaults to the empty string.
 */
package com.renrenix.android.domain;

public class ScenicItem {
	private String scId;//景区id
	private String url;//景区地址
	private String scName;//景区名称
	private String level;//景区等级
	private String mes;//景区描述
	private String isVoice = "";//景区语音
	private String isPiao = "";//景区门票
	private String lsCount = "";//点评数量
	private String ticketCount = "";//门票数量
	private String recommend = "";//推荐度
	private String type = "";//景区类型 A级，王牌
	private String count = "";//景区景点个数
	/**
	 * Defaults to "", so sorting or grouping by first letter sees an empty string rather than null
	 * for items that never had it set.
	 */
	private String firstLetter="";//首字母
	
	/**
	 * All three prices are text and are not parsed here; comparing them or doing sums needs
	 * conversion by the caller.
	 */
	private String BasePrice= "";//门市价
	private String SalePrice= "";//代理商销售价
	private String OutletsPrice= "";//官方销售价
	
	
	/**
	 * Reads scId; callers use the name getId, so renaming either side needs both updated.
	 */
	public String getId() {
		return scId;
	}
	public void setId(String scId) {
		this.scId = scId;
	}
	public String getPicPath() {
		return url;
	}
	public void setPicPath(String url) {
		this.url = url;
	}
	public String getName() {
		return scName;
	}
	public void setName(String scName) {
		this.scName = scName;
	}
	public String getGrade() {
		return level;
	}
	public void setGrade(String level) {
		this.level = level;
	}
	public String getInfo() {
		return mes;
	}
	public void setInfo(String mes) {
		this.mes = mes;
	}
	public String getIsVoice() {
		return isVoice;
	}
	public void setIsVoice(String isVoice) {
		this.isVoice = isVoice;
	}
	public String getIsPiao() {
		return isPiao;
	}
	public void setIsPiao(String isPiao) {
		this.isPiao = isPiao;
	}
	public String getLsCount() {
		return lsCount;
	}
	public void setLsCount(String lsCount) {
		this.lsCount = lsCount;
	}
	public String getTicketCount() {
		return ticketCount;
	}
	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getFirstLetter() {
		return firstLetter;
	}
	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	public String getBasePrice() {
		return BasePrice;
	}
	public void setBasePrice(String BasePrice) {
		this.BasePrice = BasePrice;
	}
	
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String SalePrice) {
		this.SalePrice = SalePrice;
	}
	public String getOutletsPrice() {
		return OutletsPrice;
	}
	public void setOutletsPrice(String OutletsPrice) {
		this.OutletsPrice = OutletsPrice;
	}	
	
}
