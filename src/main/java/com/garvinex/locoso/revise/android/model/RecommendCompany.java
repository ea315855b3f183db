package com.garvinex.locoso.revise.android.model;

import java.util.List;

/**
 * The recommended merchants of a city, as Gson reads them from the response's "recommend" array.
 */
public class RecommendCompany {
	private List<CompanyItem> recommend;

	public List<CompanyItem> getRecommend() {
		return recommend;
	}
}
