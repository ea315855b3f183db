package com.garvinex.locoso.revise.android.ui.main.aboutus;

/**
 * One entry of the about-us list: its name and its icon's drawable.
 */
public class ItemBean {
	private String name;
	/**
	 * A drawable resource id, passed as it is to ImageView.setImageResource.
	 */
	private int imageSource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageSource() {
		return imageSource;
	}

	public void setImageSource(int imageSource) {
		this.imageSource = imageSource;
	}
}
