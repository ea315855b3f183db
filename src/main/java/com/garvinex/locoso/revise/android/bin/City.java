/*
 * Serializable city record built on Status, holding ids, names, a level, ordering numbers and
 * coordinates stored as strings. Every field is filled through a setter, and the class does no
 * parsing or cross-checking. toString prints a readable multi-line summary of a subset of the
 * fields.
 */
package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

public class City extends Status implements Serializable
{
	/**
	 * SName and sName are two separate fields. getSName and setSName reach this one, and getsName
	 * and setsName reach the lower-case one.
	 */
	private String SName;
	private String wlId;
	private String ddId;
	private String id;
	private String name;
	private String shortName;
	private String level;
	private long cdmaId;
	private int allletorder;
	private int allorder;
	private String weatherId;
	private String sName;
	private String longitude;
	private String latitude;
	private String lngLat;
	private String areaCode;

	
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getWlId() {
		return wlId;
	}

	public void setWlId(String wlId) {
		this.wlId = wlId;
	}

	public String getDdId() {
		return ddId;
	}

	public void setDdId(String ddId) {
		this.ddId = ddId;
	}

	

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getWeatherId()
	{
		return weatherId;
	}

	public void setWeatherId(String weatherId)
	{
		this.weatherId = weatherId;
	}

	/**
	 * Returns the same longitude field as getLongitude, despite the is prefix and the String
	 * return type.
	 */
	public String isLongitude()
	{
		return longitude;
	}

	public void setLongitude(String longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * Same value as getLatitude.
	 */
	public String isLatitude()
	{
		return latitude;
	}

	public void setLatitude(String latitude)
	{
		this.latitude = latitude;
	}

	public int getAllletorder()
	{
		return allletorder;
	}

	public void setAllletorder(int allletorder)
	{
		this.allletorder = allletorder;
	}

	public int getAllorder()
	{
		return allorder;
	}

	public void setAllorder(int allorder)
	{
		this.allorder = allorder;
	}

	public long getCdmaId()
	{
		return cdmaId;
	}

	public void setCdmaId(long cdmaId)
	{
		this.cdmaId = cdmaId;
	}

	/**
	 * Stored on its own; it is not derived from longitude and latitude, and it is not kept in step
	 * with them.
	 */
	public String getLngLat()
	{
		return lngLat;
	}

	public void setLngLat(String lngLat)
	{
		this.lngLat = lngLat;
	}

	public String getSName()
	{
		return SName;
	}

	public void setSName(String SName)
	{
		this.SName = SName;
	}

	@Override
	public String toString()
	{
		// Only the lower-case sName is printed; SName, cdmaId, allletorder, allorder and lngLat
		// are left out. Fields that are unset print as "null".
		StringBuffer sb = new StringBuffer();
		sb.append("id = " + getId());
		sb.append("\n name = " + getName());
		sb.append("\n shortName = " + getShortName());
		sb.append("\n sName = " + getsName());
		sb.append("\n wlId = " + getWlId());
		sb.append("\n ddId = " + getDdId());
		sb.append("\n level = " + getLevel());
		sb.append("\n weatherId = " + getWeatherId());
		sb.append("\n longitude = " + getLongitude());
		sb.append("\n latitude = " + getLatitude());
		sb.append("\n areaCode = " + getAreaCode());
		return sb.toString();
	}
}
