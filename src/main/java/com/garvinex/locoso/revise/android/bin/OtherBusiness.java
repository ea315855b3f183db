package com.garvinex.locoso.revise.android.bin;

/**
 * 关于其他商家
 */
public class OtherBusiness extends SimpleItemBin{

}
