/*
 * Holds one area record as plain strings, each with a matching getter and setter that store and
 * return the value unchanged. Nothing converts or checks input, so values such as depth or isCity
 * stay as the text they were set with.
 */
package com.garvinex.locoso.revise.android.bin;

public class BeanAreaDetailInfo {

	/**
	 * Fields are package-private, so other classes in this package can read or write them directly
	 * without the setters; all start null.
	 */
	String id;
	String areaCode;
	String isHot;
	String ievel;
	/**
	 * One combined string; no code here splits it into separate latitude and longitude values.
	 */
	String lngLat;
	String pId;
	String name;
	String shortName;
	String isCity;
	String spell;
	String weatherId ;
	String wlId;
	String ddId;
	String cdmaId;
	String depth;


	public void setWlId(String wlId) {
		this.wlId = wlId;
	}

	public String getWlId() {
		return wlId;
	}

	public void setWeatherId(String weatherId) {
		this.weatherId = weatherId;
	}

	public String getWeatherId() {
		return weatherId;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSpell() {
		return spell;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setPId(String pId) {
		this.pId = pId;
	}

	public String getPId() {
		return pId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setLngLat(String lngLat) {
		this.lngLat = lngLat;
	}

	public String getLngLat() {
		return lngLat;
	}

	public void setIevel(String ievel) {
		this.ievel = ievel;
	}

	public String getIevel() {
		return ievel;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsHot() {
		return isHot;
	}

	public void setId(String ID) {
		this.id = ID;
	}

	public String getId() {
		return id;
	}

	public void setIsCity(String isCity) {
		this.isCity = isCity;
	}

	public String getIsCity() {
		return isCity;
	}

	public void setAreaCode(String code) {
		this.areaCode = code;
	}

	public String getAreaCode() {
		return areaCode;
	}
	
	
	public void setCdmaId(String cdmaId){
		this.cdmaId = cdmaId;
	}
	
	public String getCdmaId(){
		return cdmaId;
	}
	
	public void setDdId(String ddId){
		this.ddId = ddId;
	}
	
	public String  getDdId(){
		return ddId;
	}
	
	public void setDepth(String depth){
		this.depth = depth;
	}
	public String  getDepth(){
		return depth;
	}

}
