/*
 * Holds one parsed lottery response: the list of lottery entries, the disclaimer text and the
 * server message. LotteryDataController builds it, and LotteryMainActivity reads the list and the
 * disclaimer.
 */
package com.garvinex.locoso.revise.android.ui.lottery;

import java.util.List;

/**
 * 彩票信息列表
 * 
 */
public class LotteryInfo {
	/**
	 * May be null after parsing. LotteryMainActivity checks for null before rendering it from a
	 * network reply.
	 */
	List<LotteryItemInfo>lotteryList;
	//免责声明
	String disclaimer;
	String message;

	public void setLotteryList(List<LotteryItemInfo> lotteryList) {
		this.lotteryList = lotteryList;
	}

	public List<LotteryItemInfo> getLotteryList() {
		return lotteryList;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	

}
