/*
 * A mutable holder for one news item, filled through its setters, with every value kept as text.
 * id has only a setter, so it is stored but never read back through this class. The other fields
 * each have a getter and a setter.
 */
package com.renrenix.android.domain;

/**
 * One piece of a scenic area's news (微活动), as ParseJson.getScenicActiveInfo and
 * ParseXml.getScenicActiveInfo read it.
 */
public class ScenicActive {

	private String id;
	private String name;
	private String time;
	private String image;
	private String link;// 内容的地址
	/**
	 * Counts kept as strings; reading them as numbers needs parsing and a guard against null or
	 * non-numeric text.
	 */
	private String ReadCount;// 条数
	private String pageNum;// 页数

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getReadCount() {
		return ReadCount;
	}

	public void setReadCount(String readCount) {
		ReadCount = readCount;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
}
