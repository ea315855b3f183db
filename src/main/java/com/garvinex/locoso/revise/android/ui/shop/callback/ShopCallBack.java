/*
 * Callback for shop requests: onSucceed gets the result object, onFail a tip string.
 */
package com.garvinex.locoso.revise.android.ui.shop.callback;

/**
 * 店铺接口回调
 */
public interface ShopCallBack {

	public void onSucceed(Object obj);

	public void onFail(String tips);

}
