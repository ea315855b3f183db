/*
 * Keeps one city's forecast in plain fields, each set and read through its own setter and getter
 * with no checking or conversion. The scalar values are Strings that stay null until set. The four
 * per-day arrays are held by reference: a setter keeps the caller's array and a getter hands back
 * that same array. Nothing here fixes the array lengths or makes the four arrays agree, so the
 * code that fills them must keep each index on the same day for all four.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 * A city's weather forecast: six days of temperatures, weather texts, image numbers and
 * winds (slot 0 is today), with the day's indexes.
 */
public class BeanWeatherItems {
	private String city;
	private String cityid;
	private String date_y;
	private String week;
	private String index_d;
	private String index_uv;
	private String index_xc;
	private String index_tr;
	private String index_co;
	private String index_cl;
	private String index_ls;
	private String index_ag;
	/**
	 * temps, weathers and winds are String arrays, while weatherImgs is an int array. None of them
	 * is sized or checked here, and each stays null until its setter runs.
	 */
	private String[] temps;
	private String[] weathers;
	private int[] weatherImgs;
	private String[] winds;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDate_y() {
		return date_y;
	}

	public void setDate_y(String date_y) {
		this.date_y = date_y;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getIndex_d() {
		return index_d;
	}

	public void setIndex_d(String index_d) {
		this.index_d = index_d;
	}

	public String getIndex_uv() {
		return index_uv;
	}

	public void setIndex_uv(String index_uv) {
		this.index_uv = index_uv;
	}

	public String getIndex_xc() {
		return index_xc;
	}

	public void setIndex_xc(String index_xc) {
		this.index_xc = index_xc;
	}

	public String getIndex_tr() {
		return index_tr;
	}

	public void setIndex_tr(String index_tr) {
		this.index_tr = index_tr;
	}

	public String getIndex_co() {
		return index_co;
	}

	public void setIndex_co(String index_co) {
		this.index_co = index_co;
	}

	public String getIndex_cl() {
		return index_cl;
	}

	public void setIndex_cl(String index_cl) {
		this.index_cl = index_cl;
	}

	public String getIndex_ls() {
		return index_ls;
	}

	public void setIndex_ls(String index_ls) {
		this.index_ls = index_ls;
	}

	public String getIndex_ag() {
		return index_ag;
	}

	public void setIndex_ag(String index_ag) {
		this.index_ag = index_ag;
	}

	/**
	 * Returns the stored array itself, not a copy, so writing into it changes this forecast for
	 * every holder of the bean.
	 */
	public String[] getTemps() {
		return temps;
	}

	/**
	 * Keeps the given array without copying it, so any later change the caller makes to that array
	 * shows up here too.
	 */
	public void setTemps(String[] temps) {
		this.temps = temps;
	}

	public String[] getWeathers() {
		return weathers;
	}

	public void setWeathers(String[] weathers) {
		this.weathers = weathers;
	}

	public int[] getWeatherImgs() {
		return weatherImgs;
	}

	public void setWeatherImgs(int[] weatherImgs) {
		this.weatherImgs = weatherImgs;
	}

	public String[] getWinds() {
		return winds;
	}

	public void setWinds(String[] winds) {
		this.winds = winds;
	}
}
