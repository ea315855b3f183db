/*
 * Turns the route-history list of string maps into rows that show the start name and end name
 * joined by a dash, with an icon chosen from the "type" value. setData replaces the backing list
 * and refreshes the list view. Until it is called, the adapter reports zero rows.
 */
package com.garvinex.locoso.revise.android.ui.search.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.HashMap;
import java.util.List;

public class HistoryResultAdapter extends BaseAdapter {

	private List<HashMap<String, String>> mapList;
	private Context context;

	public HistoryResultAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> mapList) {
		// The list is kept by reference, so later changes to it appear only after
		// notifyDataSetChanged.
		this.mapList = mapList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mapList == null ? 0 : mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row view is inflated once, and its two children are cached in a TagGrid tag, so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.latlon_history_item,
					null);
			TagGrid tagGrid = new TagGrid();
			tagGrid.nameView = (TextView) convertView
					.findViewById(R.id.category_item_txt);
			tagGrid.call = (ImageView) convertView
					.findViewById(R.id.category_item_img);
			convertView.setTag(tagGrid);
		}
			TagGrid tagGrid = (TagGrid) convertView.getTag();
			tagGrid.nameView.setText(mapList.get(position).get("name")+"——"+mapList.get(position).get("end_name"));
			// "1" picks the bus drawable, "2" the car drawable, and any other value the
			// walking-figure drawable.
			String type=mapList.get(position).get("type");
			if(type.equals("1")){ 
			tagGrid.call.setBackgroundResource(R.drawable.bus);
			}else if(type.equals("2")){
			tagGrid.call.setBackgroundResource(R.drawable.car);
			}else{
			tagGrid.call.setBackgroundResource(R.drawable.man);
			}
		return convertView;
	}

	private class TagGrid {
		public TextView nameView;
		public ImageView call;
	}

}
