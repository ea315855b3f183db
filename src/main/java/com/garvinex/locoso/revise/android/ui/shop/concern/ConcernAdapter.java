/*
 * Adapter for the concern list rows. setData replaces the backing list with the caller's list and
 * addData appends to it, and both refresh the ListView. getView reuses rows through a tag holder
 * and fills in the nickname, the mac value and a masked mobile number.
 */
package com.garvinex.locoso.revise.android.ui.shop.concern;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;
import com.garvinex.locoso.revise.android.ui.shop.model.ConcernModel;
import com.garvinex.locoso.revise.android.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class ConcernAdapter extends BaseAdapter {

	/**
	 * Starts empty; setData may swap in the caller's list or null, which getCount treats as zero
	 * rows.
	 */
	private List<ConcernModel> datas = new ArrayList<ConcernModel>();
	private Context context;

	public ConcernAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置显示数据
	 * 
	 * @param listBeanSearchCompanyListItem
	 */
	public void setData(List<ConcernModel> listBeanSearchCompanyListItem) {
		// Keeps the caller's list reference, so a later addData appends into that same list.
		datas = listBeanSearchCompanyListItem;
		this.notifyDataSetChanged();
	}

	public void addData(List<ConcernModel> list) {
		if (datas == null) {
			datas = new ArrayList<ConcernModel>();
		}
		// list must not be null, because addAll is called on it directly.
		datas.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public ConcernModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_shop_concern_item, null);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_devicename);
			holder.tvDesc = (TextView) convertView
					.findViewById(R.id.tv_mobilenum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConcernModel item = getItem(position);

		// A null item leaves the recycled row with whatever text it already had.
		if (item != null) {
			String mobileTemp = item.getMobile();
			String phone = "";
			// Valid mobile numbers keep characters 0–2 and everything from index 7, with "****" in
			// between; anything else shows an empty string.
			if (!TextUtils.isEmpty(mobileTemp)
					&& FunctionUtil.isMobileNumber(mobileTemp)) {
				phone = mobileTemp.substring(0, 3) + "****"
						+ mobileTemp.substring(7);
			}
			String nick = item.getNick();
			// Items with an empty nickname show the fixed anonymous-user label instead.
			if (TextUtils.isEmpty(nick)) {
				nick = "匿名用户";
			}
			holder.tvNickName.setText(nick);
			holder.tvTitle.setText(item.getMac());
			holder.tvDesc.setText(phone);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tvNickName, tvTitle, tvDesc;
	}
}
