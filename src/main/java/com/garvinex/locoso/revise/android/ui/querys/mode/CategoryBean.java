/*
 * Holds one category record as ten String fields, each null until set, with plain getters and
 * setters that do no checks or conversions.
 */
package com.garvinex.locoso.revise.android.ui.querys.mode;

public class CategoryBean {
	/**
	 * Every field is a String, including the is-prefixed flags, so callers compare text values,
	 * and an unset value stays null.
	 */
	private String PId = null;
	private String ddid = null;
	private String id = null;
	private String img = null;
	private String isCoup = null;
	private String isHot = null;
	private String isNear = null; 
	private String isQuery = null;
	private String name = null;
	private String ryCategorie = null;
	public String getPId() {
		return PId;
	}
	/**
	 * The parameter differs from the field PId only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setPId(String pId) {
		PId = pId;
	}
	public String getDdid() {
		return ddid;
	}
	public void setDdid(String ddid) {
		this.ddid = ddid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getIsCoup() {
		return isCoup;
	}
	public void setIsCoup(String isCoup) {
		this.isCoup = isCoup;
	}
	public String getIsHot() {
		return isHot;
	}
	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}
	public String getIsNear() {
		return isNear;
	}
	public void setIsNear(String isNear) {
		this.isNear = isNear;
	}
	public String getIsQuery() {
		return isQuery;
	}
	public void setIsQuery(String isQuery) {
		this.isQuery = isQuery;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRyCategorie() {
		return ryCategorie;
	}
	public void setRyCategorie(String ryCategorie) {
		this.ryCategorie = ryCategorie;
	}

	
	
}
