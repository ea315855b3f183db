package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;

/**
 * The list of bus plans found for a route, one row per plan naming its lines in order (for
 * example "5路->12路"); picking a row shows that plan's steps. Its rows are Add's plain text rows.
 */
public class BusLineAdapter extends Add {

	/**
	 * Rows are set through setData, one string per plan.
	 */
	public BusLineAdapter(Context context) {
		super(context);
	}
}
