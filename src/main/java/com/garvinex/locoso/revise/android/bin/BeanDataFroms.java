/*
 * Serializable holder for one data source of a company. Setters store values as given and getters
 * return them unchanged, with no checks, so any field never set stays null, including after a
 * serialize and read-back round trip.
 */
package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

/**
 * One source of a company's details ("dataFroms" of the company detail answer): title,
 * business type b_type, source, source id o_id, count and link.
 */
public class BeanDataFroms implements Serializable {
	/**
	 * Fixed serial version: changing it makes copies serialized under the old value fail to read
	 * back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String sub_title;
	/**
	 * Every field, even num and the o_id source id, is held as the string the answer gives;
	 * nothing here parses or validates it.
	 */
	private String b_type;
	private String f_type;
	private String data_from;
	private String o_id;
	private String num;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getB_type() {
		return b_type;
	}

	public void setB_type(String b_type) {
		this.b_type = b_type;
	}

	public void setF_type(String f_type) {
		this.f_type = f_type;
	}

	public String getData_from() {
		return data_from;
	}

	public void setData_from(String data_from) {
		this.data_from = data_from;
	}

	public String getO_id() {
		return o_id;
	}

	public void setO_id(String o_id) {
		this.o_id = o_id;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
