package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contact groups to pick for a mass SMS or e-mail: title and member count, with a check box tagged
 * "checkBox".
 */
public class ContactSelectGroupAdaper extends BaseAdapter {
	/** Tick state by position; setData puts false at every position. */
	public Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

	private LayoutInflater inflater;
	private List<Group> groups = new ArrayList<Group>();

	public ContactSelectGroupAdaper(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows these groups, none ticked; null shows none.
	 */
	public void setData(List<Group> groups) {
		// The list passed in is kept, not copied. Groups added to it later get no entry in
		// checked, so they show unticked.
		this.groups = groups != null ? groups : new ArrayList<Group>();
		// Cleared before refilling so that no tick from an earlier list survives at a reused
		// position.
		checked.clear();
		for (int i = 0; i < this.groups.size(); i++) {
			checked.put(i, false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Tick state by position, one entry a row.
	 */
	public Map<Integer, Boolean> getChecked() {
		return checked;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different group after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_send_group_select_item, parent, false);
		}
		Group group = groups.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.groupNameTextView);
		// For example, title "Family" with 3 members shows "Family(3)". A reused row's text is
		// overwritten here.
		name.setText(group.getGroupTitle() + "(" + group.getNum() + ")");
		CheckBox box = (CheckBox) convertView.findViewById(R.id.groupSelectCheckBox);
		// A missing entry reads as unticked instead of failing when a null Boolean is unboxed.
		box.setChecked(Boolean.TRUE.equals(checked.get(position)));
		return convertView;
	}
}
