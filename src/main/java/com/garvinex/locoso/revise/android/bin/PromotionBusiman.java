/*
 * Static holder for one fixed code and two mutable strings shared process-wide.
 */
package com.garvinex.locoso.revise.android.bin;

/**
 *推广者信息(关于商家页面)
 */
public class PromotionBusiman {

	public final static String PROMOTIONBUSIMAN ="L31"; 

    public static String PhoneNumber;
	
	public static String ExtensionUrl;
}
