/*
 * Builds its list view in onCreate from the PoiItem list passed to the constructor, which it keeps
 * and reads but never modifies. A tap closes the dialog first. Only then, and only if a listener
 * was set through setOnListClickListener, does it pass on the PoiItem at the tapped position.
 */
package com.garvinex.locoso.revise.android.ui.search;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Asks which of the places found for a typed start or end point is meant: lists each place's
 * name and address; tapping one closes the dialog and hands that place to the OnListItemClick.
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Both the adapter and onItemClick read this list. A null list shows as an empty list with
	 * nothing to tap.
	 */
	private final List<PoiItem> poiItems;
	private OnListItemClick onListItemClick;

	public interface OnListItemClick {
		public void onListItemClick(RouteSearchPoiDialog dialog, PoiItem item);
	}

	public RouteSearchPoiDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(getContext());
		listView.setAdapter(new PoiAdapter());
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setOnListClickListener(OnListItemClick onListItemClick) {
		this.onListItemClick = onListItemClick;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is closed before the callback runs, so the listener runs with this dialog
		// already closing.
		dismiss();
		// If no listener is set, a tap only closes the dialog.
		if (onListItemClick != null) {
			onListItemClick.onListItemClick(this, poiItems.get(position));
		}
	}

	private class PoiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public Object getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the platform's two-line layout is inflated only when there is no
			// old row to reuse. text1 then gets the place's title and text2 its snippet.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			PoiItem item = poiItems.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getSnippet());
			return convertView;
		}
	}
}
