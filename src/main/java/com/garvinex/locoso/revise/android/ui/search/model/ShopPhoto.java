/*
 * Mutable holder for a single Bitmap, read and replaced through its getter and setter.
 */
package com.garvinex.locoso.revise.android.ui.search.model;

import android.graphics.Bitmap;

public class ShopPhoto {

	Bitmap shopPhoto;

	public Bitmap getShopPhoto() {
		return shopPhoto;
	}

	public void setShopPhoto(Bitmap shopPhoto) {
		this.shopPhoto = shopPhoto;
	}

}
