/*
 * Binds a list of AirTicketInfo into rows of the airticket_list_item layout. Each row's TextViews
 * are cached in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. setData
 * swaps the backing list and refreshes the ListView. Every row's order view forwards clicks to the
 * single OrderCallback, which must be set before any row is clicked.
 */
package com.garvinex.locoso.revise.android.ui.airticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class AirTicketAdapter extends BaseAdapter {

	List<AirTicketInfo> list;
	OrderCallback callback;

	/**
	 * A null list is ignored, so the rows already shown stay in place.
	 */
	public void setData(List<AirTicketInfo> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}

	public void setOnOrderClick(OrderCallback callback) {
		this.callback = callback;
	}

	public interface OrderCallback {
		public void orderClick();
	}

	@Override
	public int getCount() {
		// Returns zero until setData first runs, so the ListView can be attached before any data
		// arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.airticket_list_item, null);
			holder = new ViewHolder();
			holder.startCity = (TextView) convertView
					.findViewById(R.id.tv_startcity);
			holder.arriveCity = (TextView) convertView
					.findViewById(R.id.tv_arrivecity);
			holder.discount = (TextView) convertView
					.findViewById(R.id.tv_discount);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.tv_ordertime);
			holder.order = (TextView) convertView.findViewById(R.id.order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Texts are rebound on every call because a recycled row still shows the previous
		// position's values.
		AirTicketInfo info = list.get(position);
		holder.startCity.setText(info.getStart());
		holder.arriveCity.setText(info.getEnd());
		holder.price.setText(info.getPrice());
		holder.orderTime.setText(info.getDate());
		holder.order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callback.orderClick();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView startCity;
		TextView arriveCity;
		TextView discount;
		TextView price;
		TextView orderTime;
		TextView order;
	}

}
