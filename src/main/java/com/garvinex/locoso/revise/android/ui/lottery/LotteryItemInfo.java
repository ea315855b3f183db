package com.garvinex.locoso.revise.android.ui.lottery;

import java.util.List;

/**
 * One lottery of the lottery list ("dataList"): its name, icon, pages and the address of its
 * announcements, and the announcements once fetched (null until then).
 */
public class LotteryItemInfo {
	/**
	 * The fields are package-private, so other code in this package can read and write them
	 * without going through the accessors.
	 */
	String name;
	/** Address of the lottery's icon. */
	String icon;
	String wapUrl;
	String appUrl;
	String urlScheme;
	String announceUrl;
	String createtime;
	String updatetime;
	List<LotteryNoticeInfo> lotteryNoticeList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

	public String getAnnounceUrl() {
		return announceUrl;
	}

	public void setAnnounceUrl(String announceUrl) {
		this.announceUrl = announceUrl;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Null until the announcements are fetched, so test for null before iterating.
	 */
	public List<LotteryNoticeInfo> getLotteryNoticeList() {
		return lotteryNoticeList;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show here.
	 */
	public void setLotteryNoticeList(List<LotteryNoticeInfo> lotteryNoticeList) {
		this.lotteryNoticeList = lotteryNoticeList;
	}
}
