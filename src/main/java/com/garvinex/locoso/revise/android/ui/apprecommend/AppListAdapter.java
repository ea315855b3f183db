package com.garvinex.locoso.revise.android.ui.apprecommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.bin.AppsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of one list of App推荐 (排行, a category's apps, the search's results): name, version,
 * size, grade and intro of each, one row (R.layout.widget_apprecomand_listitem) an app.
 */
public class AppListAdapter extends BaseAdapter {
	private List<AppsItem> apps = new ArrayList<AppsItem>();
	private Context mContext;

	public AppListAdapter(Context context) {
		mContext = context;
	}

	/** Shows apps, the list itself, so apps added to it later show after notifyDataSetChanged. */
	public void setData(List<AppsItem> apps) {
		// The list is kept as given and never swapped for an empty one, so callers must not pass
		// null: getCount calls size on it.
		this.apps = apps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public AppsItem getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the row gets the list's layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_apprecomand_listitem, parent, false);
		}
		// Version and size share one text view: version 1.2 and size S show as "版本1.2  S". The
		// grade goes straight to the rating bar, whose star count and step come from the layout.
		AppsItem app = apps.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(app.getTitle());
		((TextView) convertView.findViewById(R.id.size)).setText("版本" + app.getVer() + "  " + app.getSize());
		((RatingBar) convertView.findViewById(R.id.ratingbar)).setRating(app.getGrade());
		((TextView) convertView.findViewById(R.id.text1)).setText(app.getIntro());
		return convertView;
	}
}
