/*
 * Backs the switch-city list view: getCount and getItem read the list passed at construction or to
 * setCityList, and each row shows one city's name in a reused citylist_item view.
 */
package com.garvinex.locoso.revise.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The switch-city list: one row a city, showing its name.
 */
public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<City> cityList;

	public CityListAdapter(Context context, List<City> cityList) {
		this.inflater = LayoutInflater.from(context);
		setCityList(cityList);
	}

	/**
	 * Shows this list from the next refresh on; null shows none.
	 */
	public void setCityList(List<City> cityList) {
		// Replacing null with an empty list keeps getCount and getItem from failing on null; the
		// given list is kept by reference, not copied.
		this.cityList = cityList != null ? cityList : new ArrayList<City>();
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public City getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list's order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.citylist_item, parent, false);
		}
		// No holder is kept, so the name view is looked up on every call, reused rows included.
		TextView name = (TextView) convertView.findViewById(R.id.provincecitytv);
		name.setText(getItem(position).getName());
		return convertView;
	}
}
