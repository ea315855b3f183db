/*
 * Holder for one product or promotion. Setters store values unchanged, with no range, price or
 * date checks.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A company's product or promotion ("pros"), as BeanProsJson reads it.
 */
public class BeanPros {
	/**
	 * id and grade are ints and read 0 when never set; every other field is a string and stays
	 * null until set.
	 */
	private int id;
	private String name;
	private String img;
	private String intro;
	private String price;
	private String des;
	private String tel;
	private int grade;
	private String rebate;
	/**
	 * Start and end dates are kept as the raw strings given; nothing here parses or orders them.
	 */
	private String sDate;
	private String eDate;
	private String status;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public void seteDate(String eDate) {
		this.eDate = eDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
