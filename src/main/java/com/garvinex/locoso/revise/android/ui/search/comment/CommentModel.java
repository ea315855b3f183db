package com.garvinex.locoso.revise.android.ui.search.comment;

/**
 * One review as written on the comment screen, handed to CommentActivity for posting: the
 * reviewer's id and name, the shop's company id, the stars, the text and the price per person.
 */
public class CommentModel {
	/**
	 * Stars start at 0 until setRating is called.
	 */
	private float rating;
	/**
	 * Text fields start empty rather than null, so a review posted without one of them sends an
	 * empty value. A setter can still store null.
	 */
	private String id = "";
	private String name = "";
	private String companyid = "";
	private String content = "";
	private String price = "";

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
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
}
