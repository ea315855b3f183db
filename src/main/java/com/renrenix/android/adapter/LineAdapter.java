/*
 * Binds each Spot in the list given to the constructor to a lineitem row. The list is never
 * replaced, so the rows follow changes to that same list after notifyDataSetChanged.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenix.android.domain.Spot;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * Rows of a scenic area's tour lines: the line's name and its number of spots.
 */
public class LineAdapter extends BaseAdapter {

	private final Context context;
	private final List<Spot> lines;

	public LineAdapter(Context context, List<Spot> lines) {
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return lines == null ? 0 : lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so each bind looks up both text views again.
			convertView = LayoutInflater.from(context).inflate(R.layout.lineitem, parent, false);
		}
		// The line's name comes from getSpotName, and getCountNum is placed between the fixed text
		// around it.
		Spot line = lines.get(position);
		((TextView) convertView.findViewById(R.id.spname)).setText(line.getSpotName());
		((TextView) convertView.findViewById(R.id.numStr)).setText("共" + line.getCountNum()
				+ "个景点");
		return convertView;
	}
}
