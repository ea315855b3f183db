package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

/**
 * The list of bus plans found for a route, one row per plan naming its lines in order (for
 * example "5路->12路"); picking a row shows that plan's steps.
 */
public class BusLineAdapter extends BaseAdapter {

	private final Context context;
	private String[] lines;

	public BusLineAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the plans; null empties the list.
	 */
	public void setData(String[] lines) {
		this.lines = lines;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lines != null ? lines.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_map_content_list, null);
			convertView.findViewById(R.id.bus_map_content_list_image).setVisibility(View.GONE);
		}
		TextView text = (TextView) convertView.findViewById(R.id.bus_map_content_list_text);
		text.setText(lines[position]);
		return convertView;
	}
}
