/*
 * Supplies list rows for credit items, each showing a name, a signed score and a creation time.
 * setData replaces the list and addData appends to it, both refreshing the list; getView recycles
 * rows through a Tag holder that caches their three text fields.
 */
package com.garvinex.locoso.revise.android.ui.person.credit.adpter;

import android.content.Context;
import android.graphics.Color;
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

public class PersonCreditInfoAdapter extends BaseAdapter {

	private List<CreditItemData> datas;
	private Context context;

	public PersonCreditInfoAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<CreditItemData> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	
	/**
	 * Creates the list on first use so appending works before any setData; results must not be
	 * null, since addAll throws on null.
	 */
	public void addData(List<CreditItemData> results) {
		if (null == datas) {
			datas = new ArrayList<CreditItemData>();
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
		// Only called for positions below getCount, which is zero while the list is null.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag = null;
		// Fields are looked up once per inflated row and then reused through the stored Tag.
		if (null == convertView) {
			tag = new Tag();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.person_credit_item, null);
			tag.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
			tag.tvDetail = (TextView) convertView
					.findViewById(R.id.tv_item_detail);
			tag.tvCTime = (TextView) convertView
					.findViewById(R.id.tv_item_ctime);
			convertView.setTag(tag);
		} else {
			tag = (Tag) convertView.getTag();
		}
		CreditItemData data = (CreditItemData) getItem(position);
		if (null != data) {
			String tvName = data.getActionkey();
			if (!TextUtils.isEmpty(tvName)) {
				tag.tvName.setText(tvName);
			}
			// A score of -5 shows "-5" and 5 shows "+5", each with its own color; a score of 0
			// matches neither branch, so a recycled row keeps its old text and color.
			int tvDetail = data.getScore();
			if (tvDetail < 0) {
				// the value already carries its minus sign
				tag.tvDetail.setText(String.valueOf(tvDetail));
				tag.tvDetail.setTextColor(Color.parseColor("#DF4442"));
			} else if (tvDetail > 0) {
				tag.tvDetail.setText("+" + tvDetail);
				tag.tvDetail.setTextColor(Color.parseColor("#006400"));
			}
			// An empty time skips setText, so a recycled row keeps the previous time.
			String tvCTime = data.getCreatetime();
			if (!TextUtils.isEmpty(tvCTime)) {
				tag.tvCTime.setText(tvCTime);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's three text fields for reuse when the row is recycled.
	 */
	public class Tag {
		TextView tvName;
		TextView tvDetail;
		TextView tvCTime;

	}
}
