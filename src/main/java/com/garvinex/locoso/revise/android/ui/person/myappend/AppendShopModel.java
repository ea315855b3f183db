/*
 * Holder of one added shop, filled field by field by the parser. grade has a setter but no getter;
 * every other field can be read back. status is a plain int that this class does not check.
 */
package com.garvinex.locoso.revise.android.ui.person.myappend;

/**
 * A shop the user added, as listed under "infoList"; status 1 is not yet reviewed, 2 approved and
 * 3 rejected.
 */
public class AppendShopModel {
	private long id;
	private String name;
	private String img;
	private String grade;
	private String tel;
	private String address;
	/**
	 * Stays 0 when the reply sets no status, and 0 is none of the three review states. Values
	 * outside 1 to 3 pass through unchanged.
	 */
	private int status;
	private String createtime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
