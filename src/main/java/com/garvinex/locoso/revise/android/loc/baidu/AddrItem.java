package com.garvinex.locoso.revise.android.loc.baidu;

/**
 * The address of the device's position, handed to an AddressListener: province and city names,
 * the city's area code, and the position itself (pointx is the longitude, pointy the latitude).
 */
public class AddrItem {
	/**
	 * There is no setter for province, and addressOf in BaseActivity leaves it null.
	 */
	private String province;
	private String city;
	private String catyCode;
	/**
	 * When unset, pointx and pointy are 0.0, which reads like a real position; nothing here marks
	 * them as missing.
	 */
	private double pointx;
	private double pointy;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCatyCode() {
		return catyCode;
	}

	public void setCatyCode(String catyCode) {
		this.catyCode = catyCode;
	}

	public double getPointx() {
		return pointx;
	}

	public void setPointx(double pointx) {
		this.pointx = pointx;
	}

	public double getPointy() {
		return pointy;
	}

	public void setPointy(double pointy) {
		this.pointy = pointy;
	}
}
