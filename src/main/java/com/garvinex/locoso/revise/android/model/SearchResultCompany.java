package com.garvinex.locoso.revise.android.model;

import java.util.List;

/**
 * One page of a company search, as Gson reads it from the response's "data" array.
 */
public class SearchResultCompany {
	private List<CompanyItem> data;

	public List<CompanyItem> getData() {
		return data;
	}
}
