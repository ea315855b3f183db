/*
 * Supplies list rows for credit items, inflating a row layout once per recycled view and caching
 * its four text fields in a Tag holder. Data arrives through setData, which replaces the list and
 * refreshes the view; the no-argument form builds its own list. Each of the four fields is filled
 * from the item's id.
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
import com.garvinex.locoso.revise.android.ui.person.credit.model.CreditItemData;

import java.util.ArrayList;
import java.util.List;

public class PersonCreditAllAdapter extends BaseAdapter {

	private List<CreditItemData> datas;
	private Context context;

	public PersonCreditAllAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to it show up after the
	 * next refresh.
	 */
	public void setData(List<CreditItemData> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	/**
	 * Builds twelve entries that are all the same object, each with id "1234", so every row shows
	 * identical text.
	 */
	public void setData() {
		List<CreditItemData> ites = new ArrayList<CreditItemData>();
		CreditItemData d = new CreditItemData();
		d.setId("1234");
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		ites.add(d);
		this.datas = ites;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getItem for a position before
		// data is set.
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
		// A new view gets its Tag stored with setTag, so a recycled view can hand back the same
		// field references without another lookup.
		Tag tag = null;
		if (null == convertView) {
			tag = new Tag();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.person_credit_item_v2, null);
			tag.tvETime = (TextView) convertView
					.findViewById(R.id.tv_item_etime);
			tag.tvGet = (TextView) convertView.findViewById(R.id.credit_get);
			tag.tvHas = (TextView) convertView.findViewById(R.id.credit_has);
			tag.tvLastTime = (TextView) convertView
					.findViewById(R.id.credit_last_time);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		// An empty id skips setText, so a recycled row keeps whatever text it showed before.
		CreditItemData data = (CreditItemData) getItem(position);
		if (null != data) {
			String tvETime = data.getId();
			if (!TextUtils.isEmpty(tvETime)) {
				tag.tvETime.setText(tvETime);
			}
			String tvGet = data.getId();
			if (!TextUtils.isEmpty(tvGet)) {
				tag.tvGet.setText(tvGet);
			}
			String tvHas = data.getId();
			if (!TextUtils.isEmpty(tvHas)) {
				tag.tvHas.setText(tvHas);
			}
			String tvLastTime = data.getId();
			if (!TextUtils.isEmpty(tvLastTime)) {
				tag.tvLastTime.setText(tvLastTime);
			}
		}
		return convertView;
	}

	/**
	 * Holds one row's text fields so getView can skip findViewById for recycled rows.
	 */
	public class Tag {
		TextView tvETime;
		TextView tvLastTime;
		TextView tvGet;
		TextView tvHas;

	}
}
