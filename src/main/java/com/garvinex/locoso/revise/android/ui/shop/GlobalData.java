/*
 * Holds the logged-in user and the company model in static fields, so any code in the process sees
 * whatever was last stored; both getters return null until the matching setter has been called.
 */
package com.garvinex.locoso.revise.android.ui.shop;

import com.garvinex.locoso.revise.android.ui.shop.model.CompanyModel;
import com.garvinex.locoso.revise.android.ui.shop.model.LoginModel;

/**
 * 全局变量
 */
public class GlobalData {
	private static LoginModel mLoginModel = null;
	private static CompanyModel mCompanyModel = null;

	/**
	 * 获取用户
	 * 
	 * @return
	 */
	public static LoginModel getLoginModel() {
		return mLoginModel;
	}

	/**
	 * 设置用户
	 * 
	 * @param user
	 */
	public static void setLoginModel(LoginModel user) {
		mLoginModel = user;
	}

	/**
	 * 我家商户
	 * 
	 * @return
	 */
	public static CompanyModel getCompanyModel() {
		return mCompanyModel;
	}

	/**
	 * 设置商户
	 * 
	 * @param com
	 */
	public static void setCompanyModel(CompanyModel com) {
		mCompanyModel = com;
	}
}
