/*
 * Extends Status with a list of provinces, which is null until setDatas stores one.
 */
package com.garvinex.locoso.revise.android.bin;

import java.util.List;

/**
 * 省份城市数组
 */
public class ProvinceArray extends Status{
	
	private List<Province> datas;

	public List<Province> getDatas() {
		return datas;
	}

	public void setDatas(List<Province> datas) {
		this.datas = datas;
	}
	
}
