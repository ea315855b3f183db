package com.garvinex.locoso.revise.android.ui.shop.model;

import java.io.Serializable;

/**
 * A shop (company) as the shop API returns it ("results" of the my-company reply, read by Gson)
 * and as the add and edit screens send it; passed between screens as the "companyModel" extra.
 * The field names are the JSON keys.
 */
public class CompanyModel implements Serializable {
	/**
	 * Java serialization checks this value when a model comes back out of an extra. Changing it
	 * makes earlier serialized models unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only Gson fills this field, since it has no setter; the same holds for cityid, website,
	 * image, isAudit, star, people and score.
	 */
	private long id;
	private String entId;
	private String name;
	private String cname;
	private String tel;
	private String city;
	private String cityid;
	private String address;
	private String zipcode;
	/**
	 * categorie and categories are separate keys that differ by one letter; see their getters for
	 * which is which.
	 */
	private String categorie;
	private String categories;
	private String licensesn;
	private String details;
	private String englishname;
	private String intro;
	private String businessrange;
	/**
	 * web is the address sent and website the one returned, so a value set here is not read back
	 * through getWebsite.
	 */
	private String web;
	private String website;
	private String legalperson;
	private String regfund;
	/**
	 * The coordinates are kept as text, exactly as the JSON carries them.
	 */
	private String lat;
	private String lon;
	private String region;
	private String entinfotype;
	private String email;
	private String phone;
	private String image;
	/**
	 * A string, so compare it with "-1" as text.
	 */
	private String isAudit;
	private float star;
	private String people;
	private int score;
	/** The picked logo as JPEG bytes, only sent; neither read from JSON nor put in extras. */
	private transient byte[] logo;

	public long getId() {
		return id;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityid() {
		return cityid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/** Id of the first-level category. */
	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String categorie) {
		this.categorie = categorie;
	}

	/** Name of the second-level category. */
	public String getCategories() {
		return categories;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public String getLicensesn() {
		return licensesn;
	}

	public void setLicensesn(String licensesn) {
		this.licensesn = licensesn;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getBusinessrange() {
		return businessrange;
	}

	public void setBusinessrange(String businessrange) {
		this.businessrange = businessrange;
	}

	/** The web address as sent to the server. */
	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	/** The web address as the server returns it. */
	public String getWebsite() {
		return website;
	}

	public String getLegalperson() {
		return legalperson;
	}

	public void setLegalperson(String legalperson) {
		this.legalperson = legalperson;
	}

	public String getRegfund() {
		return regfund;
	}

	public void setRegfund(String regfund) {
		this.regfund = regfund;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	/** "0" a person, "1" a company. */
	public String getEntinfotype() {
		return entinfotype;
	}

	public void setEntinfotype(String entinfotype) {
		this.entinfotype = entinfotype;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/** The logo: a full address or a file-server id. */
	public String getImage() {
		return image;
	}

	/** "-1" when the shop failed review. */
	public String getIsAudit() {
		return isAudit;
	}

	public float getStar() {
		return star;
	}

	public String getPeople() {
		return people;
	}

	/** How many users follow the shop. */
	public int getScore() {
		return score;
	}

	/**
	 * Null on any model that came from JSON or from an extra, because the field is transient.
	 */
	public byte[] getLogo() {
		return logo;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setLogo(byte[] logo) {
		this.logo = logo;
	}
}
