/*
 * Binds a list of ItemBean entries to rows of the menu item layout. Each row's icon comes from the
 * entry's drawable id and its text from the entry's name. setData replaces the whole list and
 * refreshes the view. Until setData is called the list is empty and getCount is 0.
 */
package com.garvinex.locoso.revise.android.ui.main.aboutus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The about-us entries, icon and name in each row.
 */
public class AboutUsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ItemBean> items = new ArrayList<ItemBean>();

	public AboutUsListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows these entries; null shows none.
	 */
	public void setData(List<ItemBean> items) {
		// Holds the caller's list itself rather than a copy.
		this.items = items != null ? items : new ArrayList<ItemBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ItemBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when setData brings a different
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as given. Each bind sets both the icon and the text, so nothing
		// from the row's earlier entry stays visible.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_list_menu_item, parent, false);
		}
		ItemBean item = items.get(position);
		((ImageView) convertView.findViewById(R.id.item_img)).setImageResource(item.getImageSource());
		((TextView) convertView.findViewById(R.id.item_txt)).setText(item.getName());
		return convertView;
	}
}
