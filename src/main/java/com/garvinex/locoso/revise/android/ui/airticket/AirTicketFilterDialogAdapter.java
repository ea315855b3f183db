package com.garvinex.locoso.revise.android.ui.airticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * City names for the single-choice start/arrival filter dialog; each row is a checkable text so the
 * dialog can mark the chosen city.
 */
public class AirTicketFilterDialogAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();

	public void setData(List<String> list) {
		// A null list shows as an empty dialog, so getCount and getItem never meet null.
		this.list = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows use the platform's single-choice layout, whose label is android.R.id.text1. A
			// recycled row only gets its text replaced.
			convertView = View.inflate(parent.getContext(),
					android.R.layout.simple_list_item_single_choice, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position));
		return convertView;
	}
}
