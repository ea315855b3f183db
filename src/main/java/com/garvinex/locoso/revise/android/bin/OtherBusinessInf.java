/*
 * Extends SimpleItemBin with a booking phone, an SMS link, a call phone and a nested list of
 * further items. Each field is stored exactly as given and stays null until its setter runs.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 *关于其他商家信息类
 */
public class OtherBusinessInf extends SimpleItemBin {
	private String book_phone;//预订电话
	
	private String sms;//短信链接
   
    private String call_phone;//呼叫电话

    private List<SimpleItemBin> listDatas;

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public String getBook_phone() {
		return book_phone;
	}

	public void setBook_phone(String book_phone) {
		this.book_phone = book_phone;
	}

	public String getCall_phone() {
		return call_phone;
	}

	public void setCall_phone(String call_phone) {
		this.call_phone = call_phone;
	}

	public List<SimpleItemBin> getListDatas() {
		return listDatas;
	}

	public void setListDatas(List<SimpleItemBin> listDatas) {
		this.listDatas = listDatas;
	}
}
