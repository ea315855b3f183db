/*
 * Feeds a list of contact groups. clear and addAll change the adapter's own list, and each then
 * tells the list to redraw. getView reuses or inflates a row and fills it with the group's title
 * and its member count in parentheses.
 */
package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contact groups, title and member count; each row's tag is its group's id.
 */
public class GroupListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Group> groups = new ArrayList<Group>();

	public GroupListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Empties the adapter's own list in place. addAll copies groups into this list, so the
	 * caller's earlier lists are not affected.
	 */
	public void clear() {
		groups.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends after the groups already held, so a reload must call clear first or rows repeat. A
	 * null list throws.
	 */
	public void addAll(List<Group> list) {
		groups.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Group getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_edit_group_item, parent, false);
		}
		Group group = groups.get(position);
		// getItemId gives only the position, so a click handler reads the group id back from this
		// tag.
		convertView.setTag(group.getLocalId());
		((TextView) convertView.findViewById(R.id.groupNameTextView)).setText(group.getGroupTitle());
		((TextView) convertView.findViewById(R.id.groupNum)).setText("(" + group.getNum() + ")");
		return convertView;
	}
}
