/*
 * Plain holder for main configuration values, used as HomeData's beanMainConfig. It has only
 * getters and setters, with no validation or conversion. Most String fields start as null; options
 * and promotionsUrl start as the empty string, and pInterval starts at 0.
 */
package com.garvinex.locoso.revise.android.bin;

public class BeanMainConfig {
	private String location;
	private String pLevel;
	private String uLevel;
	/**
	 * Primitive int, so it reads 0 until setpInterval is called; it can never be null like the
	 * String fields.
	 */
	private int pInterval;
	private String groups;
	/**
	 * Defaults to the empty string, so getOptions returns "" rather than null when nothing has
	 * been set.
	 */
	private String options = "";

	/**
	 * Reads promotionsUrl, which is declared further down; Java allows a field to be used before
	 * its declaration inside a method.
	 */
	public String getPromotionsUrl() {
		return promotionsUrl;
	}

	public void setPromotionsUrl(String promotionsUrl) {
		this.promotionsUrl = promotionsUrl;
	}

	private String bookingDesc;
	private String cVersion;
	private String cUrl;
	private String mAddr;
	private String mUrl;
	private String help;
	private String configOptions;
	private String released;
	private String email;
	private String about;
	private String recommend;
	private String cSDate;
	private String cEDate;
	private String beloneCity;
	private String addr;
	private String promotions; // 优惠活动
	private String promotionsUrl = "";// 优惠活动的url

	/**
	 * Returns the stored value unchanged, so this is null until setPromotions is called.
	 */
	public String getPromotions() {
		if (promotions == null) {
		}
		return promotions;
	}

	/**
	 * Stores the value as given; no trimming or null check is done.
	 */
	public void setPromotions(String promotions) {
		this.promotions = promotions;
	}

	public String getcSDate() {
		return cSDate;
	}

	public void setcSDate(String cSDate) {
		this.cSDate = cSDate;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getcEDate() {
		return cEDate;
	}

	public void setcEDate(String cEDate) {
		this.cEDate = cEDate;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getConfigOptions() {
		return configOptions;
	}

	public void setConfigOptions(String configOptions) {
		this.configOptions = configOptions;
	}

	public String getReleased() {
		return released;
	}

	public void setReleased(String released) {
		this.released = released;
	}

	public String getBeloneCity() {
		return beloneCity;
	}

	public void setBeloneCity(String beloneCity) {
		this.beloneCity = beloneCity;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public String getpLevel() {
		return pLevel;
	}

	public void setpLevel(String pLevel) {
		this.pLevel = pLevel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getcVersion() {
		return cVersion;
	}

	public void setcVersion(String cVersion) {
		this.cVersion = cVersion;
	}

	public String getcUrl() {
		return cUrl;
	}

	public void setcUrl(String cUrl) {
		this.cUrl = cUrl;
	}

	public String getuLevel() {
		return uLevel;
	}

	public void setuLevel(String uLevel) {
		this.uLevel = uLevel;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getBookingDesc() {
		return bookingDesc;
	}

	public void setBookingDesc(String bookingDesc) {
		this.bookingDesc = bookingDesc;
	}

	/**
	 * Returns 0 when never set.
	 */
	public int getpInterval() {
		return pInterval;
	}

	public void setpInterval(int pInterval) {
		this.pInterval = pInterval;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getmAddr() {
		return mAddr;
	}

	public void setmAddr(String mAddr) {
		this.mAddr = mAddr;
	}
}
