/*
 * Supplies two-column table rows from BeanTable items, using the same pattern as the other credit
 * adapters. setData replaces the list and addData appends to it, and getView reuses rows through a
 * Tag holder.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.person.credit.model.BeanTable;

import java.util.ArrayList;
import java.util.List;

public class PersonCreditRulesTableAdapter extends BaseAdapter {

	private List<BeanTable> datas;
	private Context context;

	public PersonCreditRulesTableAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<BeanTable> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	
	/**
	 * Starts a new list when none is set; passing null throws from addAll.
	 */
	public void addData(List<BeanTable> results) {
		if (null == datas) {
			datas = new ArrayList<BeanTable>();
		}
		datas.addAll(results);
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag = null;
		// Only a freshly inflated row needs the two lookups; recycled rows return them from their
		// Tag.
		if (null == convertView) {
			tag = new Tag();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.person_credit_rules_get_item, null);
			tag.colum1 = (TextView) convertView.findViewById(R.id.tv_addcolum1);
			tag.colum2 = (TextView) convertView.findViewById(R.id.tv_addcolum2);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		BeanTable data = (BeanTable) getItem(position);
		// Empty column values are skipped, so a recycled row keeps its previous text in that
		// column.
		if (null != data) {
			String tvName = data.getColum1();
			if (!TextUtils.isEmpty(tvName)) {
				tag.colum1.setText(tvName);
			}
			String tvDetail = data.getColum2();
			if (!TextUtils.isEmpty(tvDetail)) {
				tag.colum2.setText(tvDetail);
			}
			
		}
		return convertView;
	}

	/**
	 * Holds the two column views of one row for reuse.
	 */
	public class Tag {
		TextView colum1;
		TextView colum2;

	}
}
