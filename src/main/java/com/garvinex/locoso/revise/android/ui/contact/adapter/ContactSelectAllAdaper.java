package com.garvinex.locoso.revise.android.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.contact.model.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts to pick for a mass SMS or e-mail, each with a check box tagged "checkBox".
 */
public class ContactSelectAllAdaper extends BaseAdapter {
	/** Tick state by position; setData puts false at every position. */
	public Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();

	private LayoutInflater inflater;
	private List<Contact> contacts = new ArrayList<Contact>();

	public ContactSelectAllAdaper(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Shows these contacts, none ticked; null shows none.
	 */
	public void setData(List<Contact> contacts) {
		// The list passed in is kept, not copied. Rows added to it later get no entry in checked,
		// so they show unticked.
		this.contacts = contacts != null ? contacts : new ArrayList<Contact>();
		// Cleared before refilling so that no tick from an earlier list survives at a reused
		// position.
		checked.clear();
		for (int i = 0; i < this.contacts.size(); i++) {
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
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a different contact after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row keeps its old name and tick, so both are set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_send_all_select_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.all_select_item_tv);
		name.setText(contacts.get(position).getDisplayName());
		CheckBox box = (CheckBox) convertView.findViewById(R.id.all_select_item_cb);
		// Boolean.TRUE.equals reads a missing entry as unticked instead of failing when a null
		// Boolean is unboxed.
		box.setChecked(Boolean.TRUE.equals(checked.get(position)));
		return convertView;
	}
}
