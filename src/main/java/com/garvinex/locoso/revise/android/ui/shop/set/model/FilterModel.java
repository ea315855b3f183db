package com.garvinex.locoso.revise.android.ui.shop.set.model;

/**
 * The choice made in a filter dialog of the shop form: which list it was (mode, e.g. "povinces"),
 * the position picked and the picked item itself.
 */
public class FilterModel {
	private String mode;
	/**
	 * The position within the list named by mode.
	 */
	private int index;
	/**
	 * Typed as Object, so the class of the stored item is not checked here; it goes with mode.
	 */
	private Object obj;

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
