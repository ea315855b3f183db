package com.garvinex.locoso.revise.android.ui.shop.publish;

import java.io.Serializable;

/**
 * One offer the shop published: title, text, price, the dates it runs from and to, its picture
 * and review state. Passed between the history and publish screens as an extra.
 */
public class ShopPublishModel implements Serializable {
	/**
	 * Java serialization checks this value when the model is read back from an extra. Changing it
	 * makes earlier serialized models unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text; publish sends it as "id" only for an update.
	 */
	private String id;
	private String title;
	private String content;
	/**
	 * Kept as text and sent exactly as entered.
	 */
	private String price;
	/**
	 * Has a setter but no getter, so publish never sends it.
	 */
	private String original_price;
	private String begin_date;
	private String end_date;
	private String imgUrl;
	private String createTime;
	private String state;
	/**
	 * Sent as "token" and included in the signature.
	 */
	private String token;

	/** Null for an offer not yet published. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	/** yyyy-MM-dd */
	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	/** yyyy-MM-dd */
	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	/** A full address or a file-server id. */
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/** The publishing device's id. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
