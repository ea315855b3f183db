/*
 * A mutable holder for one comment, filled field by field through its setters, with every value
 * kept as the text that was read. uid and longtime have only setters, so they are written but
 * never read back through this class.
 */
package com.renrenix.android.domain;

/**
 * One comment on a scenic area, as XmlUtil.getCommentInfos reads it from an item; count is the
 * number of comments in all.
 */
public class CommentInfo {

	private String result;
	private String count;
	private String uid;
	private String name;
	private String userface;
	private String content;
	/**
	 * time has a getter for display; longtime is stored alongside it and never returned.
	 */
	private String time;
	private String longtime;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserface() {
		return userface;
	}

	public void setUserface(String userface) {
		this.userface = userface;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLongtime(String longtime) {
		this.longtime = longtime;
	}
}
