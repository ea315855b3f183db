/*
 * Binds recharge order records to list rows. The activity hands it the parsed list through setData
 * and empties it through clearData. getView fills a reused row for each position, turning the
 * numeric status into a label and prefixing the amount with a minus sign.
 */
package com.garvinex.locoso.revise.android.ui.apprecommend.history;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvinex.aclient.util.LogUtil;
import com.garvinex.locoso.revise.android.R;

import java.util.List;

public class RechargeHistoryAdapter  extends BaseAdapter {

	private static final String TAG = "RechargeHistoryAdapter";
	/**
	 * Held by reference and not copied; it is null until setData is first called, which getCount
	 * treats as zero rows.
	 */
	private List<RechargeHistoryBean> items;

	public RechargeHistoryAdapter(Context context) {
	}

	public void setData(List<RechargeHistoryBean> data) {
		this.items = data;
		notifyDataSetChanged();
	}

	/**
	 * Clears the caller's list in place, so the activity's mHistory, being the same list, is
	 * emptied as well.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RechargeHistoryBean getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			// A new row is inflated only when no recycled one is passed in. Its five text views
			// are cached in a ViewHolder tag so later binds skip findViewById.
			if (convertView == null) {
				LayoutInflater vi = LayoutInflater.from(parent.getContext());
				holder = new ViewHolder();
				convertView = vi.inflate(R.layout.layout_apprecommend_history_item, null);
				holder.name=(TextView)convertView.findViewById(R.id.recharge_operation);
				holder.date=(TextView)convertView.findViewById(R.id.time);
				holder.state=(TextView)convertView.findViewById(R.id.statues);
				holder.account=(TextView)convertView.findViewById(R.id.account);
				holder.price=(TextView)convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Null fields are shown empty, so a recycled row does not keep text from an earlier item.
			if(items.get(position).getOperator()!=null){
				holder.name.setText(items.get(position).getOperator());
			} else {
				holder.name.setText("");
			}
			if(items.get(position).getCreate_time()!=null){
				String time=items.get(position).getCreate_time();
				holder.date.setText(time);
			} else {
				holder.date.setText("");
			}
			Log.e(TAG, items.get(position).getStatus()+"");
			// A status code outside 0, 1, 2, -1, -2, -3 and -4 leaves the label empty.
			String statues = "";
			switch (items.get(position).getStatus()) {
			case 0:
				statues = "未处理";
				break;
			case 1:
				statues = "支付成功";
				break;
			case 2:
				statues = "充值成功";
				break;
			case -1:
				statues = "支付失败";
				break;
			case -2:
				statues = "充值失败";
				break;
			case -3:
				statues = "支付中";
				break;
			case -4:
				statues = "已关闭";
				break;
			}
			holder.state.setText(statues);
			if(items.get(position).getAmount()!=null){
				// The amount string is shown as a charge, e.g. "10.00" becomes "-10.00".
				holder.price.setText("-"+items.get(position).getAmount());
			} else {
				holder.price.setText("");
			}
			if(items.get(position).getAccount()!=null){
				holder.account.setText(items.get(position).getAccount());
			} else {
				holder.account.setText("");
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView date;
		TextView state;
		TextView account;
		TextView price;
	}
}
