/*
 * Wraps the single string value returned for an order, with one getter and setter.
 */
package com.renrenix.android.domain;

public class orderReturnNum {

	//获取订单返回值
	private String returnNum;

	public String getReturnNum() {
		return returnNum;
	}

	public void setReturnNum(String returnNum) {
		this.returnNum = returnNum;
	}
	
}
