/*
 * Shows the user's ticket orders as list rows, one per TicketOrderInfo, with the product name
 * shortened to fit and the order time beside it.
 */
package com.renrenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrenix.android.domain.TicketOrderInfo;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

/**
 * 我的订单 适配器
 * 
 */
public class TicketOrderListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so its current size decides getCount on each call.
	 */
	private List<TicketOrderInfo> ticketOrderInfos;// 订单列表
	
	public TicketOrderListAdapter(Context context,List<TicketOrderInfo> ticketOrderInfos){
		this.context = context;
		this.ticketOrderInfos = ticketOrderInfos;
	}

	@Override
	public int getCount() {
		return ticketOrderInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	/**
	 * A new row is inflated on every call. Names longer than 11 characters are cut to their first
	 * 11 plus "...", so a 15-character name shows as 14 characters, while an 11-character name
	 * shows whole.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.mypiaowuoderlistitem, parent, false);
		TextView piaoname = (TextView) view.findViewById(R.id.piaoming);
		TextView view1 = (TextView) view.findViewById(R.id.piaozhuangtai);
		TextView piaotime = (TextView) view.findViewById(R.id.piaotime);
		if (ticketOrderInfos.get(position).getProductName().length()>11) {
			piaoname.setText(ticketOrderInfos.get(position).getProductName().subSequence(0, 11)+"...");
		}else {
			piaoname.setText(ticketOrderInfos.get(position).getProductName());
		}
		piaotime.setText(ticketOrderInfos.get(position).getOrdersTime());
		return view;
	}
  

}
