/*
 * Holds one comment: numeric ids and counters are ints, while people and text are strings. Setters
 * store values unchanged and getters return them as stored. Because ints default to 0, a comment
 * whose parentId was never set looks the same as one whose parentId is 0. The reviewer and the @
 * target each come as a name plus an id string.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A comment on a topic (an ad), as UniversalCommentJson reads it from the "list" of a
 * comment answer.
 */
public class UniversalCommentBean {
	/**
	 * id and topicId are ints, while reviewerId and atWhoId are strings, so matching one kind of
	 * id against the other needs a conversion.
	 */
	private int id;
	private int topicId;
	/**
	 * parentId has a setter only, so other code cannot read it back from this bean.
	 */
	private int parentId;
	private String content;
	private String createTime;
	private String reviewer;
	private String reviewerId;
	private String atWho;
	private String atWhoId;
	/**
	 * support and against are separate int counters, set as sent; nothing here adds them, clamps
	 * them or keeps them non-negative.
	 */
	private int support;
	private int against;
	/**
	 * autitude, forwardNum, isAnno and status have setters only. isAnno is an int rather than a
	 * boolean, so any value is stored exactly as sent.
	 */
	private int autitude;
	private int forwardNum;
	private int isAnno;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public String getReviewerId() {
		return reviewerId;
	}

	public void setReviewerId(String reviewerId) {
		this.reviewerId = reviewerId;
	}

	public String getAtWho() {
		return atWho;
	}

	public void setAtWho(String atWho) {
		this.atWho = atWho;
	}

	public void setAtWhoId(String atWhoId) {
		this.atWhoId = atWhoId;
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}

	public int getAgainst() {
		return against;
	}

	public void setAgainst(int against) {
		this.against = against;
	}

	public void setAutitude(int autitude) {
		this.autitude = autitude;
	}

	public void setForwardNum(int forwardNum) {
		this.forwardNum = forwardNum;
	}

	public void setIsAnno(int isAnno) {
		this.isAnno = isAnno;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
