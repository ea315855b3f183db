/*
 * Builds two lists of equal length from ContactManager.commonNum in the constructor, numbers from
 * its keys and service names from its values, both sorted by number. The list then shows each name
 * as a group whose only child is the matching number, and the same index joins the two lists.
 */
package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.ContactManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The common phone numbers (ContactManager.commonNum): one group a service, such as 匪警, whose
 * child is its number. getChild gives the number.
 */
public class CommonExpandableListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<String> names = new ArrayList<String>();
	private List<String> numbers = new ArrayList<String>();

	/**
	 * The data is read once here, so later changes to commonNum don't show until a new adapter is
	 * made.
	 */
	public CommonExpandableListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Sorted by number so the list keeps one order.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(ContactManager.commonNum)
				.entrySet()) {
			// Both lists get one entry per pass, so index i of numbers is always the number of
			// names at index i.
			numbers.add(entry.getKey());
			names.add(entry.getValue());
		}
	}

	@Override
	public int getGroupCount() {
		return names.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, its number, whatever the group.
		return 1;
	}

	@Override
	public String getGroup(int groupPosition) {
		return names.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// childPosition is ignored because the only child is at 0.
		return numbers.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group this is always 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and the rows never change after the constructor, so a position id
		// keeps naming the same row.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_expandablelist_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.groupNameTextView)).setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_expandablelist_subitem, parent, false);
		}
		((TextView) convertView.findViewById(R.id.subitem_txt)).setText(getChild(groupPosition,
				childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
