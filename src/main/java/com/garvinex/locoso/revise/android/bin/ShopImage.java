package com.garvinex.locoso.revise.android.bin;

import java.io.Serializable;

/**
 * A picture of a company with its title (a product name).
 */
public class ShopImage implements Serializable {
	/**
	 * Changing this value stops older serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;

	private String image;
	/**
	 * title has no link to image, and either may be null.
	 */
	private String title;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
