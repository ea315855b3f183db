/*
 * Carries a list of Ads next to inherited Status state; clear empties the held list in place, even
 * one given to setDatas.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.ArrayList;
import java.util.List;

public class AdsArray extends Status {
	private List<Ads> datas = new ArrayList<Ads>();

	public List<Ads> getDatas() {
		return datas;
	}

	public void setDatas(List<Ads> datas) {
		this.datas = datas;
	}

	public void clear() {
		this.datas.clear();

	}

}
