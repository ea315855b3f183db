package com.garvinex.locoso.revise.android.bin;

/**
 * A travel advert: its id, icons in three sizes, type and parameter (Json_Factory).
 */
public class Advert {
	/**
	 * Every field has only a setter. licon, micon and hicon hold the same icon in three sizes.
	 */
	private String id;
	private String licon;
	private String micon;
	private String hicon;
	private String parameter;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setLicon(String licon) {
		this.licon = licon;
	}

	public void setMicon(String micon) {
		this.micon = micon;
	}

	public void setHicon(String hicon) {
		this.hicon = hicon;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setType(String type) {
		this.type = type;
	}
}
