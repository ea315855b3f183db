package com.garvinex.locoso.revise.android.ui.person.mycorrection;

/**
 * One correction the user sent for a shop: the corrected fields (name, address, tel, coordinate,
 * logo; empty when not corrected), its review status (-1 failed, 0 under review, 1 passed) and
 * the shop it concerns ("personalEntDto").
 */
public class CorrectionInfoBean {
	private long id;
	private long entId;
	private String mobile;
	private String email;
	private String insertTime;
	/**
	 * A primitive, so an unset status reads as 0, the same as "under review". A missing status
	 * cannot be told apart from 0.
	 */
	private int status;
	private long casId;
	private String address;
	private String tel;
	/**
	 * The coordinate is one string in whatever form the reply carries; nothing here splits it.
	 */
	private String coordinate;
	private String name;
	private String logo;
	private int source;
	private int actionType;
	/**
	 * Created together with the bean, which is why getC_info can promise never to return null.
	 */
	private CompanyInfo c_info = new CompanyInfo();

	public void setId(long id) {
		this.id = id;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCasId(long casId) {
		this.casId = casId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	/**
	 * Never null: the parser fills the shop's fields into this object in place.
	 */
	public CompanyInfo getC_info() {
		return c_info;
	}

	/**
	 * The corrected shop as the server knows it; grade stays null when the reply has none.
	 */
	public static class CompanyInfo {
		private long id;
		private String name;
		private String img;
		/**
		 * A boxed Float, so "no grade" (null) stays distinct from a grade of 0. Unboxing it to a
		 * float throws NullPointerException while it is null.
		 */
		private Float grade;
		private String tel;
		private String address;
		/**
		 * The shop's own status, separate from the correction's status in the outer class.
		 */
		private int status;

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

		public Float getGrade() {
			return grade;
		}

		/**
		 * Takes a primitive, so once a grade is set it can never go back to null.
		 */
		public void setGrade(float grade) {
			this.grade = grade;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
