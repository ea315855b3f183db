package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * The step list of the route screen: one row per description of the route shown (drive or walk
 * steps, or the steps of the bus plan picked).
 */
public class Add extends BaseAdapter {

	private final Context context;
	private String[] listData;

	public Add(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the rows; null empties the list.
	 */
	public void setData(String[] listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows before the first setData.
		return listData != null ? listData.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only called for positions below getCount, which keeps listData non-null here.
		return listData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The image is hidden only when a row is first inflated; reused rows already have it
		// hidden.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_map_content_list, null);
			convertView.findViewById(R.id.bus_map_content_list_image).setVisibility(View.GONE);
		}
		TextView text = (TextView) convertView.findViewById(R.id.bus_map_content_list_text);
		text.setText(listData[position]);
		return convertView;
	}
}
