/*
 * Describes one company in a search result list, with text fields, flags, coordinates and distance
 * values filled in through setters. setImg turns an image id into a full URL. getDistance chooses
 * between two coordinate pairs, and getDistanceStr formats that result as metres or kilometres.
 * getGrade rounds the stored grade and writes the rounded text back into the field.
 */
package com.garvinex.locoso.revise.android.bin;

import android.text.TextUtils;

import com.garvinex.locoso.revise.android.util.DistanceUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class BeanSearchCompanyListItem {
	/**
	 * These fields default to "" and grade defaults to "0", so their getters return non-null
	 * values unless a setter stores null.
	 */
	private String id = "", category = "", name = "", address = "", img = "", distance = "",
			desc_detail = "", grade = "0", Intro = "", Tel = "";
	private double bLat = 0, bLng = 0;// 百度经纬度
	private int src = 0;
	private String categorieName = "";
	/**
	 * Stored as an int flag. setVip and getVip read and write this same field under a second name.
	 */
	private int isVip = 0;
	/**
	 * setCoupon and getCoupon are aliases that read and write this same field.
	 */
	private int isCoupon = 0;
	private String coupon_types;
	private boolean tuangou = false;
	private String shortName = "";

    public boolean isHasHotel() {
        return hasHotel;
    }

    public void setHasHotel(boolean hasHotel) {
        this.hasHotel = hasHotel;
    }

    private boolean hasHotel = false;
	
	public int getIs_recd() {
		return is_recd;
	}

	public void setIs_recd(int is_recd) {
		this.is_recd = is_recd;
	}

	private boolean hasTicket = false;// 是否存在门票，设置默认为false,默认为没有门票
	public void setHasTicket(boolean hasTicket) {
		this.hasTicket = hasTicket;
	}
	public boolean isHasTicket() {
		return hasTicket;
	}
	private double gLat = 0, gLng = 0;// 谷歌地图经纬度
	/**
	 * Null until setPhone is called; the list reference is stored as given.
	 */
	List<String> phone;//电话号码列表
	public void setPhone(List<String> phone) {
		this.phone = phone;
	}
	public List<String> getPhone() {
		return phone;
	}
	
	public boolean isTuangou() {
		return tuangou;
	}

	public void setTuangou(boolean tuangou) {
		this.tuangou = tuangou;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(int isCoupon) {
		this.isCoupon = isCoupon;
	}

	public String getCoupon_types() {
		return coupon_types;
	}

	public void setCoupon_types(String coupon_types) {
		this.coupon_types = coupon_types;
	}

	public double getgLat() {
		return gLat;
	}

	public void setgLat(double gLat) {
		this.gLat = gLat;
	}

	public double getgLng() {
		return gLng;
	}

	public void setgLng(double gLng) {
		this.gLng = gLng;
	}

	public double getDisToUserDouble() {
		return disToUserDouble;
	}

	public void setDisToUserDouble(double disToUserLong) {
		this.disToUserDouble = disToUserLong;
	}

	/**
	 * Only returns what setDisToUser stored; it is not computed from getDistanceStr.
	 */
	public String getDisToUser() {
		return disToUser;
	}

	public void setDisToUser(String disToUser) {
		this.disToUser = disToUser;
	}

	private double disToUserDouble;// 商家到指定点的距离
	private String disToUser;// 商家到指定点的距离字符串

	public int getCoupon() {
		return isCoupon;
	}

	public void setCoupon(int coupon) {
		this.isCoupon = coupon;
	}

	public void setVip(int Vip) {
		this.isVip= Vip;
	}

	public int getVip() {
		return isVip;
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	/**
	 * Writes categorieName, which is a different field from category, the one behind getCategory
	 * and setCategory.
	 */
	public void setCategorie(String categorie) {
		categorieName = categorie;
	}

	public String getCategorie() {
		return categorieName;
	}

	public double getbLat() {
		return bLat;
	}

	public void setbLat(double bLat) {
		this.bLat = bLat;
	}

	public double getbLng() {
		return bLng;
	}

	public void setbLng(double bLng) {
		this.bLng = bLng;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		this.Tel = tel;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		this.Intro = intro;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		if (!TextUtils.isEmpty(img.trim())) {
			if (img.contains("http://")) {
				this.img = img;
			} else if (!TextUtils.isEmpty(img) && !img.equals("null")) {
				this.img = "http://pul.eso114.com/fileserver/diskaccess.do?id="
						+ img;
			}
		}

	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getDistance(double Latitude, double Longitude) {
		double dis = 0;
		// The Baidu pair is used only when both bLat and bLng are above 1; otherwise the Google
		// pair is used. Since both pairs default to 0, an item with no Baidu coordinates set falls
		// back to Google. The argument order for DistanceUtil is longitude first.
		if (getbLat() > 1 && getbLng() > 1) {
			dis = DistanceUtil.getDistance(Longitude, Latitude, getbLng(),
					getbLat());
		} else {
			dis = DistanceUtil.getDistance(Longitude, Latitude, getgLng(),
					getgLat());
		}
		return dis;
	}
	
	public String getDistanceStr(double Latitude, double Longitude) {
		double dis = getDistance(Latitude, Longitude);
		String disStr;
		// A result above 1000 becomes kilometres with at most one decimal: 1534 becomes "1.5km". A
		// result of 1000 or less is cast to int, which truncates it: 850.7 becomes "850m", and
		// exactly 1000 becomes "1000m".
		DecimalFormat df = new DecimalFormat(".#");

		if (dis > 1000) {
			disStr = df.format(dis / 1000d) + "km";
		} else {
			disStr = (int) dis + "m";
		}
		return disStr;
	}

	public String getDesc_detail() {
		return desc_detail;
	}

	public void setDesc_detail(String desc_detail) {
		this.desc_detail = desc_detail;
	}

	public String getGrade() {
		// The grade is parsed as a float, rounded to 2 decimals half-up, stored back into grade
		// and returned. For example, "3.14159" becomes "3.14" and "4" becomes "4.0". A non-numeric
		// grade makes parseFloat throw NumberFormatException. An empty grade, or the literal
		// "null", returns "0" without changing the field.
		if (!TextUtils.isEmpty(grade) && !"null".equals(grade)) {
			Float gradefFloat = Float.parseFloat(grade);
			BigDecimal b = new BigDecimal(gradefFloat);
			grade = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "";
			return grade;
		} else {
			return "0";
		}
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	
	private int index;
	/**
	 * The recommended marker starts at -1, which is distinct from any value a caller sets
	 * explicitly unless that value is also -1.
	 */
	private int is_recd = -1;//用来判断是否是推荐的

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	
}
