/*
 * Holds one followed company's list entry: text fields, a coupon list and boolean flags that start
 * false. Identity is the id alone: equals compares ids between instances of this type or its
 * subclasses, and hashCode hashes the same id, so hash-based collections and contains lookups
 * treat beans with equal ids as one. setImg expands bare image ids into file-server URLs, and
 * getCoupon flattens the coupon list into one string.
 */
package com.garvinex.locoso.revise.android.bin;

import android.text.TextUtils;

import java.util.List;

/**
 * 我的关注，　优惠，　公司信息，记录信息，
 * */
public class AttentionCompanyDatasBean {
	private String address;
	private String categorieName;
	/**
	 * May be null until setCoupons runs; getCoupon treats null like an empty list.
	 */
	private List<String> coupons;
	private String deal;
	private String grade;
	private String id;
	private String img;
	private String isCoupon;
	private String name;
	private String tel;
	/**
	 * These flags all start false and change only through their setters.
	 */
	private boolean hasDeal = false;
	private boolean hasCoupon = false;
	private boolean hasTicket = false;
	private boolean hasHotelOder = false;
	private boolean isVip = false;
	private boolean attentioned = false;

	/**
	 * Only the id decides equality between beans; names, flags and other fields are ignored, so an
	 * AttCompanyRecWithStatus with a different attStatus still equals a plain bean with the same
	 * id.
	 */
	@Override
	public boolean equals(Object o) {

		boolean flag = false;

		if (o instanceof AttentionCompanyDatasBean) {
			AttentionCompanyDatasBean attCo = (AttentionCompanyDatasBean) o;
			flag = getId().equals(attCo.getId());

		} else {
			// This class extends Object, so this is identity; since o is not a bean here, null or
			// any other type always yields false.
			flag = super.equals(o);
		}

		return flag;
	}

	/**
	 * hashCode is derived from the id, so two beans equal by id hash the same.
	 */
	@Override
	public int hashCode() {

		return id == null ? 0 : id.hashCode();
	}

	/**
	 * Returns Object's default class-name-and-hash text, not the field values.
	 */
	@Override
	public String toString() {

		return super.toString();
	}

	/**
	 * @param attentioned
	 *            the attentioned to set
	 */
	public void setAttentioned(boolean attentioned) {
		this.attentioned = attentioned;
	}

	/**
	 * @return the attentioned
	 */
	public boolean isAttentioned() {
		return attentioned;
	}

	/**
	 * @return the hasDeal
	 */
	public boolean isHasDeal() {
		return hasDeal;
	}

	/**
	 * @param hasDeal
	 *            the hasDeal to set
	 */
	public void setHasDeal(boolean hasDeal) {
		this.hasDeal = hasDeal;
	}

	/**
	 * @return the hasCoupon
	 */
	public boolean isHasCoupon() {
		return hasCoupon;
	}

	/**
	 * @param hasCoupon
	 *            the hasCoupon to set
	 */
	public void setHasCoupon(boolean hasCoupon) {
		this.hasCoupon = hasCoupon;
	}

	/**
	 * @return the hasTicket
	 */
	public boolean isHasTicket() {
		return hasTicket;
	}

	/**
	 * @param hasTicket
	 *            the hasTicket to set
	 */
	public void setHasTicket(boolean hasTicket) {
		this.hasTicket = hasTicket;
	}

	/**
	 * @return the hasHotelOder
	 */
	public boolean isHasHotelOder() {
		return hasHotelOder;
	}

	/**
	 * @param hasHotelOder
	 *            the hasHotelOder to set
	 */
	public void setHasHotelOder(boolean hasHotelOder) {
		this.hasHotelOder = hasHotelOder;
	}

	/**
	 * @return the isVip
	 */
	public boolean isVip() {
		return isVip;
	}

	/**
	 * @param isVip
	 *            the isVip to set
	 */
	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getDeal() {
		return deal;
	}

	public void setDeal(String deal) {
		this.deal = deal;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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
		if (img != null) {
			if (img.contains("http://") || img.contains("https://")) {
				this.img = img;
			} else if (!TextUtils.isEmpty(img)) {
				String imgurl = "http://img.example/fileserver/diskaccess.do?id=";
				this.img = imgurl + img;
			}
		}

	}

	public String getIsCoupon() {
		return isCoupon;
	}

	public void setIsCoupon(String isCoupon) {
		this.isCoupon = isCoupon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCategorieName() {
		return categorieName;
	}

	public void setCategorieName(String categorieName) {
		this.categorieName = categorieName;
	}

	public List<String> getCoupons() {
		return coupons;
	}

	/**
	 * Concatenates every coupon string in order with no separator; for example ["A", "B"] gives
	 * "AB". A null or empty list gives "".
	 */
	public String getCoupon() {
		String coupon = "";

		if (coupons != null && coupons.size() != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < coupons.size(); i++) {
				if (i == coupons.size() - 1) {
					sb.append(coupons.get(i));
				} else {
					sb.append(coupons.get(i));
				}
			}
			coupon = sb.toString();
		}
		return coupon;

	}

	public void setCoupons(List<String> coupons) {
		this.coupons = coupons;
	}

}
