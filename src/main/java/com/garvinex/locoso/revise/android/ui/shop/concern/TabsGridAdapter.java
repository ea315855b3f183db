package com.garvinex.locoso.revise.android.ui.shop.concern;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Adapter of the page-number tabs above the follower list: one cell per page, binding each map's
 * values under from to the views with the ids in to.
 */
public class TabsGridAdapter extends SimpleAdapter {

	public TabsGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		// SimpleAdapter pairs from and to by position, so both arrays must have the same length.
		super(context, data, resource, from, to);
	}
}
