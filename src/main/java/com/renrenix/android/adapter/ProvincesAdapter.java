/*
 * Backs an expandable list with a list of AreaInfo regions: each group is one region, and each
 * child is one of that region's provinces. Rows are inflated once and then reused through
 * convertView, so every call sets all of the row's text again. Ids are plain positions.
 * MyProvincesExpandAdapter inherits the data methods and the two fields, and replaces only the two
 * view methods with its own layouts.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.ProvinceInfo;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * The voice guide's regions with their provinces: a group per region, a child per province with
 * its name, its number of scenic areas, and its id in a hidden view that the screen reads back.
 */
public class ProvincesAdapter extends BaseExpandableListAdapter {

	/**
	 * Held as passed in; context is used only to inflate rows.
	 */
	protected final Context context;
	protected final List<AreaInfo> areas;

	public ProvincesAdapter(Context context, List<AreaInfo> areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the list shows empty; the other methods are only
		// called for positions below this count.
		return areas == null ? 0 : areas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A region whose provinces are null has no children, so getChild is never asked for one.
		List<ProvinceInfo> provinces = areas.get(groupPosition).getProvinces();
		return provinces == null ? 0 : provinces.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return areas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return areas.get(groupPosition).getProvinces().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids are positions within a group and repeat across groups, which is why hasStableIds
	 * returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The same row view is reused for other regions, so the name is set on every call, not
		// only when the row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.provincegroup, parent,
					false);
		}
		((TextView) convertView.findViewById(R.id.areaname)).setText(areas.get(groupPosition)
				.getAName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.provinceitem, parent,
					false);
		}
		ProvinceInfo province = (ProvinceInfo) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.provinceid)).setText(province.getPID());
		((TextView) convertView.findViewById(R.id.provincename)).setText(province.getPName());
		// A null or empty count leaves the text blank, so a reused row keeps no old value; for
		// example "12" shows as "(12)".
		String count = province.getPCount();
		((TextView) convertView.findViewById(R.id.provincecitytv)).setText(count == null
				|| count.length() == 0 ? "" : "(" + count + ")");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
