/*
 * Holder of one feedback message, filled through setters. content, insertTime and sourceType can
 * be read back. id, casId and status are write-only.
 */
package com.garvinex.locoso.revise.android.ui.person.myfeedback;

/**
 * One feedback message the user sent; sourceType says which client it came from (1 Android, 2
 * iOS, 3 116114, 4 Windows Phone).
 */
public class FeedbackModel {
	private long id;
	private long casId;
	private String content;
	private String insertTime;
	/**
	 * Stored as given. An unset value (0) or one outside 1 to 4 matches no listed client and is
	 * not rejected here.
	 */
	private int sourceType;
	private int status;

	public void setId(long id) {
		this.id = id;
	}

	public void setCasId(long casId) {
		this.casId = casId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
