/*
 * Holder of one comment, filled through setters. CommentListAdapter reads reviewer, createTime,
 * grade, content and imageUrl to draw a row. key and param are kept to identify the item that was
 * commented. id, topicId, reviewerId, atWho, atWhoId, status, against, isAnno and price have
 * setters only.
 */
package com.garvinex.locoso.revise.android.ui.person.mycomment;

/**
 * One comment the user wrote. key says what was commented ("net" a shop, "ads…" an ad, "game" a
 * game) and param holds that item's id.
 */
public class CommentInfoBean {
	private long id;
	private long topicId;
	private String reviewer;
	private String reviewerId;
	private String content;
	private String imageUrl;
	private String atWho;
	private String atWhoId;
	private int status;
	private int against;
	/**
	 * Server time text. The list shows "2014-03-18 10:00:00" as "2014-03-18 10:00" and shows text
	 * in any other form unchanged.
	 */
	private String createTime;
	private int isAnno;
	/**
	 * Passed as it stands to the row's RatingBar.
	 */
	private float grade;
	private long price;
	private String key;
	/**
	 * Kept as text whatever the key, for example a shop's id when key is "net". Any conversion to
	 * a number is left to the caller.
	 */
	private String param;

	public void setId(long id) {
		this.id = id;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public void setReviewerId(String reviewerId) {
		this.reviewerId = reviewerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAtWho(String atWho) {
		this.atWho = atWho;
	}

	public void setAtWhoId(String atWhoId) {
		this.atWhoId = atWhoId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAgainst(int against) {
		this.against = against;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setIsAnno(int isAnno) {
		this.isAnno = isAnno;
	}

	public float getGrade() {
		return grade;
	}

	public void setGrade(float grade) {
		this.grade = grade;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}
