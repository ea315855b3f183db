package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 * The app's modules (the "fun" list of the home data).
 */
public class ModelArray {
	private List<Model> datas;

	/**
	 * Returns the held list itself, which is null until setDatas runs.
	 */
	public List<Model> getDatas() {
		return datas;
	}

	public void setDatas(List<Model> datas) {
		this.datas = datas;
	}
}
