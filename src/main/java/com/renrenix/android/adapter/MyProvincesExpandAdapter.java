package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrenix.android.domain.AreaInfo;
import com.renrenix.android.domain.ProvinceInfo;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * The ticket screens' regions with their provinces: a group per region, a child per province
 * with its name and its id in a hidden view that the screen reads back.
 */
public class MyProvincesExpandAdapter extends ProvincesAdapter {

	public MyProvincesExpandAdapter(Context context, List<AreaInfo> areas) {
		super(context, areas);
	}

	/**
	 * The group uses the areaitem layout instead of provincegroup, with the same areaname id.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.areaitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.areaname)).setText(areas.get(groupPosition)
				.getAName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// The child row has no count. The province id goes in childcityid for the screen to read
		// back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.citychild, parent, false);
		}
		// Inherited getChild. It is called only for positions below getChildrenCount, so a null
		// province list is never read here.
		ProvinceInfo province = (ProvinceInfo) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.childcityid)).setText(province.getPID());
		((TextView) convertView.findViewById(R.id.childcityname)).setText(province.getPName());
		return convertView;
	}
}
